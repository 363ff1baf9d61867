/*
 * Runs a TCP listener under Spring's lifecycle: start opens the port and spawns a daemon thread
 * that accepts gateway sockets, and stop closes the listener and every session. Each accepted
 * socket gets a HotelGateWayHandler, kept in a map so stop can halt it. The server field is shared
 * between the lifecycle calls, the accept thread and isRunning.
 */
package com.zk.hotel.resources;

import com.zk.common.util.PropertiesUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

/**
 * Accepts the lock gateways on port hotel.gateway.port (0 or empty: no listening), one HotelGateWayHandler per connection.
 */
@Component
public class HotelGateWayServer implements SmartLifecycle {

	private static Logger logger = Logger.getLogger(HotelGateWayServer.class);

	/**
	 * Volatile because the accept thread and isRunning read it without holding this object's lock.
	 */
	private volatile ServerSocket server;

	/**
	 * A concurrent map because the accept thread adds entries while stop walks and clears the map
	 * from another thread.
	 */
	private final Map<Socket, HotelGateWayHandler> sessions = new ConcurrentHashMap<>();

	@Override
	public synchronized void start() {
		// For example, "8090" listens on 8090, while "" or "0" leaves the server stopped. Text
		// that is not a number throws NumberFormatException out of start.
		String port = StringUtils.trimToEmpty(PropertiesUtil.getValue("hotel.gateway.port"));
		if (port.isEmpty() || Integer.parseInt(port) == 0) {
			return;
		}
		try {
			// A port that is taken or not allowed fails start with IllegalStateException, so the
			// failure reaches the lifecycle caller instead of being only logged.
			server = new ServerSocket(Integer.parseInt(port));
		} catch (IOException e) {
			throw new IllegalStateException("gateway port " + port, e);
		}
		logger.info("Gateway port " + port);
		// A daemon thread, so a blocked accept does not keep the JVM alive after shutdown.
		Thread t = new Thread(this::accept, "hotel-gateway-accept");
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		// A local copy, because stop sets server to null; the loop keeps the closed socket, sees
		// isClosed and ends.
		ServerSocket s = server;
		while (!s.isClosed()) {
			try {
				// accept blocks until a connection arrives. When stop closes the listener it
				// throws, and the catch block stays quiet because the socket is closed.
				Socket socket = s.accept();
				// Sessions whose sockets have closed are dropped only here, when the next
				// connection comes in.
				sessions.keySet().removeIf(Socket::isClosed);
				HotelGateWayHandler handler = new HotelGateWayHandler(socket);
				sessions.put(socket, handler);
				// run is called on this accept thread, so the next connection is accepted only
				// after run returns.
				handler.run();
			} catch (Exception e) {
				if (!s.isClosed()) {
					logger.error("gateway accept", e);
				}
			}
		}
	}

	@Override
	public synchronized void stop() {
		// Stop before start, or with no port configured, finds server null and does nothing.
		if (server == null) {
			return;
		}
		try {
			server.close();
		} catch (IOException e) {
			logger.error("gateway close", e);
		}
		// Setting server to null makes isRunning false, and a later start opens a new listener.
		server = null;
		// Each handler is told to stop before its socket is closed, and close errors are ignored
		// so every session is still processed.
		for (Map.Entry<Socket, HotelGateWayHandler> e : sessions.entrySet()) {
			e.getValue().stopThread();
			try {
				e.getKey().close();
			} catch (IOException ex) {
			}
		}
		sessions.clear();
	}

	@Override
	public boolean isRunning() {
		return server != null;
	}
}
