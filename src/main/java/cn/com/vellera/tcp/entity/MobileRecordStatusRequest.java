/*
 * Fixed-length binary request holding a car number, a user ID, one status byte and two int IDs,
 * packed into a 63-byte buffer. The five-argument constructor encodes the values into
 * byteArrayData at fixed offsets. The byte-array constructor copies such a buffer and decodes it
 * back into the fields, and getByteArrayData exposes that buffer. The setters change only the
 * fields, so the buffer keeps whatever a constructor wrote.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

import java.io.Serializable;

public class MobileRecordStatusRequest implements Serializable {

	// 各字段长度
	private static final int carNoLen = 21;
	
	private static final int userIDLen = 33;
	
	private static final int recordStatusLen = 1;
	
	private static final int recordIDLen = 4;
	
	private static final int mobileRecordIDLen = 4;
	
	//请求类属性 
	private byte[] byteArrayData = new byte[CommandLen];
	
	/**
	 * 21 + 33 + 1 + 4 + 4 = 63 bytes, giving offsets carNo 0, userID 21, recordStatus 54, recordID
	 * 55 and mobileRecordID 59. byteArrayData can be sized from this constant above its
	 * declaration because static constants are set before any instance exists.
	 */
	private static final int CommandLen = carNoLen + userIDLen + recordStatusLen + recordIDLen + mobileRecordIDLen;
	
	private String carNo;
	
	private String userID;
	
	private byte recordStatus;
	
	private int recordID;
	
	private int mobileRecordID;
	

	
	/**
	 * Leaves every field at its default and byteArrayData all zero.
	 */
	public MobileRecordStatusRequest()
	{
		
	}

	public MobileRecordStatusRequest(String carNo, String userID,
			byte recordStatus, int recordID, int mobileRecordID) {
		
		int currentPos = 0;
		
		this.carNo = carNo;
		// The converted bytes must fit in the 21-byte slot; unused trailing bytes stay zero
		// because the buffer is freshly allocated.
		byte[] carNoByte = TcpUtil.StringToByteArray(carNo);
		System.arraycopy(carNoByte, 0, byteArrayData, currentPos, carNoByte.length);
		// Advances by the fixed slot length, not by the string's byte length, so userID always
		// starts at offset 21.
		currentPos += carNoLen;	
		
		this.userID = userID;
		byte[] userIDByte = TcpUtil.StringToByteArray(userID);
		System.arraycopy(userIDByte, 0, byteArrayData, currentPos, userIDByte.length);
		currentPos += userIDLen;	
		
		this.recordStatus = recordStatus;
		byte[] recordStatusByte = new byte[]{recordStatus};
		System.arraycopy(recordStatusByte, 0, byteArrayData, currentPos, recordStatusByte.length);
		currentPos += recordStatusLen;
		

		
		this.recordID = recordID;
		// Copies however many bytes IntToByteArray returns, while the layout reserves four.
		byte[] recordIDByte = TcpUtil.IntToByteArray(recordID);
		System.arraycopy(recordIDByte, 0, byteArrayData, currentPos, recordIDByte.length);
		currentPos += recordIDLen;
		
		this.mobileRecordID = mobileRecordID;
		byte[] mobileRecordIDByte = TcpUtil.IntToByteArray(mobileRecordID);
		System.arraycopy(mobileRecordIDByte, 0, byteArrayData, currentPos, mobileRecordIDByte.length);
		currentPos += mobileRecordIDLen;
		
	}
	
	/**
	 * dataArray must hold at least 63 bytes, otherwise the first arraycopy throws
	 * IndexOutOfBoundsException; bytes beyond 63 are ignored.
	 */
	public MobileRecordStatusRequest(byte[] dataArray)
	{
		
		int currentPos = 0;
		
		// Keeps its own copy of the raw bytes, so getByteArrayData returns them unchanged even
		// after setters change the fields.
		System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);
				
		byte[] forStringCarNo = new byte[carNoLen];
		System.arraycopy(dataArray, currentPos, forStringCarNo, 0, forStringCarNo.length);
		// Passes the whole 21-byte slot, padding included, to ByteArrayToString.
		carNo = TcpUtil.ByteArrayToString(forStringCarNo, forStringCarNo.length);
		currentPos += carNoLen;
		
		byte[] forStringUserID = new byte[userIDLen];
		System.arraycopy(dataArray, currentPos, forStringUserID, 0, forStringUserID.length);
		userID = TcpUtil.ByteArrayToString(forStringUserID, forStringUserID.length);
		currentPos += userIDLen;
		
		byte[] forByteRecordStatus = new byte[recordStatusLen];
		System.arraycopy(dataArray, currentPos, forByteRecordStatus, 0, forByteRecordStatus.length);
		recordStatus = forByteRecordStatus[0];
		currentPos += recordStatusLen;
	
		
		byte[] forIntRecordID = new byte[recordIDLen];
		System.arraycopy(dataArray, currentPos, forIntRecordID, 0, forIntRecordID.length);
		recordID = TcpUtil.ByteArrayToInt(forIntRecordID);
		currentPos += recordIDLen;
		
		byte[] forIntMobileRecordID = new byte[mobileRecordIDLen];
		System.arraycopy(dataArray, currentPos, forIntMobileRecordID, 0, forIntMobileRecordID.length);
		mobileRecordID = TcpUtil.ByteArrayToInt(forIntMobileRecordID);
		currentPos += mobileRecordIDLen;
		
	}

	/**
	 * Returns the internal array itself, so writes by the caller change this request's bytes.
	 */
	public byte[] getByteArrayData() {
		return byteArrayData;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		// Updates only the field; byteArrayData is not re-encoded.
		this.carNo = carNo;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public byte getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(byte recordStatus) {
		this.recordStatus = recordStatus;
	}

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public int getMobileRecordID() {
		return mobileRecordID;
	}

	public void setMobileRecordID(int mobileRecordID) {
		this.mobileRecordID = mobileRecordID;
	}

	
	
}
