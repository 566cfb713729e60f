/*
 * Timer task that downloads one picture URL through AdUtils.downloadFile when AdFetchTask's Timer
 * fires it two seconds after scheduling.
 */
package com.brivitor.core.intercut;

import com.brivitor.core.ads2.AdUtils;
import com.brivitor.core.ads2.PopupAd;

import java.util.TimerTask;

final class SecondImagePreload extends TimerTask{

	private final String url3;
	final AdFetchTask owner;
	SecondImagePreload(AdFetchTask owner,String url) {
		this.owner = owner;
		this.url3 = url;
	}
	
	@Override
	public final void run() {
		AdUtils.downloadFile(PopupAd.context, url3);
	}

}
