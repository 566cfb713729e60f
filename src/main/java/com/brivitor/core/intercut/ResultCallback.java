/*
 * Callback with two outcomes: onSuccess with the raw response string, or onError with the
 * exception.
 */
package com.brivitor.core.intercut;

public interface ResultCallback {
	void onSuccess(String result);

	void onError(Exception error);
}
