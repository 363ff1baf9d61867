// Stand-in for the platform's named-query registry (com.zk.common.util.SQLUtil): every classpath*:com/zk/*/sql/*.properties,
// key = query name, value = query text.
package com.zk.common.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class SQLUtil {
	private static final Properties queries = new Properties();

	static {
		try {
			for (Resource r : new PathMatchingResourcePatternResolver().getResources("classpath*:com/zk/*/sql/*.properties")) {
				try (Reader in = new InputStreamReader(r.getInputStream(), StandardCharsets.UTF_8)) {
					queries.load(in);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getHQL(String key) {
		return queries.getProperty(key);
	}

	public static String getSQL(String key) {
		return queries.getProperty(key);
	}
}
