/*
 * Encodes and decodes a 234-byte fixed-width record of seven text slots followed by five 4-byte
 * integer slots, holding the decoded values in fields next to the raw bytes. The twelve-argument
 * constructor writes each value into byteArrayData at a fixed offset, moving a cursor forward by
 * each slot's declared width. The byte-array constructor copies the first 234 input bytes and
 * reads the slots back in the same order. Offsets come only from that running cursor, so both
 * constructors must handle the fields in one order. Setters change fields only, leaving
 * byteArrayData as built.
 */
package cn.com.vellera.tcp.entity;

import cn.com.vellera.tcp.TcpUtil;

/**
* @ClassName: MobileChargeParkRequest
* @Description:手机进场信息接收实体
*/
public class MobileChargeParkRequest {

    private static final int carNoLen = 21;
    private static final int userIDLen = 33;
    private static final int userNameLen = 33;
    private static final int parkIdLen = 23;
    private static final int parkNameLen = 64;
    private static final int enteryTimeLen = 20;
    private static final int chargeTimeLen = 20;
    private static final int parkTimeLen = 4;
    private static final int parkingFeeLen = 4;
    private static final int recordIDLen = 4;
    private static final int mobileRecordIDLen = 4;
    private static final int waitTimeLen = 4;

    /**
     * Total width is 21 + 33 + 33 + 23 + 64 + 20 + 20 + 4 * 5 = 234 bytes.
     */
    private static final int CommandLen = carNoLen + userIDLen + userNameLen + parkIdLen + parkNameLen + enteryTimeLen
            + chargeTimeLen + parkTimeLen + parkingFeeLen + recordIDLen + mobileRecordIDLen + waitTimeLen;

    /**
     * Zero-filled when created, so each text slot is padded with zero bytes after its encoded
     * value, and the no-argument constructor yields a record of 234 zero bytes.
     */
    private byte[] byteArrayData = new byte[CommandLen];

    private String carNo;

    private String userID;

    private String userName;

    private String parkId;

    private String parkName;

    private String enteryTime;

    private String chargeTime;

    private int parkTime;

    private int parkingFee;

    private int recordID;

    private int mobileRecordID;

    private int waitTime;

    /**
     * Leaves every field at its default, null or 0, and the buffer all zero; setters later fill
     * the fields but not the bytes.
     */
    public MobileChargeParkRequest() {
    }

