/*
 * Shows the dianxin layout as a splash screen, then on a worker thread waits 1.5 seconds, opens
 * the CatWar2 activity and finishes itself.
 */
package com.sybetro.CatWar2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sybetro.CatWar2.uc.R;

public class DianXin extends Activity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianxin);
		new Thread(new Runnable() {
			public void run() {
				// doSomeWork
				dowork();
				// Start new Activity
				Intent mainIntent = new Intent(DianXin.this,CatWar2.class);
				startActivity(mainIntent);
				// Kill when finished
				finish();
			}

			private void dowork() {
				try {
					// Sleeping on the worker thread keeps the UI thread free to draw the layout;
					// an interrupt only ends the wait early.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
