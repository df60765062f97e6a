/*
 * Tests the clock widgets, their shared one-second alarm, BatteryService and the Store angles.
 * Store is a singleton with a static off flag, so setUp puts its state back to a known start. tick
 * fires whatever alarm is scheduled and drains the main looper, which is how a redraw is driven,
 * and shows samples pixels along a hand's angle instead of comparing whole images.
 */
package com.brirotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import com.brirotia.service.BatteryService;
import com.brirotia.src.data.Store;
import com.brirotia.src.screens.Widget;
import com.brirotia.src.utils.Graph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetWatchTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Store outlives a single test, so its off flag and alarmManager field are reset here.
        Store.off = false;
        Store.getInstance().alarmManager = null;
    }

    private void tick() throws Exception {
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Drawable clockFace(int widgetId) {
        return ((ImageView) widgets.getViewFor(widgetId).findViewById(R.id.widgetWatchBg)).getDrawable();
    }

    /**
     * True when a pixel near color lies within 5 px of the ray from (x, y) at the clock angle,
     * between radii from and to.
     */
    private static boolean shows(Bitmap bitmap, double x, double y, int angle, int from, int to, int color) {
        // Turns a clock angle into a screen direction. 0 points up and angles grow clockwise,
        // because screen y grows downward, so 90 gives dx 1 and dy 0, straight right.
        double dx = Math.sin(Math.toRadians(angle));
        double dy = -Math.cos(Math.toRadians(angle));
        for (int r = from; r <= to; r++) {
            for (int side = -5; side <= 5; side++) {
                // (-dy, dx) is perpendicular to the ray, so side sweeps a band 11 px wide. For
                // angle 0, r 20 and side 0, the pixel read is (x, y - 20).
                int pixel = bitmap.getPixel((int) Math.round(x + r * dx - side * dy),
                        (int) Math.round(y + r * dy + side * dx));
                // A pixel counts as a hit when it is opaque enough and each channel lies within 39
                // of the wanted colour, which tolerates antialiasing.
                if (Color.alpha(pixel) > 200 && Math.abs(Color.red(pixel) - Color.red(color)) < 40
                        && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40)
                    return true;
            }
        }
        return false;
    }

    @Test
    public void placedClockStartsBatteryServiceAndOneAlarm() {
        int id = widgets.createWidget(WidgetWatch.class, R.layout.widget);
        // Placing the first clock is expected to start BatteryService and schedule one alarm
        // repeating every 1000 ms aimed at OnAlarmReceiver. A second clock must not add another
        // alarm.
        assertEquals(BatteryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1000, alarm.interval);
        assertEquals(OnAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        widgets.createWidget(WidgetWatch.class, R.layout.widget);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.widgetWatchBg));
    }

    @Test
    public void alarmStopsWhenNoClockIsLeftAndRestartsWithTheNext() {
        Widget.registerServices(app);
        new WidgetWatchFull().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(alarms.peekNextScheduledAlarm());

        widgets.createWidget(WidgetWatchFull.class, R.layout.widget);
        // The WidgetWatchFull placed just before is still on the host, so disabling the other
        // clock type must leave the alarm running.
        new WidgetWatch().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tickDrawsBothClocksAtStoreAngles() throws Exception {
        int[] ids = {widgets.createWidget(WidgetWatch.class, R.layout.widget),
                widgets.createWidget(WidgetWatchFull.class, R.layout.widget)};
        Store store = Store.getInstance();
        // Set before the tick, so the battery arc is drawn at half.
        store.battery = 50;
        tick();
        for (int id : ids) {
            Bitmap face = ((BitmapDrawable) clockFace(id)).getBitmap();
            assertEquals(500, face.getWidth());
            // Hands are checked from the centre (250, 250): the hour hand between radii 20 and 90,
            // the minute hand between 110 and 185.
            assertTrue(shows(face, 250, 250, store.getHourAngle(), 20, 90, 0xffe53935));
            assertTrue(shows(face, 250, 250, store.getMinuteAngle(), 110, 185, 0xff43a047));
            int seconds = store.getSecondsAngle();
            // The seconds hand sits on a small dial below the centre and the 24-hour hand on one
            // to its right. The seconds check accepts the ray or its opposite.
            assertTrue(shows(face, 248, 342.9, seconds, 10, 30, 0xfffdd835)
                    || shows(face, 248, 342.9, seconds + 180, 10, 30, 0xfffdd835));
            assertTrue(shows(face, 344.8, 250, store.get24HourAngle(), 10, 45, 0xff8e24aa));
            // On the arc dial left of centre at 50%, its colour must show at 45 or 135 degrees but
            // at neither 225 nor 315.
            assertTrue(shows(face, 158.5, 253.2, 45, 22, 30, 0xff14c0ef)
                    || shows(face, 158.5, 253.2, 135, 22, 30, 0xff14c0ef));
            assertFalse(shows(face, 158.5, 253.2, 225, 22, 30, 0xff14c0ef)
                    || shows(face, 158.5, 253.2, 315, 22, 30, 0xff14c0ef));
        }

        widgets.getViewFor(ids[0]).findViewById(R.id.widgetWatchBg).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(BriroTiaSettings.class.getName(), tap.getComponent().getClassName());
        // No extras, so the tools screen opens as a normal launch, not as widget configuration.
        assertNull(tap.getExtras());

        Drawable before = clockFace(ids[1]);
        Store.off = true;
        tick();
        // With Store.off set, a tick must leave the very same drawable in place, so the face was
        // not redrawn.
        assertSame(before, clockFace(ids[1]));
    }

    @Test
    public void batteryServiceKeepsThePercent() {
        Robolectric.buildService(BatteryService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        shadowOf(Looper.getMainLooper()).idle();
        // Integer percent: 30 of 60 gives 50.
        assertEquals(50, Store.getInstance().battery);
    }

    @Test
    public void screenOffPausesTheClockAndBootRegistersServices() {
        Robolectric.buildService(BatteryService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The onRestartReceiver registered by the running BatteryService sets Store.off on screen
        // off and clears it on screen on.
        assertTrue(Store.off);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Store.off);

        // Boot completed is expected to schedule the clock alarm and start BatteryService again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(BatteryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void popupCallsAreDroppedOtherActionsReachTheProvider() {
        int id = widgets.createWidget(WidgetWatch.class, R.layout.widget);
        shadowOf(app).clearStartedServices();
        // The popup action, even when sent straight to WidgetWatch, must start no service, while
        // an update sent the same way does.
        app.sendBroadcast(new Intent("com.brirotia.POPUPCALL").setClass(app, WidgetWatch.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetWatch.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertPixelsToDpDividesByDensity() {
        // xhdpi is density 2, so 300 px is 150 dp.
        assertEquals(150f, new WidgetWatch().convertPixelsToDp(300, app), 0.001f);
    }

    @Test
    public void storeAnglesFollowTheTime() {
        // A new Store rather than the singleton, so setting its date doesn't disturb shared state.
        Store store = new Store();
        store.setDate(time(14, 30, 15));
        // 14:30:15 gives hour 2 × 30 + 30 × 0.5 = 75, minute 30 × 6 = 180, second 15 × 6 = 90 and
        // 24-hour 14 × 15 = 210.
        assertEquals(75, store.getHourAngle());
        assertEquals(180, store.getMinuteAngle());
        assertEquals(90, store.getSecondsAngle());
        assertEquals(210, store.get24HourAngle());
        store.setDate(time(12, 0, 0));
        // Noon gives 360 while midnight gives 0.
        assertEquals(360, store.getHourAngle());
        store.setDate(time(0, 0, 0));
        assertEquals(0, store.getHourAngle());
    }

    private static Date time(int hour, int minute, int second) {
        // Month 0 is January, and only the time of day matters to the angles.
        return new GregorianCalendar(2026, 0, 1, hour, minute, second).getTime();
    }

    @Test
    public void graphSampleIs128Square() {
        Bitmap sample = Graph.getBitmap();
        assertEquals(128, sample.getWidth());
        assertEquals(128, sample.getHeight());
    }
}
