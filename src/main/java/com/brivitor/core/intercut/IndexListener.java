/*
 * Callback interface that receives a new integer index through onIndexChanged.
 */
package com.brivitor.core.intercut;

public interface IndexListener {
	void onIndexChanged(int index);
}
