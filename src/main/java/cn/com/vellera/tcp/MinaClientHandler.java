/*
 * Handles frames arriving on the client side of the link. messageReceived reads the command code
 * and length field from each byte[] frame through TcpPayUtil, strips the header and builds the
 * entity for commands 150 to 153. Command 150 answers are handed to TcpBroadCasts. A 151 park
 * request gets a MobileChargeParkAnswer written back, then the session is closed and the request
 * is broadcast. Command 153 closes the session and then broadcasts the status request. The
 * lifecycle callbacks only log and defer to IoHandlerAdapter.
 */
package cn.com.vellera.tcp;

import cn.com.vellera.pay.TcpBroadCasts;
import cn.com.vellera.tcp.entity.CarImgFileRequest;
import cn.com.vellera.tcp.entity.MobileChargeAnswer;
import cn.com.vellera.tcp.entity.MobileChargeParkAnswer;
import cn.com.vellera.tcp.entity.MobileChargeParkRequest;
import cn.com.vellera.tcp.entity.MobileRecordStatusRequest;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

class MinaClientHandler extends IoHandlerAdapter
{

    public MinaClientHandler()
    {
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception
    {
        System.out.println("sessionClosed<<<");

        super.sessionClosed(session);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception
    {
        System.out.println("messageSent<<<" + message.toString());

        super.messageSent(session, message);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception
    {
        System.out.println("exceptionCaught<<<" + cause.getMessage() + cause.toString());

        super.exceptionCaught(session, cause);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception
    {
        System.out.println("sessionOpened<<<");

        super.sessionOpened(session);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception
    {
        // The message is cast straight to byte[], so the decoder in the filter chain must deliver
        // frames as byte arrays, or this line throws ClassCastException; the command is taken from
        // header byte 3.
        int cmd = TcpPayUtil.getCmdCode((byte[]) message);
        System.out.println("cmd<<<<<<<<<<<<<<<<<<<<<<<<<" + cmd);

        // This is the 2-byte field at offsets 1 and 2, which getTcpMsg sets to entity length plus
        // 4; here it is only logged and never checked against the frame size.
        int cmdLen = TcpPayUtil.getCmdLen((byte[]) message);
        System.out.println("cmdLen<<<<<<<<<<<<<<<<<<<<<<<<<" + cmdLen);

        // A command other than 150 to 153 matches no branch, so the frame is dropped with nothing
        // sent back and the session left open.
        if (cmd == 150)
        {
            MobileChargeAnswer mobileChargeAnswer = new MobileChargeAnswer(TcpPayUtil.getTcpEntity((byte[]) message));
            System.out.println("client<CarNo<<<" + mobileChargeAnswer.getCarNo());

            System.out.println("TcpBroadCasts<<<<150<<<<<<<");
            TcpBroadCasts.sendMobileChargeAnswer(mobileChargeAnswer);
        }
        else if (cmd == 151)
        {

            MobileChargeParkRequest mobileChargeParkRequest = new MobileChargeParkRequest(TcpPayUtil.getTcpEntity((byte[]) message));
            System.out.println("client<CarNo<<<" + mobileChargeParkRequest.getCarNo());
            System.out.println("client<UserID<<<" + mobileChargeParkRequest.getUserID());
            System.out.println("client<UserName<<<" + mobileChargeParkRequest.getUserName());
            System.out.println("client<ParkId<<<" + mobileChargeParkRequest.getParkId());
            System.out.println("client<ParkName<<<" + mobileChargeParkRequest.getParkName());
            System.out.println("client<EnteryTime<<<" + mobileChargeParkRequest.getEnteryTime());
            System.out.println("client<ChargeTime<<<" + mobileChargeParkRequest.getChargeTime());
            System.out.println("client<ParkTime<<<" + mobileChargeParkRequest.getParkTime());
            System.out.println("client<ParkingFee<<<" + mobileChargeParkRequest.getParkingFee());
            System.out.println("client<RecordID<<<" + mobileChargeParkRequest.getRecordID());
            System.out.println("client<MobileRecordID<<<" + mobileChargeParkRequest.getMobileRecordID());
            System.out.println("client<WaitTime<<<" + mobileChargeParkRequest.getWaitTime());

            // The reply goes out under the incoming command code 151. It echoes the request's car
            // number, user ID, record ID and mobile record ID. The fourth argument is always the
            // literal 0.
            session.write(IoBuffer.wrap(TcpPayUtil.getTcpMsg(cmd, new MobileChargeParkAnswer(mobileChargeParkRequest.getCarNo(),
                    mobileChargeParkRequest.getUserID(), mobileChargeParkRequest.getRecordID(), 0, mobileChargeParkRequest.getMobileRecordID()).getByteArrayData())));
            // Closing comes after the reply is queued and before the broadcast, so a broadcast
            // that throws cannot leave this session open.
            session.close();

            TcpBroadCasts.sendMobileChargeParkRequest(mobileChargeParkRequest);

        }
        else if (cmd == 152)
        {
            // Command 152 is only parsed and logged: nothing is written back or broadcast, and
            // unlike 151 and 153 the session is not closed.
            CarImgFileRequest carImgFileRequest = new CarImgFileRequest(TcpPayUtil.getTcpEntity((byte[]) message));
            System.out.println("client<DataBuf<<<" + carImgFileRequest.getDataBuf());
            System.out.println("client<FileSize<<<" + carImgFileRequest.getFileSize());
            System.out.println("client<MobileRecordID<<<" + carImgFileRequest.getMobileRecordID());
        }
        else if (cmd == 153)
        {
            MobileRecordStatusRequest mobileRecordStatusRequest = new MobileRecordStatusRequest(TcpPayUtil.getTcpEntity((byte[]) message));
            System.out.println("client<CarNo<<<" + mobileRecordStatusRequest.getCarNo());
            System.out.println("client<UserID<<<" + mobileRecordStatusRequest.getUserID());
            System.out.println("client<RecordStatus<<<" + mobileRecordStatusRequest.getRecordStatus());
            System.out.println("client<RecordID<<<" + mobileRecordStatusRequest.getRecordID());
            System.out.println("client<MobileRecordID<<<" + mobileRecordStatusRequest.getMobileRecordID());

            System.out.println("TcpBroadCasts<<<<153<<<<<<<");
            // No reply is written for 153; the session is closed before the request reaches
            // TcpBroadCasts.
            session.close();

            TcpBroadCasts.sendMobileRecordStatusRequest(mobileRecordStatusRequest);
        }
    }
}
