/*
 * Converts values to and from the byte layout of gate messages; each method is a standalone static
 * helper with no shared state.
 */
package cn.com.vellera.tcp;

import java.nio.charset.Charset;

/**
 * 道闸通信报文的字节转换．整数按小端序（低字节在前）写入，字符串按 GBK 编码，
 * 定长字段中不足的部分以 0 补齐．
 */
public class TcpUtil
{
    private static final Charset CHARSET = Charset.forName("GBK");

    public static byte[] ShortToByteArray(short value)
    {
        // Low byte first: 0x1234 becomes {0x34, 0x12}.
        return new byte[] { (byte) value, (byte) (value >> 8) };
    }

    public static short ByteArrayToShort(byte[] data)
    {
        // Masking each byte with 0xFF prevents sign extension, so {0xFF, 0x7F} gives 0x7FFF; the
        // final cast still turns values above 0x7FFF negative.
        return (short) ((data[0] & 0xFF) | (data[1] & 0xFF) << 8);
    }

    public static byte IntToByte(int value)
    {
        return (byte) value;
    }

    /** 无符号读取，命令码 150-153 大于 127 */
    public static int ByteToInt(byte value)
    {
        return value & 0xFF;
    }

    public static byte[] IntToByteArray(int value)
    {
        return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
    }

    public static int ByteArrayToInt(byte[] data)
    {
        return (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 24;
    }

    public static byte[] StringToByteArray(String value)
    {
        return value.getBytes(CHARSET);
    }

    /** 读取前 len 个字节，到第一个 0 为止 */
    public static String ByteArrayToString(byte[] data, int len)
    {
        int end = 0;
        // If no 0 byte comes first, len must not exceed data.length, or the indexing throws.
        while (end < len && data[end] != 0)
        {
            end++;
        }
        return new String(data, 0, end, CHARSET);
    }
}
