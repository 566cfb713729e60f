/*
 * Repeats ad fetches on the shared executor until a FetchCallback clears running after a
 * successful response, waiting between submissions.
 */
package com.brivitor.core.intercut;

final class FetchLoop implements Runnable {

	FetchLoop(AdFetcher fetcher) {
		this.fetcher = fetcher;
		running = true;
		delayNext = false;
	}

	final AdFetcher fetcher;
	/**
	 * The field is volatile because FetchCallback writes it from an executor thread while this
	 * loop reads it.
	 */
	volatile boolean running;
	boolean delayNext;

	public final void run() {

		while (running) {

			final FetchCallback callback = new FetchCallback(this);
			if (!AdHelper.getExecutor().isShutdown()) {
				AdHelper.getExecutor().execute(
						new AdFetchTask(fetcher, callback));
			}

			// wait before the next request
			delayNext = true;
			try {
				if (delayNext) {
					Thread.sleep(15 * 1000);
					delayNext = false;
				} else {
					Thread.sleep(2 * 1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
