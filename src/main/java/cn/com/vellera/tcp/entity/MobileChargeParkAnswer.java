/*
 * Encodes and decodes a 66-byte fixed-width record of two text slots followed by three 4-byte
 * integer slots, keeping the values in fields alongside the raw bytes. The value constructor
 * writes each field at its fixed offset in field order, advancing a cursor by the slot width. The
 * byte-array constructor copies the first 66 bytes of the input and reads the same slots back in
 * the same order. Setters change only the fields, not byteArrayData.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

/**
* @ClassName: MobileChargeParkAnswer
* @Description:手机进场信息协议处理
*/
public class MobileChargeParkAnswer {

    private static final int carNoLen = 21;
    private static final int userIDLen = 33;
    private static final int recordIDLen = 4;
    private static final int fileSizeLen = 4;
    private static final int mobileRecordIDLen = 4;

    /**
     * 21 + 33 + 4 + 4 + 4 = 66; offsets are carNo 0, userID 21, recordID 54, fileSize 58 and
     * mobileRecordID 62.
     */
    private static final int CommandLen = carNoLen + userIDLen + recordIDLen + fileSizeLen + mobileRecordIDLen;

    /**
     * New Java arrays are zero-filled, so text shorter than its slot leaves zero bytes after it.
     */
    private byte[] byteArrayData = new byte[CommandLen];

    private String carNo;

    private String userID;

    private int recordID;

    private int fileSize;

    private int mobileRecordID;

    public MobileChargeParkAnswer() {
    }

    public MobileChargeParkAnswer(String carNo, String userID, int recordID, int fileSize, int mobileRecordID) {
        int currentPos = 0;

        this.carNo = carNo;
        byte[] carNoByte = TcpUtil.StringToByteArray(carNo);
        System.arraycopy(carNoByte, 0, byteArrayData, currentPos, carNoByte.length);
        // Advancing by carNoLen rather than by carNoByte.length keeps userID at offset 21 whatever
        // the string encodes to. Any carNo bytes past 21 are overwritten when userID is written.
        currentPos = currentPos + MobileChargeParkAnswer.carNoLen;

        this.userID = userID;
        byte[] userIDByte = TcpUtil.StringToByteArray(userID);
        System.arraycopy(userIDByte, 0, byteArrayData, currentPos, userIDByte.length);
        currentPos = currentPos + MobileChargeParkAnswer.userIDLen;

        this.recordID = recordID;
        // Integer slots are 4 bytes wide; the byte layout within them is whatever
        // TcpUtil.IntToByteArray produces.
        byte[] recordIDByte = TcpUtil.IntToByteArray(recordID);
        System.arraycopy(recordIDByte, 0, byteArrayData, currentPos, recordIDByte.length);
        currentPos = currentPos + MobileChargeParkAnswer.recordIDLen;

        this.fileSize = fileSize;
        byte[] fileSizeByte = TcpUtil.IntToByteArray(fileSize);
        System.arraycopy(fileSizeByte, 0, byteArrayData, currentPos, fileSizeByte.length);
        currentPos = currentPos + MobileChargeParkAnswer.fileSizeLen;

        this.mobileRecordID = mobileRecordID;
        byte[] mobileRecordIDByte = TcpUtil.IntToByteArray(mobileRecordID);
        System.arraycopy(mobileRecordIDByte, 0, byteArrayData, currentPos, mobileRecordIDByte.length);
        currentPos = currentPos + MobileChargeParkAnswer.mobileRecordIDLen;
    }

    public MobileChargeParkAnswer(byte[] dataArray) {
        int currentPos = 0;

        // Needs at least 66 input bytes, otherwise System.arraycopy throws
        // IndexOutOfBoundsException; extra trailing bytes are ignored.
        System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);

        byte[] forStringCarNo = new byte[MobileChargeParkAnswer.carNoLen];
        System.arraycopy(dataArray, currentPos, forStringCarNo, 0, forStringCarNo.length);
        // The whole 21-byte slot, including any zero padding, is passed to
        // TcpUtil.ByteArrayToString.
        this.carNo = TcpUtil.ByteArrayToString(forStringCarNo, forStringCarNo.length);
        currentPos = currentPos + MobileChargeParkAnswer.carNoLen;

        byte[] forStringUserID = new byte[MobileChargeParkAnswer.userIDLen];
        System.arraycopy(dataArray, currentPos, forStringUserID, 0, forStringUserID.length);
        this.userID = TcpUtil.ByteArrayToString(forStringUserID, forStringUserID.length);
        currentPos = currentPos + MobileChargeParkAnswer.userIDLen;

        byte[] forIntRecordID = new byte[MobileChargeParkAnswer.recordIDLen];
        System.arraycopy(dataArray, currentPos, forIntRecordID, 0, forIntRecordID.length);
        // Offsets come only from the running cursor, so this read order must match the write order
        // in the other constructor or every later slot is misread.
        this.recordID = TcpUtil.ByteArrayToInt(forIntRecordID);
        currentPos = currentPos + MobileChargeParkAnswer.recordIDLen;

        byte[] forIntFileSize = new byte[MobileChargeParkAnswer.fileSizeLen];
        System.arraycopy(dataArray, currentPos, forIntFileSize, 0, forIntFileSize.length);
        this.fileSize = TcpUtil.ByteArrayToInt(forIntFileSize);
        currentPos = currentPos + MobileChargeParkAnswer.fileSizeLen;

        byte[] forIntMobileRecordID = new byte[MobileChargeParkAnswer.mobileRecordIDLen];
        System.arraycopy(dataArray, currentPos, forIntMobileRecordID, 0, forIntMobileRecordID.length);
        this.mobileRecordID = TcpUtil.ByteArrayToInt(forIntMobileRecordID);
        currentPos = currentPos + MobileChargeParkAnswer.mobileRecordIDLen;
    }

    public byte[] getByteArrayData() {
        // Returns the live internal array, not a copy.
        return byteArrayData;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getRecordID() {
        return recordID;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getMobileRecordID() {
        return mobileRecordID;
    }

    public void setMobileRecordID(int mobileRecordID) {
        this.mobileRecordID = mobileRecordID;
    }

}
