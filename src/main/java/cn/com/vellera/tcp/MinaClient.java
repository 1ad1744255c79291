/*
 * Each sendMessage builds its own NIO connector with the byte codec and a new MinaClientHandler,
 * connects asynchronously and returns at once. Once connected it writes the frame. The connector
 * is disposed either when connecting fails or when the session later closes.
 */
package cn.com.vellera.tcp;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 道闸的 TCP 客户端：连接 "主机:端口"，发出一帧后保持连接，接收道闸推送的应答与计费帧
 * （由 MinaClientHandler 解析并广播）．连接在后台进行，不阻塞调用线程；连接关闭后释放．
 */
public class MinaClient
{
    private static final long CONNECT_TIMEOUT_MS = 10000;

    public static void sendMessage(String hostPort, final byte[] frame)
    {
        // Splits at the last colon, so "gate:9000" gives host "gate" and port 9000. With no colon,
        // substring throws, and a non-numeric port throws NumberFormatException, both on the
        // caller's thread.
        int colon = hostPort.lastIndexOf(':');
        InetSocketAddress address = new InetSocketAddress(hostPort.substring(0, colon),
                Integer.parseInt(hostPort.substring(colon + 1)));

        final NioSocketConnector connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MS);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaBytesFactory()));
        connector.setHandler(new MinaClientHandler());
        connector.connect(address).addListener(new IoFutureListener<ConnectFuture>()
        {
            @Override
            public void operationComplete(ConnectFuture future)
            {
                if (!future.isConnected())
                {
                    System.out.println("connect failed<<<" + future.getException());
                    connector.dispose(false);
                    return;
                }
                IoSession session = future.getSession();
                // Registered before the write so the connector is released whenever the session
                // ends, whether the peer or the handler closes it.
                session.getCloseFuture().addListener(new IoFutureListener<CloseFuture>()
                {
                    @Override
                    public void operationComplete(CloseFuture closeFuture)
                    {
                        connector.dispose(false);
                    }
                });
                session.write(IoBuffer.wrap(frame));
            }
        });
    }
}
