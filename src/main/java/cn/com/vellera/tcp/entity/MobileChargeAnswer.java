/*
 * Wraps a 21-byte record holding only carNo. One constructor writes the encoded string at offset 0
 * of a zero-filled buffer; the other copies and decodes the first 21 bytes of a received array.
 * setCarNo leaves the buffer unchanged.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

/**
* @ClassName: MobileChargeAnswer
* @Description:手机进场应答实体
*/
public class MobileChargeAnswer {

    private static final int carNoLen = 21;

    private static final int CommandLen = carNoLen;

    private byte[] byteArrayData = new byte[CommandLen];

    private String carNo;

    public MobileChargeAnswer() {
    }

    public MobileChargeAnswer(String carNo) {
        int currentPos = 0;

        this.carNo = carNo;
        byte[] carNoByte = TcpUtil.StringToByteArray(carNo);
        // The encoded carNo bytes must fit in 21, or System.arraycopy throws
        // IndexOutOfBoundsException; shorter values leave zero bytes after them.
        System.arraycopy(carNoByte, 0, byteArrayData, currentPos, carNoByte.length);
        currentPos = currentPos + MobileChargeAnswer.carNoLen;
    }

    public MobileChargeAnswer(byte[] dataArray) {
        int currentPos = 0;

        // A dataArray shorter than 21 bytes makes System.arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);

        byte[] forStringCarNo = new byte[MobileChargeAnswer.carNoLen];
        System.arraycopy(dataArray, currentPos, forStringCarNo, 0, forStringCarNo.length);
        this.carNo = TcpUtil.ByteArrayToString(forStringCarNo, forStringCarNo.length);
        currentPos = currentPos + MobileChargeAnswer.carNoLen;
    }

    public byte[] getByteArrayData() {
        return byteArrayData;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

}
