/*
 * Resolves host names to IP addresses through HTTP DNS and rewrites URLs to use them. On a miss in
 * mapIpAddress, requestUCDNSForIP starts three RequestUCDNSAsyncTask lookups in parallel. It
 * blocks the calling thread until the first one succeeds or all three fail, and the winning
 * response is parsed into that map. The replaceHostURLToIpURL overloads swap a URL's host for a
 * cached or supplied IP. setUnusedIPFromCacheByHostName drops a host's resolved IP and records a
 * given IP that the next lookup reports to the servers. Both maps are guarded by the class lock.
 */
package cn.uc.paysdk.common.dns;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.cache.DataCacheManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UCDNSHelper {

	private static final String UCDNS_URL_CHINA_MOBILE = "http://203.0.113.1:8080/httpdns/request";

	private static final String UCDNS_URL_CHINA_UNICOM = "http://203.0.113.3:8080/httpdns/request";

	private static final String UCDNS_URL_CHINA_TELECOM = "http://203.0.113.2:8080/httpdns/request";

	/**
	 * Matches dotted IPv4 with a first octet of 1 to 255 and later octets of 0 to 255.
	 */
	private static Pattern mIPPattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
	/**
	 * Only clearCache uses this cache.
	 */
	static DataCacheManager cache = new DataCacheManager(DataCacheManager.DEFAULT_CACHE_SIZE);
	/**
	 * Maps host name to resolved IP; written by the success callback and cleared per host by
	 * setUnusedIPFromCacheByHostName.
	 */
	static Map<String, String> mapIpAddress = new HashMap<String, String>();
	static Map<String, String> mapUnusedIpAddress = new HashMap<String, String>();

	/**
	 * Stores host, result and reason in the log object; an unparseable URL is kept whole as the
	 * host name.
	 */
	public static void addStat(boolean result, String urlstr, UCDNSLog ucdns, String msg) {
		if (ucdns != null) {
			try {
				URL url = new URL(urlstr);
				String host = url.getHost();
				ucdns.setHostName(host);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				ucdns.setHostName(urlstr);
			}
			ucdns.setResult(result);
			ucdns.setReason(msg);
		}
	}

	public static boolean clearCache() {
		return cache.deleteExpiredCache();
	}

	/**
	 * Returns an empty string when url cannot be parsed.
	 */
	public static String getHostName(String url) {
		String hostname = "";
		try {
			URL temp = new URL(url);
			hostname = temp.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return hostname;
	}

	public static synchronized String getIPFromCacheByHostName(
			String hostNameStr) {
		String ret = null;
		if (mapIpAddress.containsKey(hostNameStr)) {
			ret = mapIpAddress.get(hostNameStr);
		}
		return ret;
	}

	public static synchronized String getUnusedIPFromCacheByHostName(
			String hostNameStr) {
		String ret = null;
		if (mapUnusedIpAddress.containsKey(hostNameStr)) {
			ret = mapUnusedIpAddress.get(hostNameStr);
		}
		return ret;
	}

	public static boolean isIP(String IPStr) {
		boolean ret = false;
		if (!TextUtils.isEmpty(IPStr)) {
			if (IPStr.length() < 7 || IPStr.length() > 15)
				ret = false;
			else {
				ret = mIPPattern.matcher(IPStr).find();
			}
		}
		return ret;
	}

	/**
	 * Returns null when the URL is malformed or its host has no cached IP, and the URL unchanged
	 * when its host is already an IP.
	 */
	public static String replaceHostURLToIpURL(String originUrlStr) {
		String ret = null;
		URL originURL = null;
		try {
			originURL = new URL(originUrlStr);
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", "replaceHostURLToIpURL originUrlStr: "
					+ originUrlStr);
			e.printStackTrace();
		}
		if (null != originURL) {
			String currentHostStr = originURL.getHost();
			if (!isIP(currentHostStr)) {
				String tempIP = getIPFromCacheByHostName(currentHostStr);
				if (null != tempIP) {
					// The lookbehind anchors the match right after "//" or "@", so only the host
					// is replaced and not the same text later in the path; quote and
					// quoteReplacement keep dots and dollar signs literal.
					ret = originUrlStr.replaceFirst("(?<=//|@)" + Pattern.quote(currentHostStr), Matcher.quoteReplacement(tempIP));
				}
			} else {
				// host is already an IP address
				ret = originUrlStr;
			}
		}

		return ret;
	}

	/**
	 * Unlike the one-argument form, this returns the input unchanged rather than null for a null
	 * IP, a malformed URL or a host that is already an IP.
	 */
	public static String replaceHostURLToIpURL(String originUrlStr,
			String replacementIP) {
		String ret = originUrlStr;
		if (null != replacementIP) {
			URL originURL = null;
			try {
				originURL = new URL(originUrlStr);
			} catch (MalformedURLException e) {
				Log.w("UCDNSHelper",
						" replaceHostURLToIpURL originUrlStr: " + originUrlStr
								+ " replacementIP: " + replacementIP);
				e.printStackTrace();
				return ret;
			}
			String currentHostStr = originURL.getHost();
			if (!isIP(currentHostStr)) {
				ret = originUrlStr.replaceFirst("(?<=//|@)" + Pattern.quote(currentHostStr), Matcher.quoteReplacement(replacementIP));
			}
		}

		return ret;
	}
	public static URL replaceHostURLToIpURL(URL originURL) {
		URL ret = originURL;
		String originUrlStr = originURL.toString();
		String targetUrlStr = replaceHostURLToIpURL(originUrlStr);
		// A null or unchanged result keeps the original URL object.
		if (null != targetUrlStr && !originUrlStr.equals(targetUrlStr)) {
			try {
				ret = new URL(targetUrlStr);
			} catch (MalformedURLException e) {
				Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: "
						+ targetUrlStr);
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static URL replaceHostURLToIpURL(URL originURL, String replacementIP) {
		URL ret = originURL;
		String originUrlStr = originURL.toString();
		String targetUrlStr = replaceHostURLToIpURL(originUrlStr, replacementIP);
		// A malformed rewritten string also leaves the original URL in place.
		if (!originUrlStr.equals(targetUrlStr)) {
			try {
				ret = new URL(targetUrlStr);
			} catch (MalformedURLException e) {
				Log.w("UCDNSHelper", " replaceHostURLToIpURL targetUrlStr: "
						+ targetUrlStr + " replacementIP: " + replacementIP);
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Blocks the calling thread until the lookups settle. It returns the input when that is
	 * already an IP, otherwise the cached IP for the host, or null.
	 */
	public static String requestUCDNSForIP(String hostStr) {
		String ret = isIP(hostStr) ? hostStr : null;

		if (!isIP(hostStr)) {
			ret = getIPFromCacheByHostName(hostStr);
			if (TextUtils.isEmpty(ret)) {
				final RequestUCDNSAsyncTask task_china_telecom = new RequestUCDNSAsyncTask();
				final RequestUCDNSAsyncTask task_china_mobile = new RequestUCDNSAsyncTask();
				final RequestUCDNSAsyncTask task_china_unicom = new RequestUCDNSAsyncTask();
				final Object blocker = new Object();
				// A one-element array lets the anonymous listener set the flag that the waiting
				// thread reads under blocker's lock.
				final boolean[] finished = new boolean[1];

				RequestUCDNSAsyncTask.OnCompleteListener listener = new RequestUCDNSAsyncTask.OnCompleteListener() {

					// Starts at one per task and each error decrements it; the first success sets
					// it to -1, so later successes are ignored and later errors can never bring it
					// to 0.
					int mRunningUCDNRequestTaskCount = 3;

					private void addStat(RequestUCDNSAsyncTask task, int deviceID) {
						if (task == task_china_telecom) {
						} else if (task == task_china_mobile) {
						} else if (task == task_china_unicom) {
						}
					}

					@Override
					public synchronized void onComplete(RequestUCDNSAsyncTask task, String result) {
						// The first success cancels the other two tasks; cancel(true) also
						// interrupts their threads.
						if (mRunningUCDNRequestTaskCount != -1) {
							mRunningUCDNRequestTaskCount = -1;
							if (task != task_china_telecom) {
								task_china_telecom.cancel(true);
							}
							if (task != task_china_mobile) {
								task_china_mobile.cancel(true);
							}
							if (task != task_china_unicom) {
								task_china_unicom.cancel(true);
							}
							// Records are separated by "|" and each is split on "_"; the first
							// part is "status`host" and the second the IP, so "200`a.com_<ip>"
							// maps a.com to that IP. Non-200 statuses, "empty" values and non-IP
							// values are skipped.
							String[] splits = result.split("\\|");
							if (splits != null && splits.length > 0) {
								for (String s : splits) {
									String[] item = s.split("\\_");
									if (item != null && item.length >= 2) {
										String status_string = item[0];
										String[] status = status_string.split("\\`");
										if (status != null && status.length == 2 && status[0].equalsIgnoreCase("200")) {
											if (!TextUtils.isEmpty(item[1]) && !item[1].equalsIgnoreCase("empty"))
												if (isIP(item[1])) {
													// Locks the class because the static synchronized
													// getters and setter use the same lock.
													synchronized (UCDNSHelper.class) {
														mapIpAddress.put(status[1], item[1]);
													}
												}
										}
									}
								}
							}
							addStat(task, 1);
							synchronized (blocker) {
								finished[0] = true;
								blocker.notify();
							}
						}
					}

					@Override
					public synchronized void onError(RequestUCDNSAsyncTask task) {
						mRunningUCDNRequestTaskCount--;
						addStat(task, 0);
						// The waiter is released only when all three tasks have failed, and the
						// method then returns whatever the map holds for the host.
						if (mRunningUCDNRequestTaskCount == 0) {
							synchronized (blocker) {
								finished[0] = true;
								blocker.notify();
							}
						}
					}
				};
				task_china_telecom.setOnCompleteListener(listener);
				task_china_mobile.setOnCompleteListener(listener);
				task_china_unicom.setOnCompleteListener(listener);

				try {
					task_china_telecom.executeOnExecutor(RequestUCDNSAsyncTask.THREAD_POOL_EXECUTOR, UCDNS_URL_CHINA_TELECOM, hostStr);
					task_china_mobile.executeOnExecutor(RequestUCDNSAsyncTask.THREAD_POOL_EXECUTOR, UCDNS_URL_CHINA_MOBILE, hostStr);
					task_china_unicom.executeOnExecutor(RequestUCDNSAsyncTask.THREAD_POOL_EXECUTOR, UCDNS_URL_CHINA_UNICOM, hostStr);

					synchronized (blocker) {
						// The loop checks the flag under the same lock, so a notify that arrives
						// before wait starts, or a spurious wakeup, does not hang or end the wait
						// early.
						while (!finished[0]) {
							blocker.wait();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reads the map again rather than the response, so a success that yielded no valid
				// IP still returns null.
				ret = getIPFromCacheByHostName(hostStr);
			}
		}

		return ret;
	}

	/**
	 * Removing the resolved IP forces the next requestUCDNSForIP to query again, and the lookup
	 * task sends ip as the unused address in that query.
	 */
	public static synchronized void setUnusedIPFromCacheByHostName(
			String hostNameStr, String ip) {
		if (mapUnusedIpAddress.containsKey(hostNameStr)) {
			mapUnusedIpAddress.remove(hostNameStr);
		}
		if (mapIpAddress.containsKey(hostNameStr)) {
			mapIpAddress.remove(hostNameStr);
		}
		mapUnusedIpAddress.put(hostNameStr, ip);
	}

}
