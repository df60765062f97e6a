/*
 * Drives a home-screen widget with five buttons for Wi-Fi, Bluetooth, GPS, screen rotation and
 * airplane mode. onUpdate and onReceive both build the layout, give each button a PendingIntent
 * that starts the Diesel service with one of the INTENT_TOGGLE_* actions, and call updateStatus to
 * set every switch image from live system state. When one of those actions reaches onReceive, it
 * flips the matching setting, or opens a settings screen for GPS and for a refused airplane
 * broadcast. It then pushes one RemoteViews to every instance of the provider. onUpdate also
 * starts BatteryService.
 */
package com.brirotia;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.brirotia.service.BatteryService;

public class WidgetToggle extends AppWidgetProvider {

	public void onEnabled(Context context) {
		// ЗАПУСК
		super.onEnabled(context);
	}

	// ОБНОВЛЕНИЕ
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int [] appWidgetIds) {

		// Each widget instance gets its own RemoteViews with the same five button intents; with no
		// ids, N is zero and only the service start below runs.
		int N = appWidgetIds.length;   
		for (int i = 0; i < N; i++) {  

			int appWidgetId = appWidgetIds[i];     

			final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_toogle_layout);      

			PendingIntent pending = setPendingIntent(context, INTENT_TOGGLE_WIFI); 
			rv.setOnClickPendingIntent(R.id.toogleWifi, pending);

			PendingIntent pendingBlueTooth = setPendingIntent(context, INTENT_TOGGLE_BLUE_TOOTH);
			rv.setOnClickPendingIntent(R.id.toogleBlueTooth, pendingBlueTooth);

			PendingIntent pendingGps = setPendingIntent(context, INTENT_TOGGLE_GPS);
			rv.setOnClickPendingIntent(R.id.toogleGPS, pendingGps);

			PendingIntent pendingRotation = setPendingIntent(context, INTENT_TOGGLE_SCREEN_ROTATION);
			rv.setOnClickPendingIntent(R.id.toogleRotate, pendingRotation);

			PendingIntent pendingAirPlane = setPendingIntent(context, INTENT_TOGGLE_FLY);
			rv.setOnClickPendingIntent(R.id.toogleAirPlane, pendingAirPlane);

			appWidgetManager.updateAppWidget(appWidgetId, rv);

			updateStatus(context, rv);			
		}
		// Started once per onUpdate call, after the loop, however many widget ids were updated.
		context.startService(new Intent(context, BatteryService.class));

	}

	/**
	 * Builds the click intent for one button: an explicit intent for the Diesel service whose
	 * action is the toggle name, so the action string is what tells the buttons apart.
	 */
	private PendingIntent setPendingIntent(Context context, String todo) {
		// устанавливаем интент на кнопку
		Intent intent = new Intent(context, Diesel.class);
		intent.setAction(todo);
		// Every button uses request code 0 and no flags. The system still keeps one PendingIntent
		// per action because actions take part in intent matching, and a second call with the same
		// action returns the existing one.
		return PendingIntent.getService(context, 0, intent, 0);
	}

	/**
	 * Handles both the toggle actions and the provider's standard broadcasts; every path,
	 * including the fall-through to super, ends with a fresh status image set pushed to all
	 * instances.
	 */
	public void onReceive(Context context, Intent intent) {  

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews rv =  new RemoteViews(context.getPackageName(), R.layout.widget_toogle_layout);
		// The update below replaces the widget's views, so the buttons are wired again here.
		rv.setOnClickPendingIntent(R.id.toogleWifi, setPendingIntent(context, INTENT_TOGGLE_WIFI));
		rv.setOnClickPendingIntent(R.id.toogleBlueTooth, setPendingIntent(context, INTENT_TOGGLE_BLUE_TOOTH));
		rv.setOnClickPendingIntent(R.id.toogleGPS, setPendingIntent(context, INTENT_TOGGLE_GPS));
		rv.setOnClickPendingIntent(R.id.toogleRotate, setPendingIntent(context, INTENT_TOGGLE_SCREEN_ROTATION));
		rv.setOnClickPendingIntent(R.id.toogleAirPlane, setPendingIntent(context, INTENT_TOGGLE_FLY));

		final String action = intent.getAction();
		// DISABLED and DISABLING count as off and switch Wi-Fi on; every other state, including
		// ENABLING and UNKNOWN, switches it off, so a tap while it is still enabling turns it back
		// off.
		if (action.equals(INTENT_TOGGLE_WIFI )) {
			// Shows the in-progress image at once; updateStatus below sets this image again from
			// the state read after the request, so it stays only while that state is neither
			// enabled nor disabled.
			rv.setImageViewResource(R.id.toogleImageWifi, R.drawable.switcher_hold);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			int stat = wifiManager.getWifiState();          		
			if (stat == WifiManager.WIFI_STATE_DISABLED || stat == WifiManager.WIFI_STATE_DISABLING )
				wifiManager.setWifiEnabled(true);
			else 
				wifiManager.setWifiEnabled(false);

		} else if (action.equals(INTENT_TOGGLE_BLUE_TOOTH)) {
			rv.setImageViewResource(R.id.toogleImageBlueTooth, R.drawable.switcher_hold);
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// getDefaultAdapter gives null on devices without Bluetooth; the tap then changes
			// nothing and updateStatus shows the hold image.
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled())
					mBluetoothAdapter.disable();
				else
					mBluetoothAdapter.enable();
			}
		} else if (action.equals(INTENT_TOGGLE_GPS)) {        		
			if (gpsIsOn(context)) 				
				rv.setImageViewResource(R.id.toogleImageGPS, R.drawable.switcher_hold);
			// GPS is never switched here; the tap opens the location settings screen whichever
			// state GPS is in.
			showGPSSettingsScreen(context);
		} else if (action.equals(INTENT_TOGGLE_SCREEN_ROTATION)) {        		
			Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
			// Flips auto-rotation: any nonzero value is read as on and written back as 0, and 0
			// becomes 1.
			if (isRotation(context))
				Settings.System.putInt(context.getContentResolver(),	Settings.System.ACCELEROMETER_ROTATION, 0);
			else
				Settings.System.putInt(context.getContentResolver(),	Settings.System.ACCELEROMETER_ROTATION, 1);
		} else if (action.equals(INTENT_TOGGLE_FLY)) {
			rv.setImageViewResource(R.id.toogleImageAirPlane, R.drawable.switcher_hold);
			boolean isEnabled =  isAirplaneModeOn(context);
			// Writes the opposite of the current value: 1 (on) becomes 0 and anything else becomes
			// 1.
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, isEnabled?0:1);

			// Post an intent to reload
			Intent intentFly = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// The extra carries the new state, the negation of the value read before the write.
			intentFly.putExtra("state", !isEnabled);
			try {
				context.sendBroadcast(intentFly);
			} catch (SecurityException e) {
				// Only system apps may announce the change since Android 4.2; there the user
				// switches airplane mode in its settings screen.
				Intent flySettings = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				// The new-task flag is required to start an activity from a context that is not an
				// activity.
				flySettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(flySettings);
			}
		}
		else {
			// Standard provider broadcasts go to the base class, which dispatches them to
			// onUpdate, onEnabled and the like; the status push below still runs afterwards.
			super.onReceive(context, intent);
		}

		updateStatus(context, rv);

		// Addressing the provider by component updates every placed instance with the same views,
		// where onUpdate addresses them one id at a time.
		ComponentName cn = new ComponentName(context, this.getClass());
		appWidgetManager.updateAppWidget(cn, rv);        
	}

	/**
	 * The same constants label the button intents and are matched in onReceive, so a value changed
	 * here changes both sides together.
	 */
	final private static String INTENT_TOGGLE_WIFI =	"com.brirotia.INTENT_TOGGLE_WIFI";
	final private static String INTENT_TOGGLE_BLUE_TOOTH =	"com.brirotia.INTENT_TOGGLE_BLUE_TOOTH";
	final private static String INTENT_TOGGLE_GPS =	"com.brirotia.INTENT_TOGGLE_GPS";
	final private static String INTENT_TOGGLE_SCREEN_ROTATION =	"com.brirotia.INTENT_TOGGLE_SCREEN_ROTATION";
	final private static String INTENT_TOGGLE_FLY =	"com.brirotia.INTENT_TOGGLE_FLY";

	/**
	 * Only changes rv, setting all five switch images from live state; nothing appears until rv is
	 * passed to updateAppWidget. Wi-Fi and Bluetooth have three images, the hold one covering any
	 * transitional or unknown state; GPS, airplane and rotation are only on or off.
	 */
	private void updateStatus(Context context, RemoteViews rv) {
		int wifiState = getWifiState(context);
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			rv.setImageViewResource(R.id.toogleImageWifi, R.drawable.switcher_on);
		} else if (wifiState == WifiManager.WIFI_STATE_DISABLED)
			rv.setImageViewResource(R.id.toogleImageWifi, R.drawable.switcher_off);
		else
			rv.setImageViewResource(R.id.toogleImageWifi, R.drawable.switcher_hold);

		// 0 comes back when there is no adapter; it matches neither STATE_ON nor STATE_OFF, so the
		// hold image is shown.
		int blueToothStat = blueToothStatus(); 
		if (blueToothStat == BluetoothAdapter.STATE_ON)
			rv.setImageViewResource(R.id.toogleImageBlueTooth, R.drawable.switcher_on);
		else if (blueToothStat == BluetoothAdapter.STATE_OFF)
			rv.setImageViewResource(R.id.toogleImageBlueTooth, R.drawable.switcher_off);
		else
			rv.setImageViewResource(R.id.toogleImageBlueTooth, R.drawable.switcher_hold);

		if (gpsIsOn(context))
			setGpsOn(rv);
		else
			setGpsOff(rv);

		if (isAirplaneModeOn(context)) {
			setAirPlaneOn(rv);
		} else
			setAirPlaneOff(rv);

		if (isRotation(context))
			setRotationOn(rv);
		else
			setRotationOff(rv);

		AudioManager am =	(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
		if (am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {

		}
	}

	private int getWifiState(Context context) {	
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getWifiState();
	}

	/**
	 * Returns a boxed Boolean from the GPS provider check; callers use it directly in conditions.
	 */
	private Boolean gpsIsOn(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE );
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private int blueToothStatus() {
		// Default for devices without a Bluetooth adapter, kept apart from the adapter's real
		// state codes.
		int res = 0;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null)
			res = mBluetoothAdapter.getState();
		return res;
	}

	private void setGpsOff(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageGPS, R.drawable.switcher_off);
	}

	private void setGpsOn(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageGPS, R.drawable.switcher_on);
	}

	// BLUE TOOTH

	private void setBlueToothOff(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageBlueTooth, R.drawable.switcher_off);
	}
	private void setBlueToothOn(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageBlueTooth, R.drawable.switcher_on);
	}

	// AIR PLANE
	private void setAirPlaneOff(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageAirPlane, R.drawable.switcher_off);
	}
	private void setAirPlaneOn(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageAirPlane, R.drawable.switcher_on);
	}

	// VIBRATION
	private void setVibrationOff(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageRotate, R.drawable.switcher_off);
	}
	private void setVibrationOn(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageRotate, R.drawable.switcher_on);
	}

	// ROTATION
	private void setRotationOff(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageRotate, R.drawable.switcher_off);
	}
	private void setRotationOn(RemoteViews rv) {
		rv.setImageViewResource(R.id.toogleImageRotate, R.drawable.switcher_on);
	}

	/**
	 * Static and needs only a context; FLAG_ACTIVITY_NEW_TASK is needed because it is called from
	 * the receiver, not from an activity.
	 */
	private static void showGPSSettingsScreen(Context appContext) {
		Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(myIntent);
	}

	/**
	 * Reads 0 when the setting is absent; only exactly 1 counts as on.
	 */
	private boolean isAirplaneModeOn(Context con) {
		int res = Settings.System.getInt(con.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);    	
		return res==1?true:false;
	}

	/**
	 * Unlike the airplane check, any nonzero value counts as on; a missing setting reads as 0,
	 * off.
	 */
	private static boolean isRotation(Context con) {
		int res = Settings.System.getInt(con.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);    	
		return res!=0?true:false;
	}


}
