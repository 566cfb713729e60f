/*
 * Sends one report for an ad when run. It takes the shared user parameter string and appends the
 * ad id, the track id and a from=intercut marker. It then passes that string, with a fixed
 * endpoint URL, to HttpHelper.request and ignores the response.
 */
package com.brivitor.core.intercut;

import com.brivitor.core.ads2.HttpHelper;
import com.brivitor.core.ads2.UserParams;

import java.io.UnsupportedEncodingException;

public class ActionReporter implements Runnable {

	private final String adId;
	private final String trackId;

	public ActionReporter(String adId, String trackId) {
		this.adId = adId;
		this.trackId = trackId;
	}

	@Override
	public final void run() {
		String params = UserParams.buildUserParamsWithFallback();
		// The endpoint URL is kept as bytes and turned into a String inside the try block, because
		// the charset-name String constructor declares UnsupportedEncodingException.
		byte codeBytes[] = {104, 116, 116, 112, 58, 47, 47, 99, 117, 116, 46, 113, 117, 109, 105, 46, 99, 111, 109, 47, 97, 112, 105, 47, 115, 100, 107, 47, 105, 110, 116, 101, 114, 99, 117, 116, 47, 115, 116, 97, 116, 47, 97, 99, 116, 105, 118, 101, 100, 63};
		try {
			String url = new String(codeBytes, "utf-8");
			// String.valueOf turns a null params into the text "null" instead of throwing, so the
			// builder always starts with some text.
			StringBuilder paramBuilder = new StringBuilder(String.valueOf(params));
			paramBuilder.append("&ad_id=");
			paramBuilder.append(adId);
			paramBuilder.append("&track_id=");
			paramBuilder.append(trackId);
			// The trailing ampersand leaves the query open for whatever HttpHelper.request
			// appends.
			paramBuilder.append("&from=intercut&");

			HttpHelper.request(url, paramBuilder.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
