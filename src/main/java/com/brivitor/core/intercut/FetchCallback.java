/*
 * Passes one AdFetchTask result back to the fetcher's callback. A response whose parsed state is
 * not "success" is turned into an error. A successful one stops the FetchLoop and starts picture
 * preloading.
 */
package com.brivitor.core.intercut;

final class FetchCallback implements ResultCallback {
	final FetchLoop loop;

	FetchCallback(FetchLoop loop) {
		this.loop = loop;
	}

	public final void onError(Exception exception) {

		if (AdFetcher.getCallback(loop.fetcher) != null) {
			AdFetcher.getCallback(loop.fetcher)
					.onError(exception);
		}
	}

	public final void onSuccess(String result) {
		// Parsing here also refills the shared AdStore as a side effect, before success or failure
		// is decided.
		if (!"success".equalsIgnoreCase(AdResponseParser.parseAdResponse(result))) {
			onError(new Exception(result));
			return;
		}
		if (AdFetcher.getCallback(loop.fetcher) != null) {

			AdFetcher.getCallback(loop.fetcher)
					.onSuccess(result);

		}

		// The loop exits after its current sleep ends, while an error leaves it running so that it
		// fetches again.
		loop.running = false;
		AdRotator.rotateAds();
	}
}
