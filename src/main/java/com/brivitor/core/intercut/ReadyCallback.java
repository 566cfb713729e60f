/*
 * Callback for AdManager's fetch: a success marks the shared AdStore ready, and errors are
 * ignored.
 */
package com.brivitor.core.intercut;

final class ReadyCallback implements ResultCallback {
	final AdManager manager;

	ReadyCallback(AdManager manager) {
		this.manager = manager;
	}

	public final void onSuccess(String result) {
		AdStore cache = AdStore.getInstance();

		cache.setReady(true);

	}

	public final void onError(Exception exception) {

	}
}
