// Stand-in for the platform's dictionary cache (com.zk.common.util.DictionaryMemoryUtils): every
// classpath*:com/zk/*/dictionary/*.properties, lines <dictName>.<code>=<label> in file order, as dictName -> (code -> label).
package com.zk.common.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class DictionaryMemoryUtils {
	private static final DictionaryMemoryUtils instance = new DictionaryMemoryUtils();
	private final Map<String, Object> dictionarys = new LinkedHashMap<String, Object>();

	private DictionaryMemoryUtils() {
		try {
			for (Resource r : new PathMatchingResourcePatternResolver().getResources("classpath*:com/zk/*/dictionary/*.properties")) {
				Properties p = new Properties() {
					private static final long serialVersionUID = 1L;

					@Override
					@SuppressWarnings("unchecked")
					public synchronized Object put(Object k, Object v) {
						String s = (String) k;
						int dot = s.indexOf('.');
						if (dot > 0) {
							((Map<String, String>) dictionarys.computeIfAbsent(s.substring(0, dot), n -> new LinkedHashMap<String, String>()))
									.put(s.substring(dot + 1), (String) v);
						}
						return super.put(k, v);
					}
				};
				try (Reader in = new InputStreamReader(r.getInputStream(), StandardCharsets.UTF_8)) {
					p.load(in);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static DictionaryMemoryUtils getInstance() {
		return instance;
	}

	public Map<String, Object> getDictionarysMap() {
		return dictionarys;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getMapByNickName(String nick) {
		return (Map<String, String>) dictionarys.get(nick);
	}
}
