/*
 * Wraps each outgoing message, which must be a byte[] holding a complete frame, in an IoBuffer
 * unchanged; any other type fails the cast with ClassCastException.
 */
package cn.com.vellera.tcp;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 把要发送的整帧 byte[] 写出．
 */
public class MinaBytesEncoder extends ProtocolEncoderAdapter
{
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception
    {
        out.write(IoBuffer.wrap((byte[]) message));
    }
}
