// Stand-in for the platform's Redis client (com.zk.common.util.Redis): one Jedis pool, host/port from settings
// redis.host/redis.port; each call borrows a pooled connection and returns it.
package com.zk.common.util;

import java.util.List;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class Redis {
	private static final Redis instance = new Redis();
	private final JedisPool pool = new JedisPool(PropertiesUtil.getValue("redis.host"),
			Integer.parseInt(PropertiesUtil.getValue("redis.port").trim()));

	private Redis() {
	}

	public static Redis getInstance() {
		return instance;
	}

	public void lpush(String key, String... values) {
		try (Jedis j = pool.getResource()) {
			j.lpush(key, values);
		}
	}

	public void rpush(String key, String... values) {
		try (Jedis j = pool.getResource()) {
			j.rpush(key, values);
		}
	}

	public String lpop(String key) {
		try (Jedis j = pool.getResource()) {
			return j.lpop(key);
		}
	}

	public void lrem(String key, long count, String value) {
		try (Jedis j = pool.getResource()) {
			j.lrem(key, count, value);
		}
	}

	public List<String> lrange(String key) {
		try (Jedis j = pool.getResource()) {
			return j.lrange(key, 0, -1);
		}
	}

	public String get(String key) {
		try (Jedis j = pool.getResource()) {
			return j.get(key);
		}
	}

	public void set(String key, String value) {
		try (Jedis j = pool.getResource()) {
			j.set(key, value);
		}
	}

	public void del(String... keys) {
		try (Jedis j = pool.getResource()) {
			j.del(keys);
		}
	}

	public boolean exists(String key) {
		try (Jedis j = pool.getResource()) {
			return j.exists(key);
		}
	}

	public void expire(String key, int seconds) {
		try (Jedis j = pool.getResource()) {
			j.expire(key, seconds);
		}
	}

	public void sadd(String key, String... members) {
		try (Jedis j = pool.getResource()) {
			j.sadd(key, members);
		}
	}

	public Set<String> smembers(String key) {
		try (Jedis j = pool.getResource()) {
			return j.smembers(key);
		}
	}
}
