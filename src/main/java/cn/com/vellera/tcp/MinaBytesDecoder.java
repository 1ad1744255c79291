/*
 * Cuts the accumulated byte stream into whole frames and hands each one on as a byte[].
 */
package cn.com.vellera.tcp;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 把收到的字节流切成整帧（0x7E 开头，长度字段为帧长减 2），每帧作为 byte[] 交给处理器．
 */
public class MinaBytesDecoder extends CumulativeProtocolDecoder
{
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception
    {
        // Returning false leaves the data in the cumulative buffer until more bytes arrive, so a
        // partial header or body is retried later.
        if (in.remaining() < 3)
        {
            return false;
        }
        int start = in.position();
        // Absolute gets read the length without moving the position; for example, bytes 7E 0A 00
        // give length 10 and a 12-byte frame.
        byte[] len = { in.get(start + 1), in.get(start + 2) };
        int frameLen = (TcpUtil.ByteArrayToShort(len) & 0xFFFF) + 2;
        if (in.remaining() < frameLen)
        {
            return false;
        }
        byte[] frame = new byte[frameLen];
        in.get(frame);
        out.write(frame);
        return true;
    }
}
