/*
 * Builds and splits the frame both handlers use. A frame is a 4-byte header (0x7e, a 2-byte
 * length, a 1-byte command), then the entity, an XOR checksum byte and 0x16. getTcpMsg assembles a
 * frame; getCmdCode, getCmdLen and getTcpEntity read fields back out of a received one.
 */
package cn.com.vellera.tcp;

public class TcpPayUtil
{
    // header: start byte, 2-byte length (entity + 4), command code
    private static byte[] getHeader(int cmd, int entityLen)
    {
        byte[] header = new byte[4];
        header[0] = 0x7e;

        // Example: a 10-byte entity gives a length field of 14, which counts header plus entity
        // but not the 2-byte ender.
        byte[] len = TcpUtil.ShortToByteArray((short) (entityLen + 4));
        System.arraycopy(len, 0, header, 1, 2);

        header[3] = TcpUtil.IntToByte(cmd);

        return header;
    }

    // ender: XOR checksum over header and entity, then end byte
    private static byte[] getEnder(byte[] msgAndHeader)
    {
        byte[] ender = new byte[2];
        // Seeding with byte 0 and XOR-ing each later byte yields the XOR of every header and
        // entity byte, start byte included.
        byte checkValue = msgAndHeader[0];
        for (int i = 1; i < msgAndHeader.length; i++)
        {
            checkValue ^= msgAndHeader[i];
        }

        System.out.println("checkValue<<<" + checkValue);
        ender[0] = checkValue;
        ender[1] = 0x16;

        return ender;
    }

    public static byte[] getTcpMsg(int cmd, byte[] srcMsg)
    {
        // The frame is the entity plus 6 bytes, so 10 entity bytes give 16. msgAndHeader holds the
        // same header and entity without the ender, only so the checksum can be computed over
        // them.
        byte[] msg = new byte[srcMsg.length + 4 + 2];
        byte[] msgAndHeader = new byte[srcMsg.length + 4];
        System.arraycopy(getHeader(cmd, srcMsg.length), 0, msg, 0, 4);
        System.out.println("srcMsg.length<<<<" + srcMsg.length);
        System.arraycopy(srcMsg, 0, msg, 4, srcMsg.length);

        System.arraycopy(getHeader(cmd, srcMsg.length), 0, msgAndHeader, 0, 4);
        System.arraycopy(srcMsg, 0, msgAndHeader, 4, srcMsg.length);
        System.arraycopy(getEnder(msgAndHeader), 0, msg, srcMsg.length + 4, 2);

        return msg;
    }

    public static byte[] getTcpEntity(byte[] msg)
    {
        // Only the 4-byte header and the last byte are left off. For a 20-byte frame, the entity
        // is 15 bytes copied from offsets 4 to 18. A frame shorter than 5 bytes gives a negative
        // size and throws.
        byte[] entity = new byte[msg.length - 4 - 1];
        System.arraycopy(msg, 4, entity, 0, entity.length);

        return entity;
    }

    public static int getCmdCode(byte[] msg)
    {
        byte[] header = new byte[4];
        // The frame must hold at least 4 bytes, or arraycopy throws.
        System.arraycopy(msg, 0, header, 0, 4);

        return TcpUtil.ByteToInt(header[3]);
    }

    public static int getCmdLen(byte[] msg)
    {
        byte[] header = new byte[2];
        System.arraycopy(msg, 1, header, 0, 2);

        return TcpUtil.ByteArrayToShort(header);
    }
}
