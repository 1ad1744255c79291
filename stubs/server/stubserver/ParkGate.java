/*
 * Stand-in for the park's gate system, which the app reaches over TCP (pay/PayMainActivity's
 * "mobile entry", at the address of the system property vellera.gate.address, which the pom
 * points at 127.0.0.1:7749). A MINA server at that address speaking the app's frames (tcp/MinaBytesFactory), through the project's own
 * tcp/MinaServerHandler, which answers a 150 frame with its plate. The gate's records are the
 * stand-in server's orders: for a car in the park (an "inpark" order with that plate) it then
 * charges the stay, the park's DPrice for each hour begun, puts the end time, length and fee on
 * the order, now "unpaid", and pushes the charge as a 151 frame (fee in fen, times in minutes,
 * the time to leave after paying in seconds). For any other plate it pushes 153, record status 0:
 * no such car in the park.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import cn.com.vellera.tcp.MinaBytesFactory;
import cn.com.vellera.tcp.MinaServerHandler;
import cn.com.vellera.tcp.TcpPayUtil;
import cn.com.vellera.tcp.entity.MobileChargeParkRequest;
import cn.com.vellera.tcp.entity.MobileChargeRequest;
import cn.com.vellera.tcp.entity.MobileRecordStatusRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public final class ParkGate extends MinaServerHandler {
	private final JSONObject state;
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

	private ParkGate(JSONObject state) {
		this.state = state;
	}

	/** Starts a gate at the address of vellera.gate.address (this machine in every run) over the stand-in server's state. */
	public static ParkGate start(JSONObject state) throws IOException {
		ParkGate gate = new ParkGate(state);
		gate.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaBytesFactory()));
		gate.acceptor.setHandler(gate);
		gate.acceptor.setReuseAddress(true);
		String[] address = System.getProperty("vellera.gate.address").split(":");
		gate.acceptor.bind(new InetSocketAddress(address[0], Integer.parseInt(address[1])));
		return gate;
	}

	public void stop() {
		acceptor.dispose(true);
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		byte[] frame = (byte[]) message;
		if (TcpPayUtil.getCmdCode(frame) != 150) {
			return;
		}
		super.messageReceived(session, message);
		MobileChargeRequest request = new MobileChargeRequest(TcpPayUtil.getTcpEntity(frame));
		synchronized (state) {
			JSONObject order = null;
			for (Object item : state.getJSONArray("orders")) {
				JSONObject o = (JSONObject) item;
				if (o.getString("CarNo").equals(request.getCarNo()) && "inpark".equals(o.getString("state"))) {
					order = o;
				}
			}
			if (order == null) {
				session.write(IoBuffer.wrap(TcpPayUtil.getTcpMsg(153, new MobileRecordStatusRequest(
						request.getCarNo(), request.getUserID(), (byte) 0, 0, 0).getByteArrayData())));
				return;
			}
			Date now = new Date();
			Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(order.getString("StartTime"));
			int minutes = (int) ((now.getTime() - start.getTime()) / 60000);
			JSONObject park = PayRoutes.find(state, "parks", "ID", order.getString("ParkId"));
			int fen = (minutes + 59) / 60 * (int) Math.round(park.getDoubleValue("DPrice") * 100);
			JSONObject user = PayRoutes.find(state, "users", "UserId", request.getUserID());
			order.put("EndTime", PayRoutes.now("yyyy-MM-dd HH:mm"));
			order.put("ParkLength", minutes / 60 + "小时" + minutes % 60 + "分");
			order.put("ParkFee", PayRoutes.money(fen / 100.0));
			order.put("ShParkFee", order.getString("ParkFee"));
			order.put("state", "unpaid");
			int record = state.getJSONArray("orders").indexOf(order) + 1;
			String time = "yyyy-MM-dd HH:mm:ss";
			session.write(IoBuffer.wrap(TcpPayUtil.getTcpMsg(151, new MobileChargeParkRequest(request.getCarNo(),
					request.getUserID(), user == null ? "" : user.getString("UserName"), order.getString("ParkId"),
					order.getString("ParkName"), new SimpleDateFormat(time, Locale.CHINA).format(start),
					new SimpleDateFormat(time, Locale.CHINA).format(now), minutes, fen, record, record, 1800)
					.getByteArrayData())));
		}
	}
}
