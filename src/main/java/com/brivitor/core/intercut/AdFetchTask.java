/*
 * Runs one ad request. It calls the fetch endpoint with the user parameters and checks the state
 * of the response. On a "success" state it saves the raw data array to preferences and picks three
 * entries whose apps are not installed, starting from a saved index. It downloads the first
 * picture at once and schedules the other two on timers at one and two seconds. A JSON failure is
 * only printed, so the raw response, which may be null, still reaches callback.onSuccess; any
 * other exception goes to onError.
 */
package com.brivitor.core.intercut;

import com.brivitor.core.ads2.AdUtils;
import com.brivitor.core.ads2.HttpHelper;
import com.brivitor.core.ads2.PopupAd;
import com.brivitor.core.ads2.PrefsHelper;
import com.brivitor.core.ads2.UserParams;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdFetchTask implements Runnable {
	final AdFetcher fetcher;
	private final ResultCallback callback;

	AdFetchTask(AdFetcher fetcher, ResultCallback callback) {
		this.fetcher = fetcher;
		this.callback = callback;
	}

	public final void run() {

		try {
			// get advertisement data
			byte codeBytes[] = {104, 116, 116, 112, 58, 47, 47, 99, 117, 116, 46, 113, 117, 109, 105, 46, 99, 111, 109, 47, 97, 112, 105, 47, 115, 100, 107, 47, 105, 110, 116, 101, 114, 99, 117, 116, 47, 103, 101, 116, 63};
			String url = new String(codeBytes, "utf-8");
			// The user parameters end with the same from=intercut marker that the reporters add.
			String params = UserParams.buildUserParamsWithFallback() + "&from=intercut&";
			String response = HttpHelper.request(url, params);

			if (response != null) {

				try {
					JSONObject config = new JSONObject(response);
					String configRes = config.getString("state");
					if (configRes.equalsIgnoreCase("success")) {

						JSONArray data = new JSONArray(config
								.getString("data"));
						PrefsHelper jsonprefs = new PrefsHelper(
								PopupAd.context, "qupoptu");
						int arrayindex = jsonprefs.getInt("previous");
						PrefsHelper pre = new PrefsHelper(PopupAd.context,
								"qupoptuarray");
						// The whole data array is stored as text under "previousarr", which
						// replaces the array from the previous fetch.
						pre.putString("previousarr", data.toString());

						PrefsHelper arrayPrefs = new PrefsHelper(
								PopupAd.context, "qupoptu");
						// The starting index comes from the "previous" preference, and the search
						// begins from that index.
						int firsti = arrayPrefs.getInt("previous");
						firsti = AdUtils.findUninstalledIndex(PopupAd.context,
								data, firsti);
						// The result is wrapped once by subtracting the array length. For example,
						// with 6 entries a result of 7 becomes 1.
						if (firsti >= data.length()) {
							firsti -= data.length();
						}
						// The second and third picks each start one past the previous pick, so the
						// three searches walk forward through the array.
						int secondi = AdUtils.findUninstalledIndex(
								PopupAd.context, data, firsti + 1);
						int thirdi = AdUtils.findUninstalledIndex(
								PopupAd.context, data, secondi + 1);

						// preload first image

						String url2 = ((JSONObject) data.get(secondi))
								.getString("picture_url");
						String url3 = ((JSONObject) data.get(thirdi))
								.getString("picture_url");
						String url1 = ((JSONObject) data.get(firsti))
								.getString("picture_url");
						AdFetcher.fetchImage(url1);

						// Each schedule call creates its own Timer and thread. The one-second and
						// two-second delays spread the downloads out after the first picture.
						new Timer().schedule(
								new FirstImagePreload(this, url2), 1000);
						new Timer().schedule(new SecondImagePreload(this, url3),
								2000);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// The callback is optional; without one, the outcome of the request is dropped.
			if (callback != null) {
				callback.onSuccess(response);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onError(e);
			}

		}

	}
}
