package cn.uc.paysdk.common.cache;

/**
 * A cached string and the second after which it is stale; type is kept as given.
 */
public class CacheEntry {

	public String value;
	/** seconds since the epoch after which the entry is stale */
	public long expireTime;
	public int type;

	public CacheEntry(String value, long expireTime, int type) {
		this.value = value;
		this.expireTime = expireTime;
		this.type = type;
	}
}
