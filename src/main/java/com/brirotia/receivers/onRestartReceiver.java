/*
 * Tracks screen state in Store's static off flag on screen-off and screen-on broadcasts; any other
 * action re-registers widget services through Widget.registerServices.
 */
package com.brirotia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brirotia.src.data.Store;
import com.brirotia.src.screens.Widget;

public class onRestartReceiver extends BroadcastReceiver {		
	@Override
	public void onReceive(Context context, Intent intent) {	
		Log.d("DEBUG", "onRestartReceiver");
		// Screen events only flip the flag and do not re-register services.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {		
			Store.getInstance().off = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Store.getInstance().off = false;
		} else 					
			Widget.registerServices(context);				
	}	
}
