/*
 * Server side of the same framing. Each received byte[] frame has its command code read. Frames
 * with command 150 or 153 are parsed and logged. Every frame, whatever its command, is then echoed
 * back as a new frame built from its entity under the same command code. dataRead is a separate
 * helper, not an IoHandler callback: it drains a java.nio.ByteBuffer and logs its contents as a
 * string.
 */
package cn.com.vellera.tcp;

import cn.com.vellera.tcp.entity.MobileChargeRequest;
import cn.com.vellera.tcp.entity.MobileRecordStatusRequest;

import java.nio.ByteBuffer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class MinaServerHandler extends IoHandlerAdapter
{
    private int count = 0;

    public void dataRead(IoSession session, ByteBuffer buffer) throws Exception
    {
        // The array is sized to the bytes remaining, so the loop fills it exactly and leaves the
        // buffer's position at its limit.
        byte[] bytes = new byte[buffer.remaining()];

        int j = 0;
        while (buffer.hasRemaining())
        {
            bytes[j++] = buffer.get();
        }

        // The String(byte[]) constructor decodes with the platform default charset.
        String message = new String(bytes);
        System.out.println("dataRead<<<" + message);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception
    {
        System.out.println("incoming client: " + session.getRemoteAddress());
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception
    {
        System.out.println(session.getRemoteAddress() + "is Disconnection");
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception
    {
        // Only 150 and 153 are parsed below; any other command skips both branches but still
        // reaches the echo at the end.
        int cmd = TcpPayUtil.getCmdCode((byte[]) message);

        if (cmd == 150)
        {
            MobileChargeRequest mobileChargeRequest = new MobileChargeRequest(TcpPayUtil.getTcpEntity((byte[]) message));
            System.out.println("server<<<" + mobileChargeRequest.getCarNo());
            System.out.println("server<<<" + mobileChargeRequest.getUserID());
            System.out.println("server<<<" + mobileChargeRequest.getIsDownImg());
        }
        else if (cmd == 153)
        {
            MobileRecordStatusRequest mobileRecordStatusRequest = new MobileRecordStatusRequest(TcpPayUtil.getTcpEntity((byte[]) message));
            System.out.println("server<<<" + mobileRecordStatusRequest.getCarNo());
            System.out.println("server<<<" + mobileRecordStatusRequest.getUserID());
            System.out.println("server<<<" + mobileRecordStatusRequest.getRecordStatus());
            System.out.println("server<RecordID<<<" + mobileRecordStatusRequest.getRecordID());
        }
        // echo the received entity back under the same command code
        session.write(IoBuffer.wrap(TcpPayUtil.getTcpMsg(cmd, TcpPayUtil.getTcpEntity((byte[]) message))));
    }

}
