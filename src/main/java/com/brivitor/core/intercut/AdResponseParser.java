/*
 * Parses a fetch response into AdItem objects in the shared AdStore. Returns the response's
 * "state" string, or "error" when the JSON cannot be read.
 */
package com.brivitor.core.intercut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponseParser {
	
	public static String parseAdResponse(String json) {
		
		try {
			JSONObject rootObj = new JSONObject(json);
			String status = rootObj.getString("state");
			// A missing "state" or "data" key throws before the store is cleared, so the previous
			// ads stay in place.
			JSONArray adObjs = rootObj.getJSONArray("data");

			int count = adObjs.length();
			AdStore adList = AdStore.getInstance();
			// Clearing also resets the ready flag, and the list then holds only the ads from this
			// response.
			adList.clear();

			for (int i = 0; i < count; i++) {
				JSONObject adObj = adObjs.getJSONObject(i);
				if (adObj != null) {
					AdItem ad = new AdItem();

					// Missing keys become empty strings, so later string calls such as
					// equalsIgnoreCase on the ad id do not receive null.
					ad.setAdId(adObj.has("ad_id") ? adObj.getString("ad_id")
							: "");
					ad.setAppName(adObj.has("app_name") ? adObj
							.getString("app_name") : "");
					ad.setPackageName(adObj.has("package_name") ? adObj
							.getString("package_name") : "");

					ad.setTrackId(adObj.has("track_id") ? adObj
							.getString("track_id") : "");
					ad.setTargetUrl(adObj.has("target_url") ? adObj
							.getString("target_url") : "");
					ad.setPictureUrl(adObj.has("picture_url") ? adObj
							.getString("picture_url") : "");

					// determine installed state
					if (!AdHelper.isPackageInstalled(ad.getPackageName())) {
						ad.setState(AdState.NOT_INSTALLED);
					} else {
						ad.setState(AdState.INSTALLED);
					}

					adList.addAd(ad);
				}

			}
			
			return status != null ? status : "error";

		} catch (JSONException e) {
			// A failure partway through leaves the ads parsed so far in the store and returns
			// "error".
			e.printStackTrace();
		}
		
		return "error";
	}

}
