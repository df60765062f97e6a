/*
 * Process-wide singleton holding app state: a bitmap cache keyed by name, a calendar used for
 * clock-hand angles in degrees, pages, new-widget grid size, the active widget id and flags.
 * memoryAngle, cacheBmp, off and instance are static, so every holder sees the same values. The
 * angle getters read whatever time setDate last stored; before any setDate call, that is the time
 * the Store was created. Only getInstance is synchronized.
 */
package com.brirotia.src.data;

import android.app.AlarmManager;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class Store {
	public static int memoryAngle = 0;
	private static HashMap<String, Bitmap> cacheBmp = new HashMap<String, Bitmap>();
	public static Boolean off = false;
	private Date date = new Date();
	private Calendar calendar = GregorianCalendar.getInstance();
	public int battery = 0;
	private int newWidgetRows=4;
	private int newWidgetCols=4;
	private ArrayList<Page> pages = new ArrayList<Page>();
	int activeWidgetId = 0;
	public AlarmManager alarmManager = null;
	public Boolean popupInUse = false;
	public static Store instance = null;
	
	/**
	 * Creates the single instance lazily under the class lock.
	 */
	public static synchronized Store getInstance(){
        if (instance == null) {
            instance = new Store();
        }
        return instance;
    }
	
	/**
	 * Works on the static map, so it empties the cache shared by every caller.
	 */
	public void resetCache() {
		cacheBmp.clear();
		cacheBmp = new HashMap<String, Bitmap>();
	}
	
	public void setDate(Date date) {
		this.date = date;
		if (calendar == null)
			calendar = GregorianCalendar.getInstance();
		calendar.setTime(date);
	}
	
	public Bitmap getBmp(String nm) {
		Bitmap res = null;
		if (cacheBmp.containsKey(nm)) {
			res = cacheBmp.get(nm);
		}
		return res;
	}
	
	public void addBmp(String nm, Bitmap bmp) {
		cacheBmp.put(nm, bmp);
	}
	
	/**
	 * Six degrees per second, so 30 s gives 180.
	 */
	public int getSecondsAngle() {
		return calendar.get(Calendar.SECOND)*6;
	}

	/**
	 * Thirty degrees per hour on a 12-hour dial plus the minute fraction, so 15:30 gives (3 + 0.5)
	 * * 30 = 105. Noon keeps hours at 12 and gives 360, while midnight gives 0.
	 */
	public int getHourAngle() {
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		if (hours > 12)
			hours = hours - 12;
		float min = calendar.get(Calendar.MINUTE);
		return Math.round((hours + min/60)*30);
	}
	
	/**
	 * Fifteen degrees per hour around a 24-hour dial, so 18:00 gives 270.
	 */
	public int get24HourAngle() {
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		return (hours*15);
	}
	
	

	/**
	 * Six degrees per minute, so 45 gives 270.
	 */
	public int getMinuteAngle() {
		int min =  calendar.get(Calendar.MINUTE);
		return (min*6);
	}

	public int getNewWidgetCols() {
		return newWidgetCols;
	}

	public void setNewWidgetCols(int newWidgetCols) {
		this.newWidgetCols = newWidgetCols;
	}

	public int getNewWidgetRows() {
		return newWidgetRows;
	}

	public void setNewWidgetRows(int newWidgetRows) {
		this.newWidgetRows = newWidgetRows;
	}

	public ArrayList<Page> getPages() {
		return pages;
	}

	public void setPages(ArrayList<Page> apps) {
		this.pages = apps;
	}
	
	public void resetPages() {
		pages = new ArrayList<Page>();
	}
	
	/**
	 * A page already present by equals is not added again.
	 */
	public void addPage(Page obj) {
		if (!pages.contains(obj))
			pages.add(obj);
	}
	
	/**
	 * An index at or past the end gives null.
	 */
	public Page getPage(int i) {
		Page res = null;
		if (pages.size()>i)
			res = pages.get(i);
		return res;
	}

	public int getActiveWidgetId() {
		return activeWidgetId;
	}

	public void setActiveWidgetId(int activeWidgetId) {
		this.activeWidgetId = activeWidgetId;
	}
	
	
}
