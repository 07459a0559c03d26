/*
 * Checks that a cached value reads back within its timeout and reads as absent once that timeout
 * has passed.
 */
package com.evvavo.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CacheTest {

	@Test
	public void valueIsGoneOnceItsTimeRunsOut() throws InterruptedException {
		Cache<String, String> cache = new Cache<String, String>();
		assertNull(cache.get("key"));
		cache.put("key", "value", 300, TimeUnit.MILLISECONDS);
		assertEquals("value", cache.get("key"));
		// The extra 100 ms keeps the final read safely past expiry.
		Thread.sleep(400);
		assertNull(cache.get("key"));
	}
}
