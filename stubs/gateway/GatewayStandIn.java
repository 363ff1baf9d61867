// Stand-in for a lock gateway device: connects to the hotel module's gateway port, answers its AT commands,
// sends heartbeats, acknowledges lock command frames and uploads card openings, with two locks behind it.
// Run: java stubs/gateway/GatewayStandIn.java [host] [port] [mac] [--open lockMac:cardNo]...
// Standard input: "open <lockMac|1|2> <cardNo>" uploads a card opening.
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class GatewayStandIn {
	// HOTEL_GATEWAY_HEARTBEAT_<mac> lives 620 s and HOTEL_ZL400_* 320 s after a heartbeat, so beat every 300 s
	static final int HEARTBEAT_SECONDS = 300;
	static final String VERSION = "LOCK-V1.2.0"; // 11 ASCII bytes, read by updateLockInfo
	static final List<String> locks = new ArrayList<>(List.of("00 12 4B 00 1C 2D 3E 01", "00 12 4B 00 1C 2D 3E 02"));
	static final Map<String, List<String>> records = new HashMap<>();
	static OutputStream os;
	static String mac, ip;
	static volatile long clockOffset; // lock clock minus host clock, seconds, set by time sync (09)
	static boolean started;
	static final List<String> opens = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		List<String> pos = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if ("--open".equals(args[i]) && i + 1 < args.length) {
				opens.add(args[++i]);
			} else {
				pos.add(args[i]);
			}
		}
		String host = pos.size() > 0 ? pos.get(0) : "localhost";
		int port = pos.size() > 1 ? Integer.parseInt(pos.get(1)) : 4370;
		mac = (pos.size() > 2 ? pos.get(2) : "00:17:61:AA:BB:01").toUpperCase();
		Socket s = new Socket(host, port);
		s.setTcpNoDelay(true);
		os = s.getOutputStream();
		ip = s.getLocalAddress().getHostAddress();
		System.out.println("connected to " + host + ":" + port + " as gateway " + mac + " (" + ip + "), locks " + locks);
		Thread in = new Thread(GatewayStandIn::console);
		in.setDaemon(true);
		in.start();
		read(s.getInputStream());
		System.out.println("connection closed");
		System.exit(0);
	}

	static void read(InputStream is) throws Exception {
		byte[] buf = new byte[4096];
		int n = 0, len;
		while ((len = is.read(buf, n, buf.length - n)) > 0) {
			n += len;
			while (n > 0) {
				int end;
				if (buf[0] == 0x2A) {
					if (n < 2 || n < (buf[1] & 0xFF) + 4) {
						break;
					}
					end = (buf[1] & 0xFF) + 4;
					frame(hex(Arrays.copyOf(buf, end)));
				} else {
					for (end = 1; end < n && buf[end] != 0x2A; end++) {
					}
					ascii(new String(buf, 0, end, "ISO-8859-1").trim());
				}
				System.arraycopy(buf, end, buf, 0, n - end);
				n -= end;
			}
		}
	}

	static void ascii(String cmd) throws Exception {
		if (cmd.isEmpty()) {
			return;
		}
		System.out.println("RECV " + cmd);
		if (cmd.startsWith("AT+GETINFO")) {
			send(("MAC Address=" + mac + "\r\nIP Address=" + ip + "\r\n").getBytes());
			if (!started) {
				started = true;
				Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(GatewayStandIn::heartbeats, 0,
						HEARTBEAT_SECONDS, TimeUnit.SECONDS);
				for (String o : opens) {
					int c = o.lastIndexOf(':');
					open(o.substring(0, Math.max(c, 0)), o.substring(c + 1));
				}
			}
		} else if (cmd.startsWith("AT+LIST")) {
			StringBuilder sb = new StringBuilder("Node List:\r\n");
			synchronized (locks) {
				for (int i = 0; i < locks.size(); i++) {
					sb.append("ID=").append(i + 1).append(",MAC=").append(locks.get(i)).append("\r\n");
				}
			}
			send(sb.toString().getBytes());
		} else if (cmd.startsWith("AT+")) {
			send("OK\r\n".getBytes());
		}
	}

	static void heartbeats() {
		try {
			send(frame("0000000000000000", "2000", "0000", ""));
			List<String> l;
			synchronized (locks) {
				l = new ArrayList<>(locks);
			}
			for (String lock : l) {
				send(frame(rev(lock), "2080", "0028", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Received frame: 2A len | body | sum | 23; body as built by HotelLockUtil.getGatewayData
	static void frame(String f) throws Exception {
		String body = f.substring(4, f.length() - 4);
		boolean ok = sum(body).equals(f.substring(f.length() - 4, f.length() - 2));
		String index = f.length() >= 74 ? f.substring(64, 68) : "";
		String target = f.length() >= 52 ? f.substring(36, 52) : "";
		String data = f.length() >= 74 ? f.substring(74, Math.min(f.length() - 4, 74 + Integer.parseInt(f.substring(72, 74), 16) * 2)) : "";
		boolean cmd = "A00F".equals(index) && data.startsWith("AA") && data.length() >= 12;
		System.out.println("RECV " + f + (ok ? "" : " (bad checksum)") + ("EA03".equals(index) ? " (heartbeat reply)" : "")
				+ (cmd ? " (lock " + rev(target, true) + " command " + data.substring(6, 8) + ")" : ""));
		if (!cmd) {
			return;
		}
		String lock = rev(target, true);
		String c = data.substring(6, 8);
		String arg = data.substring(8, Math.max(8, Math.min(data.length(), 6 + Integer.parseInt(data.substring(4, 6), 16) * 2)));
		String payload = "";
		switch (c) {
		case "03":
			payload = String.format("%08X", now()) + hex(VERSION.getBytes("ISO-8859-1"));
			break;
		case "09":
			if (arg.length() >= 8) {
				clockOffset = Long.parseLong(arg.substring(0, 8), 16) - System.currentTimeMillis() / 1000;
			}
			break;
		case "0D":
			synchronized (records) {
				List<String> r = records.getOrDefault(lock, List.of());
				payload = String.join("", r.subList(Math.max(0, r.size() - 20), r.size()));
			}
			break;
		case "14":
			synchronized (locks) {
				locks.remove(lock);
			}
			break;
		}
		send(frame(target, "2080", "A00F", inner(c, "00", payload)));
	}

	// Card opening upload (command 0B): record = card number (4 bytes, reversed) + time (4 bytes, epoch seconds)
	static void open(String lockArg, String cardNo) throws Exception {
		String lock = lockArg.matches("\\d") && Integer.parseInt(lockArg) <= locks.size() ? locks.get(Integer.parseInt(lockArg) - 1)
				: lockArg.replaceAll("[^0-9A-Fa-f]", "").toUpperCase().replaceAll("(..)(?!$)", "$1 ");
		if (!cardNo.matches("\\d{1,10}") || Long.parseLong(cardNo) > 0xFFFFFFFFL || lock.length() != 23) {
			System.out.println("bad open: lock MAC needs 8 bytes, card number 0.." + 0xFFFFFFFFL);
			return;
		}
		String rec = rev(String.format("%08X", Long.parseLong(cardNo))) + String.format("%08X", now());
		synchronized (records) {
			records.computeIfAbsent(lock, k -> new ArrayList<>()).add(rec);
		}
		send(frame(rev(lock), "2080", "A00F", inner("0B", "00", rec)));
	}

	static void console() {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] p = line.trim().split("\\s+");
				if (p.length == 3 && "open".equals(p[0])) {
					open(p[1], p[2]);
				} else if (!line.isBlank()) {
					System.out.println("usage: open <lockMac|1|2> <cardNo>");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000 + clockOffset;
	}

	// Lock reply: AA 00 len cmd result payload xor BB; len counts cmd, result and payload; xor over 00..payload
	static String inner(String cmd, String result, String payload) {
		String d = "00" + String.format("%02X", 2 + payload.length() / 2) + cmd + result + payload;
		byte x = 0;
		for (byte b : bytes(d)) {
			x ^= b;
		}
		return "AA" + d + String.format("%02X", x) + "BB";
	}

	// 4188, 6 reserved, source address (lock MAC reversed), 8-byte target, 2 reserved, command id, group, index, 2 bytes, data length, data
	static byte[] frame(String src, String cmd, String index, String data) {
		String body = "4188000000000000" + src + "00000000000000000000" + cmd + "0000" + index + "0000"
				+ String.format("%02X", data.length() / 2) + data;
		return bytes("2A" + String.format("%02X", body.length() / 2) + body + sum(body) + "23");
	}

	static String sum(String hex) {
		int s = 0;
		for (byte b : bytes(hex)) {
			s += b;
		}
		return String.format("%02X", s & 0xFF);
	}

	static String rev(String hex) {
		return rev(hex, false);
	}

	static String rev(String hex, boolean spaced) {
		hex = hex.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = hex.length(); i > 1; i -= 2) {
			sb.append(sb.length() > 0 && spaced ? " " : "").append(hex, i - 2, i);
		}
		return sb.toString().toUpperCase();
	}

	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	// One write per message with a pause, so the handler's single read never joins an answer and a frame
	static synchronized void send(byte[] b) throws Exception {
		os.write(b);
		os.flush();
		System.out.println("SEND " + (b[0] == 0x2A ? hex(b) : new String(b).trim().replace("\r\n", "\\r\\n")));
		Thread.sleep(300);
	}
}
