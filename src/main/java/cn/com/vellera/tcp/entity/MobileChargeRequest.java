/*
 * Encodes and decodes a 55-byte fixed-width record: a 21-byte carNo slot, a 33-byte userID slot
 * and one raw byte, isDownImg. The value constructor stores all three fields first and then writes
 * their bytes at offsets 0, 21 and 54. The byte-array constructor copies the first 55 input bytes
 * and reads the same slots back. Setters change only the fields.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

/**
* @ClassName: MobileChargeRequest
* @Description:手机进场信息接收实体
*/
public class MobileChargeRequest {

    private static final int carNoLen = 21;
    private static final int userIdLen = 33;
    private static final int isDownImgLen = 1;

    private static final int CommandLen = carNoLen + userIdLen + isDownImgLen;

    private byte[] byteArrayData = new byte[CommandLen];

    private String carNo;

    private String userID;

    private byte isDownImg;

    public MobileChargeRequest() {
    }

    public MobileChargeRequest(String carNo, String userID, byte isDownImg) {
        int currentPos = 0;

        this.carNo = carNo;
        this.userID = userID;
        this.isDownImg = isDownImg;

        byte[] carNoByte = TcpUtil.StringToByteArray(carNo);
        System.arraycopy(carNoByte, 0, byteArrayData, currentPos, carNoByte.length);
        // Advancing by the slot width rather than the encoded length keeps userID at 21 even when
        // carNo encodes shorter; the unwritten bytes stay zero.
        currentPos = currentPos + MobileChargeRequest.carNoLen;

        byte[] userIDByte = TcpUtil.StringToByteArray(userID);
        System.arraycopy(userIDByte, 0, byteArrayData, currentPos, userIDByte.length);
        currentPos = currentPos + MobileChargeRequest.userIdLen;

        // The flag byte is copied as is, with no encoding helper.
        byte[] isDownImgByte = { isDownImg };
        System.arraycopy(isDownImgByte, 0, byteArrayData, currentPos, isDownImgByte.length);
        currentPos = currentPos + MobileChargeRequest.isDownImgLen;

    }

    public MobileChargeRequest(byte[] dataArray) {
        int currentPos = 0;

        // dataArray must hold at least 55 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);

        byte[] forStringCarNo = new byte[MobileChargeRequest.carNoLen];
        System.arraycopy(dataArray, currentPos, forStringCarNo, 0, forStringCarNo.length);
        this.carNo = TcpUtil.ByteArrayToString(forStringCarNo, forStringCarNo.length);
        currentPos = currentPos + MobileChargeRequest.carNoLen;

        byte[] forStringUserID = new byte[MobileChargeRequest.userIdLen];
        System.arraycopy(dataArray, currentPos, forStringUserID, 0, forStringUserID.length);
        this.userID = TcpUtil.ByteArrayToString(forStringUserID, forStringUserID.length);
        currentPos = currentPos + MobileChargeRequest.userIdLen;

        byte[] forByteIsDownImg = new byte[MobileChargeRequest.isDownImgLen];
        System.arraycopy(dataArray, currentPos, forByteIsDownImg, 0, forByteIsDownImg.length);
        // The flag is the single raw byte at offset 54, kept signed as Java's byte type.
        this.isDownImg = forByteIsDownImg[0];
        currentPos = currentPos + MobileChargeRequest.isDownImgLen;

    }

    public byte[] getByteArrayData() {
        // Returns the internal buffer, not a copy.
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

    public byte getIsDownImg() {
        return isDownImg;
    }

    public void setIsDownImg(byte isDownImg) {
        this.isDownImg = isDownImg;
    }

}
