/*
 * Issues random 64-character connection ids and later checks that a presented id was issued and
 * has not aged out. A lazily created singleton holds a map from each id to its issue time.
 * generateConnectionId draws ids until it finds an unused one. isValidConnectionId prunes old
 * entries before looking the id up.
 */
package com.autonavi.link.protocol.http;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SecurityManager {
	public static final String CONNECTION_ID = "connectionId";
	private Map<String, Long> connectionTimes = new HashMap<String, Long>();
	private long lastCleanupTime;
	{
		lastCleanupTime = System.currentTimeMillis();
	}

	private static SecurityManager instance;

	private SecurityManager() {
	}

	public synchronized static SecurityManager getInstance() {
		if (instance == null) {
			instance = new SecurityManager();
		}
		return instance;
	}

	public String generateConnectionId() {
		String connectionId = null;
		while (true) {
			// Each id has 64 characters from a 62-symbol alphabet. It is built outside the lock,
			// so only the check-and-insert is serialized.
			connectionId = randomString(64);
			synchronized (this) {
				// The membership test and the put share one lock, so two threads cannot claim the
				// same id. A collision just loops for a fresh draw.
				if (!connectionTimes.containsKey(connectionId)) {
					connectionTimes.put(connectionId,
							System.currentTimeMillis());
					break;
				}
			}
		}
		return connectionId;
	}

	public synchronized boolean isValidConnectionId(String connectionId) {
		boolean isValid = false;
		if (connectionId != null && !connectionId.isEmpty()) {
			// Pruning is throttled, so an id older than a day is still accepted until a cleanup
			// pass actually runs.
			removeExpired();
			isValid = connectionTimes.containsKey(connectionId);
		}
		return isValid;
	}

	// Drops ids older than a day, at most once an hour unless the map grows past 1000 entries
	private synchronized void removeExpired() {
		long now = System.currentTimeMillis();
		if (connectionTimes.size() > 1000 || now - lastCleanupTime > (1 * 60 * 60 * 1000)) {
			lastCleanupTime = now;
			Iterator<Map.Entry<String, Long>> iterator = connectionTimes.entrySet().iterator();
			while (iterator.hasNext()) {
				Long timestamp = iterator.next().getValue().longValue();
				// 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int without overflow.
				if (now - timestamp > (24 * 60 * 60 * 1000)) {
					iterator.remove();
				}
			}
		}
	}

	private String randomString(int length) {
		final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		// A new SecureRandom is created on every call.
		Random random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

}
