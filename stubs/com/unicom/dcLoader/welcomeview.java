/*
 * Stand-in for China Unicom's SDK welcome screen: it shows itself for a second, then starts the activity
 * that the app's string g_class_name names and finishes.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

public class welcomeview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getApplicationInfo().loadLabel(getPackageManager()));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(0xFFC62828);
		setContentView(view);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String className = getString(getResources().getIdentifier("g_class_name", "string", getPackageName()));
				startActivity(new Intent().setClassName(welcomeview.this, className));
				finish();
			}
		}, 1000);
	}
}
