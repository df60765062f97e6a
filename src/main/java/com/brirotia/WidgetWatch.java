/*
 * Draws an analog watch face into a 500 by 500 bitmap and pushes it to the widget, with a tap
 * opening BriroTiaSettings. Each redraw stamps the shared Store with the current time and recycles
 * the previous canvas. It then layers the day-hour dial, charge dial and second, hour and minute
 * hands through Graph, using angles and battery level read from the Store. Hand images are decoded
 * once and cached in the Store under Property keys; their positions are computed on first use and
 * held in static fields. getMemAngle relies on the memory fields that onUpdate assigns.
 */
package com.brirotia;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;
import android.widget.RemoteViews;

import com.brirotia.src.data.Store;
import com.brirotia.src.properties.Property;
import com.brirotia.src.screens.Widget;
import com.brirotia.src.utils.Graph;

import java.util.Date;

public class WidgetWatch extends Widget {
	
	/**
	 * One Store instance shared by all static methods: time, angles, battery level and the bitmap
	 * cache are read from it.
	 */
	private static Store store = Store.getInstance(); 
	/**
	 * init always resets both to 500, so the canvas and every derived hand position are fixed at
	 * 500 by 500.
	 */
	private static int width = 500;
	private static int height = 500;			

	/**
	 * Hand and dial offsets in canvas pixels; 0 marks not yet computed, and once set they are kept
	 * for the life of the process.
	 */
	private static float secArrToX = 0;	 
	private static float secArrToY = 0;
	private static float hourArrToX = 0;
	private static float hourArrToY = 0;
	private static float minArrToX = 0;
	private static float minArrToY = 0;
	private static float arrCenterToX = 0;
	private static float arrCenterToY = 0;
	private static float chargeCenterToX = 0;
	private static float chargeCenterToY = 0;
	private static float chargeToX = 0;
	private static float chargeToY = 0;
	/**
	 * The last canvas made by getBg; it is recycled before the next one is created.
	 */
	private static Bitmap watchBitmap = null;
	private static int large = 0;
	private static float scale =1;

	@Override
	public void onEnabled(Context context) {
		Store.getInstance();
		// getMemAngle swallows any exception, so if the memory fields are not yet set this stores
		// 0.
		Store.memoryAngle = getMemAngle();
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
		// Exceptions during setup are dropped so that super.onUpdate always runs.
		try {
			mi = new ActivityManager.MemoryInfo();
			memTotal = SystemUtils.getMemoryTotal();
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			init(context);
		} catch (Exception e) {}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);   
		
		// Advances by one on every redraw.
		Store.memoryAngle++;
		// Stamped before getDrawBitmap reads the Store's angle getters.
		store.setDate(new Date());
		Bitmap res = getDrawBitmap(context);
		
		// When drawing yields no bitmap, no image action is added to these views.
		if (res != null)
			views.setImageViewBitmap(R.id.widgetWatchBg, res);

