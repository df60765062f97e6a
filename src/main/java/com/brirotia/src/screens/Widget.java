/*
 * Keeps the clock widgets ticking: each update resets the shared Store cache, starts
 * BatteryService and, if Store holds no alarm manager yet, schedules a repeating broadcast to
 * OnAlarmReceiver, then gives every listed widget id a fresh widget layout. Store.alarmManager is
 * the shared flag between the two paths; onDisabled cancels the alarm and clears that flag once no
 * WidgetWatch or WidgetWatchFull widget remains, so a later startAlarmManager schedules it again.
 */
package com.brirotia.src.screens;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.RemoteViews;

import com.brirotia.OnAlarmReceiver;
import com.brirotia.R;
import com.brirotia.WidgetWatch;
import com.brirotia.WidgetWatchFull;
import com.brirotia.service.BatteryService;
import com.brirotia.src.data.Store;

public class Widget extends AppWidgetProvider {

    protected static PopupWindow popUp = null;

    protected long memTotal = 0;

    protected static AlarmManager alarmManager = null;
    protected static PendingIntent pendingIntent = null;


    protected ActivityManager activityManager;
    protected ActivityManager.MemoryInfo mi;

    public Widget() {
        super();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        Log.v("FATAL_ERROR_JOHN", String.format("onDesable"));
        // Both clocks share the alarm, so it stops only when neither has a widget left; the next
        // placed clock sets it again.
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        if (gm.getAppWidgetIds(new ComponentName(context, WidgetWatch.class)).length
                + gm.getAppWidgetIds(new ComponentName(context, WidgetWatchFull.class)).length == 0) {
            AlarmManager a = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The PendingIntent is rebuilt with the same receiver, request code 0 and flags 0 as
            // in startAlarmManager, so it matches the scheduled one and cancel removes it.
            a.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, OnAlarmReceiver.class), 0));
            Store.getInstance().alarmManager = null;
        }
    }

    /**
     * Static, so callers need no provider instance to reset the cache and ensure the alarm.
     */
    public static void registerServices(Context context) {
        Store.getInstance().resetCache();
        startAlarmManager(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        registerServices(context);
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget);
            appWidgetManager.updateAppWidget(appWidgetId, v);
        }
        final Intent batServ = new Intent(context, BatteryService.class);
        context.startService(batServ);
    }

    private static void startAlarmManager(Context context) {
        final Intent batServ = new Intent(context, BatteryService.class);
        context.startService(batServ);
        AlarmManager a = Store.getInstance().alarmManager;
        // Scheduling happens only while Store holds no manager, so repeated onUpdate calls do not
        // stack alarms.
        if (a == null) {
            a = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (a != null) {
                Intent intent = new Intent(context, OnAlarmReceiver.class);
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                // ELAPSED_REALTIME with a start of now fires at once, then every 1000 ms, without
                // waking a sleeping device.
                a.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 1000, pendingIntent); // each 1 second
            }
            // Stored even when null, so a missing system service leaves the guard open for the
            // next call.
            Store.getInstance().alarmManager = a;
        }
    }
}
