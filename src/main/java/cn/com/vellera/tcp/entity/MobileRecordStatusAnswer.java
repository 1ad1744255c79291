/*
 * Encodes and decodes a 30-byte fixed-width record: a 21-byte carNo text slot, one raw status byte
 * and two 4-byte integer slots. The value constructor writes each value at its offset (0, 21, 22,
 * 26) while storing it in a field. The byte-array constructor copies the first 30 input bytes and
 * decodes the same slots in the same order. Setters update only the fields, not the stored bytes.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

/**
* @ClassName: MobileRecordStatusAnswer
* @Description:下载手机进出记录状态应答实体
*/
public class MobileRecordStatusAnswer {

    private static final int carNoLen = 21;
    private static final int recordStatusLen = 1;
    private static final int recordIDLen = 4;
    private static final int mobileRecordIDLen = 4;

    /**
     * 21 + 1 + 4 + 4 = 30 bytes.
     */
    private static final int CommandLen = carNoLen + recordStatusLen + recordIDLen + mobileRecordIDLen;

    private byte[] byteArrayData = new byte[CommandLen];

    private String carNo;

    private byte recordStatus;

    private int recordID;

    private int mobileRecordID;

    public MobileRecordStatusAnswer() {
    }

    public MobileRecordStatusAnswer(String carNo, byte recordStatus, int recordID, int mobileRecordID) {
        int currentPos = 0;

        this.carNo = carNo;
        byte[] carNoByte = TcpUtil.StringToByteArray(carNo);
        System.arraycopy(carNoByte, 0, byteArrayData, currentPos, carNoByte.length);
        // The cursor jumps the full 21-byte slot, so recordStatus always lands at offset 21, and
        // any carNo bytes past 21 are overwritten by it.
        currentPos = currentPos + carNoLen;

        this.recordStatus = recordStatus;
        // recordStatus is written as a single unconverted byte.
        byte[] recordStatusByte = { recordStatus };
        System.arraycopy(recordStatusByte, 0, byteArrayData, currentPos, recordStatusByte.length);
        currentPos = currentPos + recordStatusLen;

        this.recordID = recordID;
        byte[] recordIDByte = TcpUtil.IntToByteArray(recordID);
        System.arraycopy(recordIDByte, 0, byteArrayData, currentPos, recordIDByte.length);
        currentPos = currentPos + recordIDLen;

        this.mobileRecordID = mobileRecordID;
        byte[] mobileRecordIDByte = TcpUtil.IntToByteArray(mobileRecordID);
        System.arraycopy(mobileRecordIDByte, 0, byteArrayData, currentPos, mobileRecordIDByte.length);
        currentPos = currentPos + mobileRecordIDLen;
    }

    public MobileRecordStatusAnswer(byte[] dataArray) {
        int currentPos = 0;

        // Needs at least 30 input bytes, else System.arraycopy throws IndexOutOfBoundsException;
        // later bytes are ignored.
        System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);

        byte[] forStringCarNo = new byte[carNoLen];
        System.arraycopy(dataArray, currentPos, forStringCarNo, 0, forStringCarNo.length);
        this.carNo = TcpUtil.ByteArrayToString(forStringCarNo, forStringCarNo.length);
        currentPos = currentPos + carNoLen;

        byte[] forByteRecordStatus = new byte[recordStatusLen];
        System.arraycopy(dataArray, currentPos, forByteRecordStatus, 0, forByteRecordStatus.length);
        // The status is the raw byte at offset 21, with no helper conversion.
        this.recordStatus = forByteRecordStatus[0];
        currentPos = currentPos + recordStatusLen;

        byte[] forIntRecordID = new byte[recordIDLen];
        System.arraycopy(dataArray, currentPos, forIntRecordID, 0, forIntRecordID.length);
        // recordID comes from bytes 22 to 25, and mobileRecordID is read next from 26 to 29.
        this.recordID = TcpUtil.ByteArrayToInt(forIntRecordID);
        currentPos = currentPos + recordIDLen;

        byte[] forIntMobileRecordID = new byte[mobileRecordIDLen];
        System.arraycopy(dataArray, currentPos, forIntMobileRecordID, 0, forIntMobileRecordID.length);
        this.mobileRecordID = TcpUtil.ByteArrayToInt(forIntMobileRecordID);
        currentPos = currentPos + mobileRecordIDLen;

    }

    public byte[] getByteArrayData() {
        // Returns the internal array, so writes to it change this record.
        return byteArrayData;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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