    /**
     * Builds the outgoing bytes, storing each value in its field and writing it into byteArrayData
     * in the same step.
     */
    public MobileChargeParkRequest(String carNo, String userID, String userName, String parkId, String parkName,
            String enteryTime, String chargeTime, int parkTime, int parkingFee, int recordID, int mobileRecordID,
            int waitTime) {
        // Offsets: carNo 0, userID 21, userName 54, parkId 87, parkName 110, enteryTime 174,
        // chargeTime 194, parkTime 214, parkingFee 218, recordID 222, mobileRecordID 226, waitTime
        // 230.
        int currentPos = 0;

        this.carNo = carNo;
        byte[] carNoByte = TcpUtil.StringToByteArray(carNo);
        System.arraycopy(carNoByte, 0, byteArrayData, currentPos, carNoByte.length);
        // The cursor moves by the slot width, so userID always starts at 21 regardless of carNo's
        // encoded length. An encoded value longer than its slot spills into the next slot and is
        // then overwritten by it.
        currentPos = currentPos + MobileChargeParkRequest.carNoLen;

        this.userID = userID;
        byte[] userIDByte = TcpUtil.StringToByteArray(userID);
        System.arraycopy(userIDByte, 0, byteArrayData, currentPos, userIDByte.length);
        currentPos = currentPos + MobileChargeParkRequest.userIDLen;

        this.userName = userName;
        byte[] userNameByte = TcpUtil.StringToByteArray(userName);
        System.arraycopy(userNameByte, 0, byteArrayData, currentPos, userNameByte.length);
        currentPos = currentPos + MobileChargeParkRequest.userNameLen;

        this.parkId = parkId;
        byte[] parkIdByte = TcpUtil.StringToByteArray(parkId);
        System.arraycopy(parkIdByte, 0, byteArrayData, currentPos, parkIdByte.length);
        // The cursor is now at 110, the start of the 64-byte parkName slot.
        currentPos = currentPos + MobileChargeParkRequest.parkIdLen;

        this.parkName = parkName;
        byte[] parkNameByte = TcpUtil.StringToByteArray(parkName);
        System.arraycopy(parkNameByte, 0, byteArrayData, currentPos, parkNameByte.length);
        // parkName has the widest text slot, 64 bytes, ending at offset 174.
        currentPos = currentPos + MobileChargeParkRequest.parkNameLen;

        this.enteryTime = enteryTime;
        byte[] enteryTimeByte = TcpUtil.StringToByteArray(enteryTime);
        System.arraycopy(enteryTimeByte, 0, byteArrayData, currentPos, enteryTimeByte.length);
        currentPos = currentPos + MobileChargeParkRequest.enteryTimeLen;

        this.chargeTime = chargeTime;
        byte[] chargeTimeByte = TcpUtil.StringToByteArray(chargeTime);
        // chargeTime occupies bytes 194 to 213; the parkTime write that follows overwrites any
        // bytes it spilled past 213.
        System.arraycopy(chargeTimeByte, 0, byteArrayData, currentPos, chargeTimeByte.length);
        currentPos = currentPos + MobileChargeParkRequest.chargeTimeLen;

        this.parkTime = parkTime;
        // From here the slots are integers; each takes 4 bytes at the cursor, in the byte layout
        // produced by TcpUtil.IntToByteArray.
        byte[] parkTimeByte = TcpUtil.IntToByteArray(parkTime);
        System.arraycopy(parkTimeByte, 0, byteArrayData, currentPos, parkTimeByte.length);
        currentPos = currentPos + MobileChargeParkRequest.parkTimeLen;

        this.parkingFee = parkingFee;
        byte[] parkingFeeByte = TcpUtil.IntToByteArray(parkingFee);
        System.arraycopy(parkingFeeByte, 0, byteArrayData, currentPos, parkingFeeByte.length);
        currentPos = currentPos + MobileChargeParkRequest.parkingFeeLen;

        this.recordID = recordID;
        byte[] recordIDByte = TcpUtil.IntToByteArray(recordID);
        System.arraycopy(recordIDByte, 0, byteArrayData, currentPos, recordIDByte.length);
        // recordID and mobileRecordID sit in adjacent 4-byte slots, at 222 and 226.
        currentPos = currentPos + MobileChargeParkRequest.recordIDLen;

        this.mobileRecordID = mobileRecordID;
        byte[] mobileRecordIDByte = TcpUtil.IntToByteArray(mobileRecordID);
        System.arraycopy(mobileRecordIDByte, 0, byteArrayData, currentPos, mobileRecordIDByte.length);
        currentPos = currentPos + MobileChargeParkRequest.mobileRecordIDLen;

        this.waitTime = waitTime;
        byte[] waitTimeByte = TcpUtil.IntToByteArray(waitTime);
        System.arraycopy(waitTimeByte, 0, byteArrayData, currentPos, waitTimeByte.length);
        currentPos = currentPos + MobileChargeParkRequest.waitTimeLen;
    }

