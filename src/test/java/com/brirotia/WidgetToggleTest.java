/*
 * Checks the WidgetToggle provider and the Diesel service together. A placed widget shows one
 * status image per toggle, and each button starts Diesel with its action. Diesel rebroadcasts the
 * action, and the broadcast reaches WidgetToggle, which switches the setting and redraws the
 * image. Every test starts from a freshly placed widget, and status reports which drawable
 * resource an image was built from.
 */
package com.brirotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetToggleTest {
    /**
     * ACTIONS and BUTTONS are parallel: index i of one belongs to index i of the other, and the
     * rebroadcast test expects Diesel's output in this same order.
     */
    private static final String[] ACTIONS = {"com.brirotia.INTENT_TOGGLE_WIFI",
            "com.brirotia.INTENT_TOGGLE_BLUE_TOOTH", "com.brirotia.INTENT_TOGGLE_GPS",
            "com.brirotia.INTENT_TOGGLE_SCREEN_ROTATION", "com.brirotia.INTENT_TOGGLE_FLY"};
    private static final int[] BUTTONS = {R.id.toogleWifi, R.id.toogleBlueTooth, R.id.toogleGPS,
            R.id.toogleRotate, R.id.toogleAirPlane};

    private Application app;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidget() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // As on a launcher, each update replaces the widget's views instead of adding to them.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widgetId = widgets.createWidget(WidgetToggle.class, R.layout.widget_toogle_layout);
        // The launcher's update reaches the provider as a broadcast, through onReceive.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetToggle.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so idling it makes the provider run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int status(int imageId) {
        ImageView image = widgets.getViewFor(widgetId).findViewById(imageId);
        // Compares resource ids rather than pixels, so the result is the id of one of the switcher
        // drawables.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private int gpsStatus() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The expected image follows the live GPS provider state, which the GPS toggle leaves
        // unchanged.
        return location.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? R.drawable.switcher_on : R.drawable.switcher_off;
    }

    @Test
    public void placedWidgetShowsStatusAndWiresButtonsToDiesel() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi and GPS are checked against live state. Bluetooth is expected to show the hold
        // image on placement, and rotation and airplane start off while their settings are unset.
        assertEquals(wifi.isWifiEnabled() ? R.drawable.switcher_on : R.drawable.switcher_off,
                status(R.id.toogleImageWifi));
        assertEquals(R.drawable.switcher_hold, status(R.id.toogleImageBlueTooth));
        assertEquals(gpsStatus(), status(R.id.toogleImageGPS));
        assertEquals(R.drawable.switcher_off, status(R.id.toogleImageRotate));
        assertEquals(R.drawable.switcher_off, status(R.id.toogleImageAirPlane));
        // Placing the widget may already have started services, so clearing them leaves only what
        // the clicks start.
        shadowOf(app).clearStartedServices();
        for (int i = 0; i < BUTTONS.length; i++) {
            widgets.getViewFor(widgetId).findViewById(BUTTONS[i]).performClick();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(Diesel.class.getName(), started.getComponent().getClassName());
            assertEquals(ACTIONS[i], started.getAction());
        }
    }

    @Test
    public void dieselRebroadcastsToggleActionsOnly() {
        for (String action : ACTIONS)
            Robolectric.buildIntentService(Diesel.class, new Intent(action)).create().handleIntent();
        Robolectric.buildIntentService(Diesel.class, new Intent("com.brirotia.OTHER")).create().handleIntent();
        List<String> sent = new ArrayList<String>();
        // Only broadcasts in the app's action prefix count, so other broadcasts in the log don't
        // disturb the comparison, and com.brirotia.OTHER must not appear.
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if (intent.getAction().startsWith("com.brirotia."))
                sent.add(intent.getAction());
        assertEquals(Arrays.asList(ACTIONS), sent);
    }

    @Test
    public void wifiToggleSwitchesWifi() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Forces a known off state, so the first toggle must turn Wi-Fi on.
        wifi.setWifiEnabled(false);
        send(new Intent(ACTIONS[0]));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.switcher_on, status(R.id.toogleImageWifi));
        send(new Intent(ACTIONS[0]));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.switcher_off, status(R.id.toogleImageWifi));
    }

    @Test
    public void bluetoothToggleSwitchesBluetooth() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The test relies on the adapter starting disabled, so one toggle turns it on and the next
        // turns it off, with the image following each time.
        send(new Intent(ACTIONS[1]));
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.switcher_on, status(R.id.toogleImageBlueTooth));
        send(new Intent(ACTIONS[1]));
        assertFalse(bluetooth.isEnabled());
        assertEquals(R.drawable.switcher_off, status(R.id.toogleImageBlueTooth));
    }

    @Test
    public void gpsToggleOpensLocationSettings() {
        // The GPS toggle is expected to open the location settings screen rather than change the
        // provider, so the image still matches the live state.
        send(new Intent(ACTIONS[2]));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        assertEquals(gpsStatus(), status(R.id.toogleImageGPS));
    }

    @Test
    public void rotationToggleFlipsAutoRotate() {
        send(new Intent(ACTIONS[3]));
        // Auto-rotate is stored as 0 or 1 in ACCELEROMETER_ROTATION. One toggle from unset gives 1
        // and the on image, and a second gives the off image.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.switcher_on, status(R.id.toogleImageRotate));
        send(new Intent(ACTIONS[3]));
        assertEquals(R.drawable.switcher_off, status(R.id.toogleImageRotate));
    }

    @Test
    public void airplaneToggleFlipsTheSettingAndAnnouncesIt() {
        send(new Intent(ACTIONS[4]));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0));
        assertEquals(R.drawable.switcher_on, status(R.id.toogleImageAirPlane));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The announcement is expected to be the last broadcast sent, with its state extra
        // matching the new value.
        Intent changed = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, changed.getAction());
        assertTrue(changed.getBooleanExtra("state", false));

        // Where the platform refuses the broadcast, the airplane settings screen opens instead.
        Context refusing = new ContextWrapper(app) {
            @Override
            public void sendBroadcast(Intent intent) {
                throw new SecurityException(intent.getAction());
            }
        };
        // Called directly with the wrapper, so the provider's sendBroadcast hits the override
        // while startActivity still reaches the application, where the shadow records it.
        new WidgetToggle().onReceive(refusing, new Intent(ACTIONS[4]));
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }
}
