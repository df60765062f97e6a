/*
 * Runs as one test that walks the steps in order, because each step relies on the one before.
 * Placing the widgets starts the service and schedules the alarm that later steps read, and the
 * battery level must be in Store before the clock is ticked and drawn. Broadcasts go through send,
 * which drains the main looper so receivers have finished before the next step reads state, and
 * every rendered view goes through save.
 */
package com.brirotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.brirotia.service.BatteryService;
import com.brirotia.src.data.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host, doing the home screen's and the system's part:
 * mvn -B test -Dtest=HomeScreen -Dbattery=70
 * Places the three widgets, delivers a battery broadcast, fires the clock's alarm once, taps the
 * clock and writes what each widget and the tools screen show to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * The path is relative to the working directory, which under Maven is the project root.
     */
    private final File screens = new File("target/screens");

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric queues broadcast delivery on the main looper, and idling it runs the
        // receivers before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int place(Class<? extends AppWidgetProvider> provider, int layout) {
        int id = widgets.createWidget(provider, layout);
        // The explicit update broadcast also passes through the provider's onReceive, as a
        // launcher's update would.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        System.out.println("placed " + provider.getSimpleName() + " as widget " + id);
        return id;
    }

    private void save(View view, int width, int height, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // A view needs an exact measure and a layout before it is drawn, or it draws at size zero.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the backdrop first, so transparent parts of a widget show against an opaque colour
        // in the PNG.
        canvas.drawColor(0xff37474f);
        view.draw(canvas);
        File file = new File(screens, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("wrote " + file);
    }

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        int watch = place(WidgetWatch.class, R.layout.widget);
        int full = place(WidgetWatchFull.class, R.layout.widget);
        int toggle = place(WidgetToggle.class, R.layout.widget_toogle_layout);

        // The first started service is the one the widgets asked for. Building it from that same
        // intent and running onStartCommand repeats what the system would do.
        Intent service = shadowOf(app).getNextStartedService();
        System.out.println("widgets started " + service.getComponent().getShortClassName());
        Robolectric.buildService(BatteryService.class, service).create().startCommand(0, 1);

        // The battery percent comes from -Dbattery, or 80 when unset, and a scale of 100 makes the
        // stored percent equal the level.
        int level = Integer.parseInt(System.getProperty("battery", "80"));
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        System.out.println("battery broadcast at " + level + "%: Store.battery = "
                + Store.getInstance().battery);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the clock's repeating alarm once by sending its PendingIntent, then drains the
        // looper so the tick is handled.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Store store = Store.getInstance();
        System.out.println("alarm tick: hour " + store.getHourAngle() + ", minute "
                + store.getMinuteAngle() + ", second " + store.getSecondsAngle() + ", 24-hour "
                + store.get24HourAngle() + " degrees");

        widgets.getViewFor(watch).findViewById(R.id.widgetWatchBg).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        System.out.println("tap on the clock started " + tap.getComponent().getShortClassName());
        // Built from the intent the tap started, so the tools screen opens as the clock launched
        // it.
        BriroTiaSettings tools = Robolectric.buildActivity(BriroTiaSettings.class, tap).setup().get();

        // The clock faces render at 500 by 500, the toggle strip at 480 by 60 and the tools window
        // at 320 by 470.
        save(widgets.getViewFor(watch), 500, 500, "clock");
        save(widgets.getViewFor(full), 500, 500, "clock_full");
        save(widgets.getViewFor(toggle), 480, 60, "toggles");
        save(tools.getWindow().getDecorView(), 320, 470, "tools");
    }
}
