// Stand-in for the analytics library's FocusService: a bound service that takes the usage URL; it sends nothing anywhere.
package com.am.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class FocusService extends Service {

	private String mUsageUrl;

	@Override
	public IBinder onBind(Intent intent) {
		mUsageUrl = intent.getStringExtra("usage_url");
		return new Binder();
	}
}
