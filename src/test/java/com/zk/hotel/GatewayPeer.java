package com.zk.hotel;

import com.zk.hotel.resources.HotelGateWayHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A lock gateway in a test: the far end of a loopback connection served by the module's own HotelGateWayHandler. */
public class GatewayPeer implements AutoCloseable {

	private final Socket socket;
	private final Socket served;
	private final HotelGateWayHandler handler;
	private final InputStream in;

	public GatewayPeer() throws IOException {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			socket = new Socket(server.getInetAddress(), server.getLocalPort());
			served = server.accept();
		}
		socket.setSoTimeout(8000);
		in = socket.getInputStream();
		handler = new HotelGateWayHandler(served);
		handler.run();
	}

	/** The next message the module wrote: its text, or a frame (starting 2A) in upper-case hex. */
	public String read() throws IOException {
		byte[] b = new byte[1024];
		int n = in.read(b);
		if (b[0] != 0x2A) {
			return new String(b, 0, n).trim();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(String.format("%02X", b[i]));
		}
		return sb.toString();
	}

	public void send(String text) throws Exception {
		send(text.getBytes());
	}

	/** Sends a lock frame: lockMac as stored ("00 12 ..."), control code, index and hex data. */
	public void frame(String lockMac, String cmd, String index, String data) throws Exception {
		String mac = new StringBuilder(lockMac.replace(" ", "")).reverse().toString().replaceAll("(.)(.)", "$2$1");
		String body = "4188000000000000" + mac + "00000000000000000000" + cmd + "0000" + index + "0000" + String.format("%02X", data.length() / 2) + data;
		byte[] b = new byte[body.length() / 2 + 4];
		b[0] = 0x2A;
		b[1] = (byte) (b.length - 4);
		for (int i = 0; i < b.length - 4; i++) {
			b[i + 2] = (byte) Integer.parseInt(body.substring(i * 2, i * 2 + 2), 16);
			b[b.length - 2] += b[i + 2];
		}
		b[b.length - 1] = 0x23;
		send(b);
	}

	/** A lock's answer to command cmd with result 00 and a hex payload, as frame data of index A00F. */
	public void reply(String lockMac, String cmd, String payload) throws Exception {
		frame(lockMac, "2080", "A00F", "AA00" + String.format("%02X", 2 + payload.length() / 2) + cmd + "00" + payload + "00BB");
	}

	public void send(byte[] b) throws Exception {
		socket.getOutputStream().write(b);
		socket.getOutputStream().flush();
		Thread.sleep(300);
	}

	/** Drops the connection with a reset, as a gateway that goes off. */
	public void reset() throws IOException {
		socket.setSoLinger(true, 0);
		socket.close();
	}

	/** Whether the module has closed its end of the connection. */
	public boolean closedByModule() {
		return served.isClosed();
	}

	@Override
	public void close() throws IOException {
		handler.stopThread();
		socket.close();
		served.close();
	}
}
