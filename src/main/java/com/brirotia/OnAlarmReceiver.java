/*
 * On each received broadcast, unless the shared Store's off flag is set, redraws every WidgetWatch
 * and WidgetWatchFull instance. It then starts BatteryService when at least one widget exists.
 */
package com.brirotia;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brirotia.service.BatteryService;
import com.brirotia.src.data.Store;

import java.util.Arrays;

public class OnAlarmReceiver extends BroadcastReceiver {
    @Override

    public void onReceive(Context context, Intent intent) {

        Store.getInstance();
        if (!Store.off) {
            ComponentName thisWidget = new ComponentName(context.getPackageName(), WidgetWatch.class.getName());
            AppWidgetManager gm = AppWidgetManager.getInstance(context);

            int[] watch = gm.getAppWidgetIds(thisWidget);
            int[] full = gm.getAppWidgetIds(new ComponentName(context, WidgetWatchFull.class));
            // copyOf pads the copy with zeros to the combined length, then arraycopy fills the
            // tail: watch [3, 7] and full [9] give [3, 7, 9].
            int[] added = Arrays.copyOf(watch, watch.length + full.length);
            System.arraycopy(full, 0, added, watch.length, full.length);
            int i;
            for (i = 0; i < added.length; i++) {
                WidgetWatch.updateAppWidget(context, gm,
                        added[i]);
            }
            // After the loop i equals added.length, so this is true only when some widget was
            // updated.
            if (i > 0) {
                context.startService(new Intent(context, BatteryService.class));
            }
        }
    }
}
