package com.sybetro.CatWar2;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of purchase results: CatWar2 overrides handleMessage, IAPListener obtains its messages.
 */
public class IAPHandler extends Handler {

	/**
	 * Messages are handled on the given looper's thread, not the sender's.
	 */
	public IAPHandler(Looper looper) {
		super(looper);
	}
}
