package com.brivitor.core.intercut;

final class FetchCallback implements ResultCallback {
	final FetchLoop loop;

	FetchCallback(FetchLoop loop) {
		this.loop = loop;
	}

	public final void onError(Exception exception) {

		if (AdFetcher.getCallback(FetchLoop.getFetcher(this.loop)) != null) {
			AdFetcher.getCallback(FetchLoop.getFetcher(this.loop))
					.onError(exception);
		}
	}

	public final void onSuccess(String status) {
		FetchLoop.getFetcher(loop);
		new AdResponseParser();
		if (!"success".equalsIgnoreCase((String) AdResponseParser.parseAdResponse(status))) {
			onError(new Exception(status));
			return;
		}
		if (AdFetcher.getCallback(FetchLoop.getFetcher(this.loop)) != null) {

			AdFetcher.getCallback(FetchLoop.getFetcher(this.loop))
					.onSuccess(status);

		}

		loop.running = false;
		AdRotator.rotateAds();
	}
}
