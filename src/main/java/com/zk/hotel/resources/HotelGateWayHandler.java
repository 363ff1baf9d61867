/*
 * Runs one gateway TCP connection. The constructor takes the socket's streams and sends
 * "AT+GETINFO", and run starts a reader thread and a writer thread that share the socket, the mac
 * field and the running flag. The writer pops queued commands from the Redis list "HOTEL_CMD_"
 * plus mac and writes one every 2.5 seconds. The reader turns each received chunk into items with
 * HotelLockUtil, sends text to analyseAscii and sends hex frames to analyseCmd by control code.
 * analyseAscii fills in mac from the gateway's "MAC Address" reply, and that value keys the
 * command queue, the heartbeat keys and the lock sets.
 */
package com.zk.hotel.resources;

import com.ibm.icu.text.SimpleDateFormat;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelReceptionBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.biz.impl.HotelDevCmdBiz;
import com.zk.hotel.biz.impl.HotelLockBiz;
import com.zk.hotel.biz.impl.HotelReceptionBiz;
import com.zk.hotel.biz.impl.HotelTransactionBiz;
import com.zk.hotel.util.HotelLockUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 网关数据交互处理类
 */
public class HotelGateWayHandler implements Runnable {

	/**
	 * Shared by both threads; it is closed by isServerClose on a failed probe or by the reader's
	 * finally block.
	 */
	private Socket socket;

	/**
	 * Null until analyseAscii handles the gateway's info reply; until then no heartbeat replies
	 * are queued for this gateway.
	 */
	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	private OutputStream os;

	private InputStream is;

	/**
	 * Volatile because the reader thread or a failed probe clears it while the writer loop reads
	 * it.
	 */
	private volatile boolean running = true;

	private static Redis redis = Redis.getInstance();

	private IHotelLockBiz hotelLockBiz = ApplicationContextUtil
			.getBean(HotelLockBiz.class);

	private IHotelTransactionBiz hotelTransactionBiz = ApplicationContextUtil
			.getBean(HotelTransactionBiz.class);

	private IHotelDevCmdBiz hotelDevCmdBiz = ApplicationContextUtil
			.getBean(HotelDevCmdBiz.class);

	private IHotelReceptionBiz hotelReceptionBiz = ApplicationContextUtil
			.getBean(HotelReceptionBiz.class);

	private static Logger logger = Logger.getLogger(HotelGateWayHandler.class);

	/**
	 * An instance field, so each connection has its own formatter; only dealHeartbeat uses it, to
	 * parse the 2000 epoch in the default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * 构造
	 * 
	 * @param socket
	 */
	public HotelGateWayHandler(Socket socket) {
		// The gateway's answer to AT+GETINFO arrives through ReadTask and is what sets mac.
		this.socket = socket;
		logger.info("################网关加入############################");
		try {
			os = socket.getOutputStream();
			is = socket.getInputStream();
			// 发送获取网关信息命令
			os.write(("AT+GETINFO").getBytes());
			os.flush();
		} catch (IOException e1) {
			// On IOException os and is may still be null; the failure is only logged, and later
			// use of the streams fails in the threads.
			e1.printStackTrace();
			logger.error(e1.getMessage());
		}
	}

	@Override
	public void run() {
		// run returns as soon as both threads start; the threads, not this method, own the
		// connection from here on.
		Thread read = new Thread(new ReadTask());
		Thread write = new Thread(new WriteTask());
		read.start();
		write.start();
	}

	public void stopThread() {
		running = false;
	}

	/**
	 * Sends one urgent byte as a liveness probe. Any exception closes both streams and the socket
	 * and clears running, so both loops stop. The reader calls it before every read and the writer
	 * before every write.
	 */
	public Boolean isServerClose() throws IOException {
		try {
			socket.sendUrgentData(0xFF);// 发送1个字节的紧急数据，默认情况下，服务器端没有开启紧急数据处理，不影响正常通信
			return false;
		} catch (Exception se) {
			is.close();
			os.close();
			socket.close();
			stopThread();
			return true;
		}
	}

