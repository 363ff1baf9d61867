// Stand-in for the platform's settings access (com.zk.common.util.PropertiesUtil): system.properties from the classpath;
// a JVM system property of the same name wins; setProperty also writes the file back where it was loaded from.
package com.zk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

public class PropertiesUtil {
	private static final Properties props = new Properties();
	private static final URL url = PropertiesUtil.class.getClassLoader().getResource("system.properties");

	static {
		if (url != null) {
			try (InputStream in = url.openStream()) {
				props.load(in);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static String getValue(String key) {
		String v = System.getProperty(key);
		return v != null ? v : props.getProperty(key);
	}

	public static synchronized void setProperty(String key, String value) {
		if (value == null) {
			value = "";
		}
		props.setProperty(key, value);
		if (url == null || !"file".equals(url.getProtocol())) {
			return;
		}
		try {
			Properties one = new Properties();
			one.setProperty(key, value);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			one.store(out, null);
			String[] stored = out.toString("ISO-8859-1").split("\r?\n");
			String entry = stored[stored.length - 1];
			Path file = Paths.get(url.toURI());
			List<String> lines = Files.readAllLines(file, StandardCharsets.ISO_8859_1);
			boolean found = false;
			for (int i = 0; i < lines.size(); i++) {
				String t = lines.get(i).trim();
				if (t.startsWith(key) && (t.length() == key.length() || "=: \t".indexOf(t.charAt(key.length())) >= 0)) {
					lines.set(i, entry);
					found = true;
					break;
				}
			}
			if (!found) {
				lines.add(entry);
			}
			Files.write(file, lines, StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
