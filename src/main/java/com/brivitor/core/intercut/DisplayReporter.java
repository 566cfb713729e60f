/*
 * Sends one report for an ad to its own fixed endpoint, with the ad id, track id and from=intercut
 * marker appended to the user parameters. After the request it calls AdRotator.rotateAds, so each
 * report also queues preloads for the ads that follow the last one displayed.
 */
package com.brivitor.core.intercut;

import com.brivitor.core.ads2.HttpHelper;
import com.brivitor.core.ads2.UserParams;

import java.io.UnsupportedEncodingException;

final class DisplayReporter implements Runnable {
	private final String adId;
	private final String trackId;

	DisplayReporter(String adId, String trackId) {
		this.adId = adId;
		this.trackId = trackId;
	}

	public final void run() {
		String userParams = UserParams.buildUserParamsWithFallback();
		byte[] codeBytes = { 104, 116, 116, 112, 58, 47, 47, 99, 117, 116, 46,
				113, 117, 109, 105, 46, 99, 111, 109, 47, 97, 112, 105, 47,
				115, 100, 107, 47, 105, 110, 116, 101, 114, 99, 117, 116, 47,
				115, 116, 97, 116, 47, 100, 105, 115, 112, 108, 97, 121, 101,
				100, 63 };

		try {
			String url = new String(codeBytes, "utf-8");
			StringBuilder paramBuilder = new StringBuilder(String.valueOf(userParams));
			paramBuilder.append("&ad_id=");
			paramBuilder.append(adId);
			paramBuilder.append("&track_id=");
			paramBuilder.append(trackId);
			paramBuilder.append("&from=intercut&");

			HttpHelper.request(url, paramBuilder.toString());
			// Runs only after HttpHelper.request returns and only when URL decoding succeeded.
			AdRotator.rotateAds();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
