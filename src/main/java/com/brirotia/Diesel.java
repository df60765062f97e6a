/*
 * Receives requests on the IntentService worker thread and re-sends each of the five toggle
 * actions defined in Property as a broadcast. Each broadcast keeps the same action and carries an
 * empty INTENT_WIDGET_DO extra; any other action is dropped.
 */
package com.brirotia;

import android.app.IntentService;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.brirotia.src.data.Store;
import com.brirotia.src.properties.Property;

public class Diesel extends IntentService
{
    private static Store store = Store.getInstance();

    private WifiManager wifiManager;

    public Diesel()
    {
        super("Diesel");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(Property.INTENT_TOGGLE_WIFI))
        {
            sendIntent(action, "");
        } else if (action.equals(Property.INTENT_TOGGLE_BLUE_TOOTH))
        {
            sendIntent(action, "");
        } else if (action.equals(Property.INTENT_TOGGLE_GPS))
        {
            sendIntent(action, "");
        } else if (action.equals(Property.INTENT_TOGGLE_SCREEN_ROTATION))
        {
            sendIntent(action, "");
        } else if (action.equals(Property.INTENT_TOGGLE_FLY))
        {
            sendIntent(action, "");
        }
    }

    private void sendIntent(String action, String todo)
    {
        // set intent
        Intent broadcast = new Intent(action);
        // Every branch passes "", so receivers get only the action itself to act on.
        broadcast.putExtra(Property.INTENT_WIDGET_DO, todo);
        sendBroadcast(broadcast);
    }
}
