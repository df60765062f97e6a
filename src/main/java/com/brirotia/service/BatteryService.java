/*
 * Registers two receivers when the service is created and unregisters the same two when it is
 * destroyed, so they live exactly as long as the service. The battery receiver writes a percentage
 * into the Store singleton, and the screen receiver is an onRestartReceiver instance.
 */
package com.brirotia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.brirotia.receivers.onRestartReceiver;
import com.brirotia.src.data.Store;

/**
 * Keeps Store's battery percent, which the clock draws as its charge arc, and while it runs lets
 * screen off and on reach onRestartReceiver, which Android delivers only to registered receivers.
 */
public class BatteryService extends Service {
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Integer percent of the reported scale, rounded down: level 30 of scale 60 gives 50.
			// Missing extras fall back to level 0 and scale 100.
			Store.getInstance().battery = level * 100 / scale;
		}
	};
	private BroadcastReceiver screenReceiver = new onRestartReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		// Battery-changed is sticky, so registering delivers the current level at once instead of
		// waiting for the next change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screen.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screen);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
}
