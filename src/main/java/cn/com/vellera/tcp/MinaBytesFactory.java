/*
 * Gives MINA a codec pair for each session. Every getDecoder or getEncoder call builds a new
 * MinaBytesDecoder or MinaBytesEncoder, so each call gets its own instance.
 */
package cn.com.vellera.tcp;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MinaBytesFactory implements ProtocolCodecFactory
{

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception
    {
        return new MinaBytesDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception
    {
        return new MinaBytesEncoder();
    }

}
