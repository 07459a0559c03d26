package com.evvavo.commons.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Keeps each value for the time given to put. A value whose time has run out reads as absent and
 * is removed. Safe for concurrent callers.
 */
public class Cache<K, V> {
	private ConcurrentHashMap<K, Entry<V>> map = new ConcurrentHashMap<K, Entry<V>>();

	public V get(K key) {
		Entry<V> entry = map.get(key);
		if (entry == null) {
			return null;
		}
		if (System.nanoTime() - entry.expireAt >= 0) {
			map.remove(key, entry);
			return null;
		}
		return entry.value;
	}

	public void put(K key, V value, long timeout, TimeUnit unit) {
		map.put(key, new Entry<V>(value, System.nanoTime() + unit.toNanos(timeout)));
	}

	private static class Entry<V> {
		V value;
		long expireAt;

		Entry(V value, long expireAt) {
			this.value = value;
			this.expireAt = expireAt;
		}
	}
}
