/*
 * Holds a 30008-byte fixed-width record made of a 30000-byte text slot followed by two 4-byte
 * integer slots, and keeps the decoded values in fields beside the raw bytes. One constructor
 * encodes the given values into byteArrayData at fixed offsets. The other copies the first 30008
 * bytes of a received array and decodes each slot in the same order. Setters change only the
 * fields, so getByteArrayData keeps returning the bytes built at construction.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

/**
* @ClassName: CarImgFileRequest
* @Description:车辆照片文件上传的实体
*/
public class CarImgFileRequest {

    private static final int dataBufLen = 30000;
    private static final int fileSizeLen = 4;
    private static final int mobileRecordIDLen = 4;
    /**
     * Offsets within the record: dataBuf at 0, fileSize at 30000 and mobileRecordID at 30004.
     */
    private static final int CommandLen = dataBufLen + fileSizeLen + mobileRecordIDLen;

    private byte[] byteArrayData = new byte[CommandLen];

    private String dataBuf;
    private int fileSize;
    private int mobileRecordID;

    public CarImgFileRequest() {
    }

    public CarImgFileRequest(String dataBuf, int fileSize, int mobileRecordID) {
        int currentPos = 0;

        this.dataBuf = dataBuf;
        byte[] dataBufByte = TcpUtil.StringToByteArray(dataBuf);
        System.arraycopy(dataBufByte, 0, byteArrayData, currentPos, dataBufByte.length);
        // The cursor advances by the slot width, not the encoded length, so fileSize always starts
        // at 30000. Slot bytes left unwritten stay zero from array creation. Text bytes past 30000
        // spill into the integer slots and are overwritten by them, or make arraycopy throw if
        // they pass the buffer end.
        currentPos += CarImgFileRequest.dataBufLen;

        this.fileSize = fileSize;
        byte[] fileSizeByte = TcpUtil.IntToByteArray(fileSize);
        System.arraycopy(fileSizeByte, 0, byteArrayData, currentPos, fileSizeByte.length);
        currentPos += CarImgFileRequest.fileSizeLen;

        this.mobileRecordID = mobileRecordID;
        byte[] mobileRecordIDByte = TcpUtil.IntToByteArray(mobileRecordID);
        System.arraycopy(mobileRecordIDByte, 0, byteArrayData, currentPos, mobileRecordIDByte.length);
        currentPos = currentPos + CarImgFileRequest.mobileRecordIDLen;
    }

    public CarImgFileRequest(byte[] dataArray) {
        int currentPos = 0;

        // dataArray must hold at least 30008 bytes, else System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);

        byte[] forStringDataBuf = new byte[CarImgFileRequest.dataBufLen];
        System.arraycopy(dataArray, currentPos, forStringDataBuf, 0, forStringDataBuf.length);
        // The whole 30000-byte slot, padding included, is handed to TcpUtil.ByteArrayToString.
        this.dataBuf = TcpUtil.ByteArrayToString(forStringDataBuf, forStringDataBuf.length);
        currentPos += CarImgFileRequest.dataBufLen;

        byte[] forIntFileSize = new byte[CarImgFileRequest.fileSizeLen];
        System.arraycopy(dataArray, currentPos, forIntFileSize, 0, forIntFileSize.length);
        this.fileSize = TcpUtil.ByteArrayToInt(forIntFileSize);
        currentPos = currentPos + CarImgFileRequest.fileSizeLen;

        byte[] forIntMobileRecordID = new byte[CarImgFileRequest.mobileRecordIDLen];
        System.arraycopy(dataArray, currentPos, forIntMobileRecordID, 0, forIntMobileRecordID.length);
        this.mobileRecordID = TcpUtil.ByteArrayToInt(forIntMobileRecordID);
        currentPos = currentPos + CarImgFileRequest.mobileRecordIDLen;
    }

    public byte[] getByteArrayData() {
        // Returns the internal array itself, not a copy.
        return byteArrayData;
    }

    public String getDataBuf() {
        return dataBuf;
    }

    public void setDataBuf(String dataBuf) {
        this.dataBuf = dataBuf;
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