	/**
	 * 向网关写数据线程
	 *
	 */
	class WriteTask implements Runnable {
		public void run() {
			while (running) {
				// 发送命令
				try {
					// dealHeartbeat adds replies with lpush at the head of this list, which is
					// also where lpop takes from.
					String cmd = redis.lpop("HOTEL_CMD_" + mac);
					if (StringUtils.isNotEmpty(cmd) && !isServerClose()) {
						
						System.out.println("线程醒了，redis拿回的命令为："  + cmd);
						// 先转成二进制进行发送（没有RN为结束符）
						if (cmd.endsWith(HotelLockUtil.Footer)) {
							byte[] b = HotelLockUtil
									.transferHexStrToByteArray(cmd);
							os.write(b, 0, b.length);
						} else {
							os.write(cmd.getBytes(), 0, cmd.getBytes().length);
						}

						os.flush();
					} else if (StringUtils.isNotEmpty(cmd)) {
						// 连接已断开，命令放回队列，网关重连后再发送
						redis.lpush("HOTEL_CMD_" + mac, new String[] { cmd });
					}
					// Limits the queue to at most one command per 2.5 seconds. Exceptions are
					// logged and the loop goes on while running is true.
					Thread.sleep(2500);
				} catch (Exception e) {
					logger.error("写入异常!", e);
				}
			}
		}
	}