		final Intent settingIntent = new Intent(context, BriroTiaSettings.class); 
		// Request code 0 with FLAG_UPDATE_CURRENT: every instance shares one PendingIntent to the
		// settings screen.
		final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetWatchBg, pendingIntent);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}


	/**
	 * Runs on every redraw through getBg; it makes a new PopupWindow each time and sets width and
	 * height to 500.
	 */
	public static void init(Context context){
		popUp = new PopupWindow(context);
		width = 500;
		int widthScreen = context.getResources().getDisplayMetrics().widthPixels;
		if(widthScreen < width) {
		}
		height = width;
	}

	private static Bitmap getBg(Context context) {
		// The widget received a copy made at the end of getDrawBitmap, not this canvas, so
		// recycling here does not touch what was sent.
		if(watchBitmap != null){
			watchBitmap.recycle();
		}	
		init(context);
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		if(large == 0) conf = Bitmap.Config.ARGB_8888;
		// 500 x 500 at ARGB_8888 is 1,000,000 bytes per canvas.
		watchBitmap = Bitmap.createBitmap(width, height, conf);
		return watchBitmap;
	}

	public static Bitmap getDrawBitmap(Context context) {		
		Bitmap res = null;
		if(context != null && context.getResources() != null) {
			res = getBg(context); 
			if(res != null) {					
				Bitmap secArr = getBitmapCache(context, Property.BMP_NEW_CLOCK_SEC_ARROW, R.drawable.new_adoq_sec_arr);
				Bitmap hourArr = getBitmapCache(context, Property.BMP_NEW_CLOCK_HOUR_ARROW, R.drawable.new_adoq_arr_hour);
				Bitmap minArr = getBitmapCache(context, Property.BMP_NEW_CLOCK_MINUTE_ARROW, R.drawable.new_adoq_arr_minute);
				Bitmap arrCenter = getBitmapCache(context, Property.BMP_NEW_CLOCK_ARROW_CENTER, R.drawable.new_adoq_arr_center);
				Bitmap chargeBg = getBitmapCache(context, Property.BMP_NEW_CLOCK_CHARGE_BG, R.drawable.new_adoq_charge_bg);
				Bitmap chargeCenter = getBitmapCache(context, Property.BMP_NEW_CLOCK_CHARGE_CENTER, R.drawable.new_adoq_charge_center);
				Bitmap	hourDayArr = getBitmapCache(context, Property.BMP_NEW_CLOCK_DAY_HOUR_ARROW, R.drawable.new_adoq_arr_day_hour_arr);

				// The whole face is drawn only when the second-hand image is present; otherwise
				// the blank canvas is returned.
				if(secArr != null) {
					res = Graph.getDayHourArrow(res, hourDayArr, store.get24HourAngle()); // Day Arrow
					// Computed once: 500/3.155 ≈ 158.5 and 500/1.975 ≈ 253.2 give the dial centre,
					// less half the image size in whole pixels; a 61-pixel-wide image gives x ≈
					// 158.5 − 30 = 128.5.
					if(chargeBg != null && chargeToX == 0 && chargeToY == 0) {
						chargeToX = (float) (width/3.155) - chargeBg.getWidth() /2;
						chargeToY = (float) (height/1.975) - (chargeBg.getHeight())/2;
					}
					res = Graph.chargeBg(res, chargeBg, chargeToX, chargeToY); // Charge Bg
					res = Graph.chargeArrow(res, chargeBg, store.battery, chargeToX, chargeToY); // Charge Arrow
					// Uses the same centre as the charge background so both layers line up.
					if(chargeCenter != null && chargeCenterToX == 0 && chargeCenterToY == 0) {
						chargeCenterToX = (float) (width/3.155) - chargeCenter.getWidth() /2;
						chargeCenterToY = (float) (height/1.975) - (chargeCenter.getHeight())/2;
					}
					res = Graph.chargeCenter(res, chargeCenter, chargeCenterToX, chargeCenterToY); // Charge Center
					if(secArr != null && secArrToX == 0 && secArrToY == 0) {
						// Centre at 500/2.016 ≈ 248.0 and 500/1.458 ≈ 342.9, less half the image
						// size.
						secArrToX = (float) (width/2.016) - secArr.getWidth() /2;
						secArrToY = (float) (height/1.458) - (secArr.getHeight())/2;
					}
					res = Graph.getSecArrow(res, secArr, store.getSecondsAngle() , secArrToX, secArrToY); // Seconds arrow
					if(hourArr != null && hourArrToX == 0 && hourArrToY == 0) {
						// width/2 is integer division, 250; the hand's bottom edge, not its
						// middle, sits on the centre row.
						hourArrToX = (float) (width/2) - hourArr.getWidth() /2;
						hourArrToY = (float) (height/2) - (hourArr.getHeight());
					}
					res = Graph.getHourArrow(res, hourArr, store.getHourAngle(), hourArrToX, hourArrToY ); // Hour Arrow
					if(minArr != null && minArrToX == 0 && minArrToY == 0) {
						minArrToX = (float) (width/2) - minArr.getWidth() /2;
						minArrToY = (float) (height/2) - (minArr.getHeight());
					}
					res = Graph.getMinArrow(res, minArr, store.getMinuteAngle(), minArrToX, minArrToY); // Minute Arrow
					if(arrCenter != null && arrCenterToX == 0 && arrCenterToY == 0) {
						arrCenterToX = (float) (width/2) - arrCenter.getWidth() /2 ;
						arrCenterToY = (float) (height/2) - (arrCenter.getHeight())/2;
					}
					res = Graph.arrCenter(res, arrCenter, arrCenterToX, arrCenterToY); // Arrow Center
				}
			}
		}
		if(res != null){
			// Converting to ARGB_4444 halves a 500 x 500 face from 1,000,000 bytes to 500,000; the
			// copy is mutable.
			Bitmap.Config conf = Bitmap.Config.ARGB_4444; 
			if(large == 0) conf =  Bitmap.Config.ARGB_4444;
			res = res.copy(conf, true);
		}
		return res;
	}
	
	/**
	 * availMem is divided by 1000 in long arithmetic and subtracted from memTotal; the used share
	 * is scaled to 0..200, then 10 is taken off. With memTotal 2,000,000 and availMem 500,000,000:
	 * memLeft 500,000, used 1,500,000, scaled 150, result 140. Any exception leaves 0.
	 */
	private int getMemAngle() {		
		int i = 0;
		try {
			activityManager.getMemoryInfo(mi);
			double memLeft = mi.availMem/1000;
			double useMem = memTotal - memLeft;			
			double resMem = useMem / memTotal * 200; 
			i = (int) resMem - 10;		
		} catch (Exception e) {}
		return i;
	}
	

	private static Bitmap getBitmap(Context context,  String nm, int res) {
		Bitmap out = null;
		Bitmap bmp = store.getBmp(nm);
		if(bmp == null) {
			bmp = BitmapFactory.decodeResource(context.getResources(), res);
			bmp = bmp.copy(Bitmap.Config.ARGB_4444, true);
			store.addBmp(nm, bmp);
		}
		if(bmp != null){
			out = Bitmap.createBitmap(bmp);
		}
		return out;
	}

	/**
	 * Decodes a resource once and stores an ARGB_4444 mutable copy under nm. Every later call
	 * returns that same cached bitmap, so callers share it across redraws.
	 */
	private static Bitmap getBitmapCache(Context context, String nm, int res) {
		Bitmap bmp = store.getBmp(nm);
		if(bmp == null) {
			bmp = BitmapFactory.decodeResource(context.getResources(), res);
			Bitmap.Config conf = Bitmap.Config.ARGB_4444;
			if(large == 0) conf = Bitmap.Config.ARGB_4444;
			bmp = bmp.copy(conf, true);
			store.addBmp(nm, bmp);
		}	
		return bmp;
	}

	/**
	 * Divides by density over 160: at 240 dpi a 300-pixel value becomes 300 / 1.5 = 200 dp.
	 */
	public float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();		
		// Popup calls are ignored here
		if (!Property.INTENT_WIDGET_POPUP.equals(action)) {
			// Reached for every action except the popup one, including a null action, since the
			// constant's equals returns false for null.
			super.onReceive(context, intent);
		}
	}
}
