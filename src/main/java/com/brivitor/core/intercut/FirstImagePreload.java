/*
 * Timer task that downloads one picture URL through AdUtils.downloadFile when AdFetchTask's Timer
 * fires it one second after scheduling.
 */
package com.brivitor.core.intercut;

import com.brivitor.core.ads2.AdUtils;
import com.brivitor.core.ads2.PopupAd;

import java.util.TimerTask;

final class FirstImagePreload extends TimerTask{

	private final String url2;
	final AdFetchTask owner;
	FirstImagePreload(AdFetchTask owner,String url) {
		this.owner = owner;
		this.url2 = url;
	}
	
	@Override
	public final void run() {
		AdUtils.downloadFile(PopupAd.context, url2);
	}

}