	/**
	 * 读取网关发送的数据线程
	 *
	 */
	class ReadTask implements Runnable {
		public void run() {
			try {
				// Reads at most 1024 bytes at a time. The loop ends when read returns -1 or 0 or
				// when the probe finds the socket closed.
				int len = 0;
				byte[] b = new byte[1024];
				while (!isServerClose() && (len = is.read(b)) > 0) {
					logger.info(System.identityHashCode(socket));
					// Copies only the bytes just read, so stale data from an earlier, longer read
					// is not converted.
					byte[] bArray = Arrays.copyOfRange(b, 0, len);
					//处理锁之间通讯的数据
					for (String str : HotelLockUtil
							.tranferByteArray2HexStr(bArray)) {
						try {
							// For a text item the whole read buffer is decoded with the default
							// charset and passed on, not just this item.
							if (str.endsWith("_ascii")) {
								String data = new String(b, 0, len);
								HotelGateWayHandler.this.analyseAscii(data, HotelGateWayHandler.this.socket
										.getInetAddress().getHostAddress());
							} else {
								logger.info(str);
								analyseCmd(str, socket.getInetAddress().getHostAddress());
							}
						} catch (RuntimeException e) {
							// 一帧数据解析失败，继续读取后续数据
							logger.error("解析异常:" + str, e);
						}

					}

				}
			} catch (Exception e) {
				logger.info(
						"异常" + System.identityHashCode(HotelGateWayHandler.this.socket));
				logger.error("读取异常", e);
			} finally {
				// Whatever ended the loop, this stops the writer thread and closes the socket.
				stopThread();
				try {
					socket.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}

		/**
		 * 分析共有开头的的命令
		 *
		 * @param str
		 */
		private void analyseCmd(String str, String ipAddress) {
			// The control code is hex characters 56 to 59, so bytes 28 and 29; the data identifier
			// is characters 64 to 67. A shorter string throws, and the per-item catch in run logs
			// it. Unknown control codes are ignored.
			String cmdId = str.substring(56, 60);// 控制码
			String index = str.substring(64, 68);// 数据标识
			logger.info(cmdId + "..." + index);
			switch (cmdId) {
			case "2000":
				// 心跳包
				dealHeartbeat(str, ipAddress);
				break;
			case "2580":
				// 锁返回温度数据
				dealTempData(str);
				break;
			case "2080":
				// 自定义命令
				dealCustomData(str, index);
				break;
			}
		}
		/**
		 * 心跳包处理
		 */
		private void dealHeartbeat(String str, String ipAddress) {
			try {
				Date zigBeeDate = sdf.parse("2000-01-01 00:00:00");// ZigBee时间从2000年起始，Java的是从1970年起始的
																	// 以下为获取当前到2000年的秒数
				long time = (System.currentTimeMillis() / 1000)
						- (zigBeeDate.getTime() / 1000);
				// 心跳包回复（更新时间）
				String data = "418800000000000000000000000000000000000000000000000025000000EA03090004"
						+ HotelLockUtil.reverseHex(HotelLockUtil
								.toHexString(time));
				// The checksum covers only data, without the "2A27" prefix.
				String gateWayCheck = HotelLockUtil.gatewaydatacheck(data);
				// Pads a one-digit checksum, so "7" becomes "07".
				if (gateWayCheck.length() == 1) {// 校验不够两位就补充到两位
					gateWayCheck = "0" + gateWayCheck;
				}
				// Ends with Footer, so WriteTask will send this frame as bytes.
				String cmd = "2A27" + data + gateWayCheck + HotelLockUtil.Footer;
				// Without a known mac the reply is dropped. The heartbeat key expires after 620
				// seconds here, while analyseAscii gives it 700.
				if (StringUtils.isNotEmpty(mac)) {
					logger.info("HOTEL_CMD_" + mac.trim().toUpperCase() + "#########"	+ cmd);
					redis.lpush("HOTEL_CMD_" + mac.trim().toUpperCase(), cmd);
					redis.set("HOTEL_GATEWAY_HEARTBEAT_" + mac.trim().toUpperCase(), str);
					redis.expire("HOTEL_GATEWAY_HEARTBEAT_" + mac.trim().toUpperCase(), 620);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 温度处理
		 */
		private void dealTempData(String str) {
			// Hex characters 20 to 35, which is 8 bytes.
			String lockMac = str.substring(20, 36);
			// The length byte at characters 72 and 73 counts bytes, so the payload has twice as
			// many hex characters. For example, "05" gives substring(74, 84).
			int dataLength = Integer.parseInt(str.substring(72, 74), 16);
			String data = str.substring(74, 74 + dataLength * 2);
			if (StringUtils.isNotEmpty(data)) {
				// The payload's content is replaced by the success text; only its being non-empty
				// matters here.
				data = PageUtil.i18n("${hotel_common_commandSuccess}");
				StringBuilder monitor = new StringBuilder();
				monitor.append(lockMac);
				monitor.append(data);
				hotelDevCmdBiz.saveCmd(
						HotelLockUtil.reverseHexWithSpace(lockMac), str,
						monitor.toString());
			}
		}

		/**
		 * 自定义命令处理
		 */
		private void dealCustomData(String str, String index) {
			String lockMac = str.substring(20, 36);// 锁的MAC地址
			StringBuilder monitor = new StringBuilder();
			if ("a00f".equalsIgnoreCase(index)) {
				String radioCmdName = "";
				int dataLength = Integer.parseInt(str.substring(72, 74), 16);
				String data = str.substring(74, 74 + dataLength * 2);
				// Payload layout: characters 4-5 hold the byte count of what follows, 6-7 the
				// command ID, 8-9 the result code, and records or fields start at 10.
				int radioDataLength = Integer.parseInt(data.substring(4, 6), 16);// 后续数据的字节数
				String radioCmdId = data.substring(6, 8);// 锁返回的命令ID
				String result = data.substring(8, 10);
				
				// Result 00 or 01 clears this gateway's pending-resend state: it removes mac from
				// the list and deletes its time, device and count keys.
				if ("00".equals(result) || "01".equals(result)) {
					//将本网关的待重发记录delete
					redis.lrem("HOTEL_CMD_LIST_MAC", 0, mac);
					redis.del("HOTEL_CMD_MAC_TIME" + mac);
					redis.del("HOTEL_CMD_DEV" + mac);
					redis.del("HOTEL_CMD_NUM" + mac);
				}
				// 锁状态
				switch (radioCmdId.toLowerCase()) {
				case "03":
					// 锁信息（时间、固件版本）
					if (result.equals("00")) {
						// Eight hex characters of time, then 22 of version.
						String time = data.substring(10, 18);// 时间
						String version = data.substring(18, 40);// 固件版本号
						hotelLockBiz.updateLockInfo(lockMac, time, version);
					}
					break;
				case "04":
					radioCmdName = PageUtil.i18n("${hotel_device_normalOpenDoor}");
					hotelReceptionBiz.updateRoomStatus(lockMac, "04", result);
					break;
				case "05":
					radioCmdName = PageUtil.i18n("${hotel_device_normalCloseDoor}");
					hotelReceptionBiz.updateRoomStatus(lockMac, "05", result);
					break;
				case "06":
					radioCmdName = PageUtil.i18n("${hotel_device_relieveNormalOpen}");
					hotelReceptionBiz.updateRoomStatus(lockMac, "06", result);
					break;
				case "07":
					radioCmdName = PageUtil.i18n("${hotel_device_relieveNormalClose}");
					hotelReceptionBiz.updateRoomStatus(lockMac, "07", result);
					break;
				case "08":
					radioCmdName = PageUtil.i18n("${hotel_device_setLockInfo}");
					hotelLockBiz.updateLockEnable(lockMac);
					break;
				case "09":
					radioCmdName = PageUtil.i18n("${hotel_device_syncTime}");
					break;
				case "10":
					radioCmdName = PageUtil.i18n("${hotel_device_setLockGroup}");
					break;
				case "0a":
					radioCmdName = PageUtil.i18n("${hotel_device_setBlackList}");
					break;
				case "0d":
					radioCmdName = PageUtil.i18n("${hotel_lock_getTransaction}");
				// Case 0d has no break, so it sets its name and then also runs the record parsing
				// of case 0b.
				case "0b":
					result = data.substring(8, 10).equalsIgnoreCase("00") ? PageUtil.i18n("${common_op_succeed}") : PageUtil.i18n("${common_op_failed}") ;
					// The 2 bytes subtracted are the command ID and the result; each record takes
					// 16 hex characters. For example, radioDataLength 18 gives (16 * 2) / 16 = 2
					// records.
					int count = (radioDataLength - 2) * 2 / 16;
					for (int i = 0; i < count; i++) {
						String cardNo = data.substring(10 + i * 16, 18 + i * 16);
						Long accessTime = Long.parseLong(
								data.substring(18 + i * 16, 26 + i * 16), 16);
						// The record's time is seconds since 1970, which is why it is multiplied
						// by 1000.
						Date accTime = new Date(accessTime * 1000L);
						monitor.append(PageUtil.i18n("${hotel_card_cardNum}"));
						monitor.append(cardNo);
						monitor.append(PageUtil.i18n("${hotel_common_in}"));
						monitor.append(
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(accTime));
						monitor.append(PageUtil.i18n("${hotel_common_openTheDoor}"));
						monitor.append(result);
					}
					hotelTransactionBiz.saveTransaction(lockMac, data,
							radioDataLength);
					break;
					case "0c":
						radioCmdName = PageUtil.i18n("${hotel_device_keyOpenDoor}");
						hotelTransactionBiz.saveTransaction(lockMac, new Date(),
								data.substring(8, 10), (short) 0);
						break;
					case "0e":
						radioCmdName = PageUtil.i18n("${hotel_device_creditCardOnNormalOpen}");
						hotelTransactionBiz.saveTransaction(lockMac, new Date(),
								data.substring(8, 10), (short) 2);
						break;
					// 00 gives the locked text and any other code the cancelled text. The raw code
					// is also passed to updateRoomStatus.
					case "12":
						result = data.substring(8, 10).equals("00") ? PageUtil.i18n("${hotel_device_locked}")
								: PageUtil.i18n("${hotel_device_cancelLocked}");
						monitor.append(lockMac);
						monitor.append(result);
						hotelReceptionBiz.updateRoomStatus(lockMac, "12", data.substring(8, 10));
						break;
					case "13":
						radioCmdName = PageUtil.i18n("${hotel_device_LowVoltageAlarm}");
						monitor.append(lockMac);
						monitor.append(radioCmdName);
						hotelReceptionBiz.updateRoomStatus(lockMac, "13", data.substring(8, 10));
						break;
					case "14":
						radioCmdName = PageUtil.i18n("${hotel_device_logoutInstruction}");
						monitor.append(lockMac);
						monitor.append(radioCmdName);
						hotelLockBiz.delLock(HotelLockUtil.reverseHexWithSpace(lockMac).trim());
						break;
						default:
						break;
				}
				
				if (Validator.isNotNull(radioCmdName)) {
					// Recomputed from the raw code, 00 meaning success, because some cases have
					// already overwritten result with display text.
					result = data.substring(8, 10).equals("00") ? PageUtil.i18n("${common_op_succeed}") : PageUtil.i18n("${common_op_failed}");
					monitor.append(lockMac);
					monitor.append(radioCmdName);
					monitor.append(result);
				}
			} else if ("0028".equalsIgnoreCase(index)) {
				// A lock heartbeat. If the key exists only its 320-second expiry is refreshed; if
				// not, it is created with the frame. The gateway's lock set gets the same expiry
				// either way.
				if (redis.exists("HOTEL_ZL400_HEARTBEAT_" + HotelLockUtil.reverseHexWithSpace(lockMac).trim())) {
					redis.expire("HOTEL_ZL400_HEARTBEAT_" + HotelLockUtil.reverseHexWithSpace(lockMac).trim(), 320);
				}else {
					redis.set("HOTEL_ZL400_HEARTBEAT_" + HotelLockUtil.reverseHexWithSpace(lockMac).trim(), str);
					redis.expire("HOTEL_ZL400_HEARTBEAT_" + HotelLockUtil.reverseHexWithSpace(lockMac).trim(), 320);
				}
				redis.expire("HOTEL_ZL400_" + mac, 320);
			} else if ("0000".equalsIgnoreCase(index)) {
				// Identifier 0000 records status code 13 with result 01, the same code that case
				// 13 passes on.
				hotelReceptionBiz.updateRoomStatus(lockMac, "13", "01");
			} 
			// Every custom frame is saved, even when monitor stays empty, as it does for unknown
			// identifiers.
			hotelDevCmdBiz.saveCmd(HotelLockUtil.reverseHexWithSpace(lockMac),
					str, monitor.toString());
		}
	}

	/**
	 * 分析GATEWAY传来的字符命令
	 *
	 * @param data
	 * @throws JSONException 
	 */
	private void analyseAscii(String data, String ipAddress) throws JSONException {

		// A gateway reply is split into lines on CRLF.
		String[] args = data.trim().split("\r\n");
		// The gateway info reply. Only the first line that contains "MAC Address" is kept, split
		// on "=". For example, "MAC Address = ab:cd" stores the key "MAC Address" with the value
		// "ab:cd".
		if (args[0].startsWith("MAC Address")) {
			Map<String, String> map = new HashMap<>();
			for (String str : args) {
				if (StringUtils.isNotBlank(str.trim())) {
					if (str.contains("MAC Address")) {
						map.put(str.split("=")[0].trim(),
								str.split("=")[1].trim());
						break;
					}
				}
			}

			logger.info("########网关IP为"+ipAddress+"#########");
			logger.info(map);
			// 网关心跳包的判断标志就是判断缓存中有MAC存在
			setMac(map.get("MAC Address").trim().toUpperCase());
			JSONObject json = new JSONObject();
			json.put("MAC Address", map.get("MAC Address"));
			json.put("IP Address", ipAddress);
			// The member records MAC and IP; because it is a set, a gateway that reconnects with
			// the same MAC and IP adds no second entry.
			redis.sadd("HOTEL_GATEWAY", json.toString());
			redis.set("HOTEL_GATEWAY_HEARTBEAT_"
					+ map.get("MAC Address").trim().toUpperCase(),
					System.currentTimeMillis() + "");
			// 设置700秒超时
			redis.expire(
					"HOTEL_GATEWAY_HEARTBEAT_"
							+ map.get("MAC Address").trim().toUpperCase(), 700);
			hotelDevCmdBiz.saveCmd(map.get("MAC Address"), data, null);
			return;
		}

		// "Node List:" with nothing after it means the gateway reports no locks, so its lock set
		// is emptied.
		if (args.length == 1 && args[0].equals("Node List:")) {
			redis.del("HOTEL_ZL400_" + mac);
			hotelDevCmdBiz.saveCmd("", data, null);
		} else if (args.length > 1 && args[0].equals("Node List:")) {
			List<Map<String, String>> locks = new ArrayList<>();
			// The set is cleared before the listed locks are added again, so it ends up holding
			// only the locks in this list.
			redis.del("HOTEL_ZL400_" + mac);
			for (String str : args) {
				if (!str.trim().equals("") && !str.startsWith("Node List:")) {
					HashMap<String, String> lock = argsToHashMap(str.split(","), ipAddress);
					locks.add(lock);
				}
			}
			hotelDevCmdBiz.saveCmd("", data, null);
		} else if (data.contains("MAC")) {
			String[] lockArgs = data.trim().split("\r\n");
			for (String lockArg : lockArgs) {
				argsToHashMap(lockArg.split(","), ipAddress);
			}
		}

	}

	/**
	 * Splits each "key=value" pair that mentions MAC. A MAC of exactly 23 characters is recorded
	 * in Redis and in the database under this gateway's mac. Only JSONException is caught here.
	 */
	public HashMap<String, String> argsToHashMap(String[] keyvalues, String ipAddress) {
		HashMap<String, String> lock = new HashMap<>();
		try {
			for (String keyvalue : keyvalues) {
				logger.info(keyvalue);
				if (keyvalue.contains("MAC")) {
					if (keyvalue.split("=").length > 1) {
						lock.put(keyvalue.split("=")[0].trim(), keyvalue.split("=")[1].trim());
						if (lock.get("MAC").length() == 23) {
							JSONObject json = new JSONObject();
							json.put("MAC", lock.get("MAC"));
							json.put("IP Address", ipAddress);
							json.put("DEVICE MAC", mac);
							redis.sadd("HOTEL_ZL400_" + mac, json.toString());
							redis.set("HOTEL_ZL400_HEARTBEAT_" + lock.get("MAC"), json.toString());
							// Uses the same 320-second expiry that the 0028 heartbeat in
							// dealCustomData refreshes.
							redis.expire("HOTEL_ZL400_HEARTBEAT_" + lock.get("MAC"), 320);
							//添加入数据库
							hotelLockBiz.addToDB(lock.get("MAC"), ipAddress, mac);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return lock;
	}

}