    public MobileChargeParkRequest(byte[] dataArray) {
        int currentPos = 0;

        // Input must hold at least 234 bytes or System.arraycopy throws IndexOutOfBoundsException.
        // Bytes after 234 are ignored, and this raw copy is what getByteArrayData later returns.
        System.arraycopy(dataArray, 0, byteArrayData, 0, CommandLen);

        byte[] forStringCarNo = new byte[MobileChargeParkRequest.carNoLen];
        System.arraycopy(dataArray, currentPos, forStringCarNo, 0, forStringCarNo.length);
        // Each text slot is decoded from its full fixed width, zero padding included, by
        // TcpUtil.ByteArrayToString.
        this.carNo = TcpUtil.ByteArrayToString(forStringCarNo, forStringCarNo.length);
        currentPos = currentPos + MobileChargeParkRequest.carNoLen;

        byte[] forStringUserID = new byte[MobileChargeParkRequest.userIDLen];
        System.arraycopy(dataArray, currentPos, forStringUserID, 0, forStringUserID.length);
        this.userID = TcpUtil.ByteArrayToString(forStringUserID, forStringUserID.length);
        currentPos = currentPos + MobileChargeParkRequest.userIDLen;

        byte[] forStringUserName = new byte[MobileChargeParkRequest.userNameLen];
        System.arraycopy(dataArray, currentPos, forStringUserName, 0, forStringUserName.length);
        this.userName = TcpUtil.ByteArrayToString(forStringUserName, forStringUserName.length);
        currentPos = currentPos + MobileChargeParkRequest.userNameLen;

        byte[] forStringParkId = new byte[MobileChargeParkRequest.parkIdLen];
        System.arraycopy(dataArray, currentPos, forStringParkId, 0, forStringParkId.length);
        // Reads bytes 87 to 109; a read order differing from the writer's would misalign every
        // slot after this one.
        this.parkId = TcpUtil.ByteArrayToString(forStringParkId, forStringParkId.length);
        currentPos = currentPos + MobileChargeParkRequest.parkIdLen;

        byte[] forStringParkName = new byte[MobileChargeParkRequest.parkNameLen];
        System.arraycopy(dataArray, currentPos, forStringParkName, 0, forStringParkName.length);
        this.parkName = TcpUtil.ByteArrayToString(forStringParkName, forStringParkName.length);
        currentPos = currentPos + MobileChargeParkRequest.parkNameLen;

        byte[] forStringEnteryTime = new byte[MobileChargeParkRequest.enteryTimeLen];
        System.arraycopy(dataArray, currentPos, forStringEnteryTime, 0, forStringEnteryTime.length);
        // enteryTime and chargeTime are each 20-byte text slots, at 174 and 194.
        this.enteryTime = TcpUtil.ByteArrayToString(forStringEnteryTime, forStringEnteryTime.length);
        currentPos = currentPos + MobileChargeParkRequest.enteryTimeLen;

        byte[] forStringChargeTime = new byte[MobileChargeParkRequest.chargeTimeLen];
        System.arraycopy(dataArray, currentPos, forStringChargeTime, 0, forStringChargeTime.length);
        this.chargeTime = TcpUtil.ByteArrayToString(forStringChargeTime, forStringChargeTime.length);
        currentPos = currentPos + MobileChargeParkRequest.chargeTimeLen;

        byte[] forIntParkTime = new byte[MobileChargeParkRequest.parkTimeLen];
        System.arraycopy(dataArray, currentPos, forIntParkTime, 0, forIntParkTime.length);
        // The first integer slot, bytes 214 to 217, is decoded by TcpUtil.ByteArrayToInt.
        this.parkTime = TcpUtil.ByteArrayToInt(forIntParkTime);
        currentPos = currentPos + MobileChargeParkRequest.parkTimeLen;

        byte[] forIntParkingFee = new byte[MobileChargeParkRequest.parkingFeeLen];
        System.arraycopy(dataArray, currentPos, forIntParkingFee, 0, forIntParkingFee.length);
        // parkingFee is taken as the raw int the helper decodes from bytes 218 to 221; no scaling
        // is applied here.
        this.parkingFee = TcpUtil.ByteArrayToInt(forIntParkingFee);
        currentPos = currentPos + MobileChargeParkRequest.parkingFeeLen;

        byte[] forIntRecordID = new byte[MobileChargeParkRequest.recordIDLen];
        System.arraycopy(dataArray, currentPos, forIntRecordID, 0, forIntRecordID.length);
        // recordID comes from bytes 222 to 225, and mobileRecordID is read next from 226.
        this.recordID = TcpUtil.ByteArrayToInt(forIntRecordID);
        currentPos = currentPos + MobileChargeParkRequest.recordIDLen;

        byte[] forIntMobileRecordID = new byte[MobileChargeParkRequest.mobileRecordIDLen];
        System.arraycopy(dataArray, currentPos, forIntMobileRecordID, 0, forIntMobileRecordID.length);
        this.mobileRecordID = TcpUtil.ByteArrayToInt(forIntMobileRecordID);
        currentPos = currentPos + MobileChargeParkRequest.mobileRecordIDLen;

        byte[] forIntWaitTime = new byte[MobileChargeParkRequest.waitTimeLen];
        System.arraycopy(dataArray, currentPos, forIntWaitTime, 0, forIntWaitTime.length);
        // This is the last slot, bytes 230 to 233; after it the cursor equals CommandLen, 234.
        this.waitTime = TcpUtil.ByteArrayToInt(forIntWaitTime);
        currentPos = currentPos + MobileChargeParkRequest.waitTimeLen;
    }

    public byte[] getByteArrayData() {
        // Returns the internal array itself. A caller writing into it changes this record, and
        // values set through setters are not reflected in it.
        return byteArrayData;
    }

    public String getCarNo() {
        return carNo;
    }

    /**
     * Only the field changes; the encoded bytes keep the value given at construction.
     */
    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getEnteryTime() {
        return enteryTime;
    }

    public void setEnteryTime(String enteryTime) {
        this.enteryTime = enteryTime;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public int getParkTime() {
        return parkTime;
    }

    public void setParkTime(int parkTime) {
        this.parkTime = parkTime;
    }

    public int getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(int parkingFee) {
        this.parkingFee = parkingFee;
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

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

}
