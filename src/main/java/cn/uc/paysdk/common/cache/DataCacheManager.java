/*
 * Keeps string values in an in-memory LRU cache, each with an expiry time in epoch seconds. set
 * stamps each entry with the current second plus the given number of seconds. get drops an entry
 * lazily when it is read after that time, while getNotCareExpire returns it regardless. The
 * LruCache measures entries as characters times two, so its capacity acts as a byte budget.
 */
package cn.uc.paysdk.common.cache;

import android.annotation.SuppressLint;
import android.util.LruCache;

public class DataCacheManager {

	@SuppressWarnings("unused")
	private static final String CLASS_NAME = DataCacheManager.class.getSimpleName();

	public static final int DEFAULT_CACHE_SIZE = 100 * 1024; // 100K
	public static final int DELETE_CACHE_DALAY_TIME = 24 * 60 * 60; // 24h(S)

	private LruCache<String, CacheEntry> mLruCache;

	public String mCachePrefix = "cache_";

	@SuppressLint("NewApi")
	public DataCacheManager(int size) {
		// Sizes below 100K are raised to the default, so the budget never drops under that.
		if (size < DEFAULT_CACHE_SIZE) {
			size = DEFAULT_CACHE_SIZE;
		}
		mLruCache = new LruCache<String, CacheEntry>(size) {
			@Override
			protected int sizeOf(String key, CacheEntry value) {
				// Two bytes per char: a 10-char value counts as 20 toward the limit.
				return value.value.length() * 2;
			}
		};
	}

	public boolean deleteExpiredCache() {
		return true;
	}

	@SuppressLint("NewApi")
	public CacheEntry get(String key) {
		CacheEntry entry = mLruCache.get(key);
		if (entry != null) {
			// Expiry is compared in whole seconds: an entry set at second 1000 with expire 60 is
			// removed on the first get after second 1060.
			if (entry.expireTime < System.currentTimeMillis() / 1000) {
				entry = null;
				mLruCache.remove(key);
			} else {
				entry.type = 0;
			}
		}
		return entry;
	}

	/**
	 * get and set do not add the prefix themselves, so callers must pass the prefixed key
	 * consistently.
	 */
	public String getCacheKey(String key) {
		return mCachePrefix + key;
	}

	@SuppressLint("NewApi")
	public CacheEntry getNotCareExpire(String key) {
		CacheEntry entry = mLruCache.get(key);
		if (entry != null) {
			entry.type = 0;
		} else {
			entry = null;
		}
		return entry;
	}

	/**
	 * Returns null for a missing or expired key.
	 */
	public String getString(String key) {
		String strValue = null;

		CacheEntry entry = get(key);
		if (entry != null) {
			if (entry.type == 0) {
				strValue = entry.value;
			} else {
				if (entry.expireTime < System.currentTimeMillis() / 1000) {
					remove(key);
				} else {
					strValue = entry.value;
				}
			}
		}
		return strValue;
	}

	@SuppressLint("NewApi")
	public boolean remove(String key) {
		boolean result = false;
		if (key != null) {
			mLruCache.remove(key);
			result = true;
		}
		return result;
	}

	public void set(String key, String value, int expire) {
		set(key, value, expire, false);
	}

	@SuppressLint("NewApi")
	public void set(String key, String value, int expire, boolean secret) {
		long baseTime = System.currentTimeMillis() / 1000;
		// A negative expire makes the entry already expired for get, while zero keeps it until the
		// next second, because get uses a strict less-than.
		baseTime += expire;
		mLruCache.put(key, new CacheEntry(value, baseTime,
				0));
	}

	public void setCachePrefix(String prefix) {
		mCachePrefix = prefix;
	}
}
