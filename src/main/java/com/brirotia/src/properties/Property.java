/*
 * Static configuration strings: the apps list URL, the preferences file name and key, bitmap file
 * names for clock and charge faces, and intent action and key strings. Only the first three are
 * non-final, so code can reassign them at runtime; everything else is a compile-time constant.
 */
package com.brirotia.src.properties;

public class Property {
	public static String SAPPZ_APP_URL = "http://widgets.example/apps.json";
	public static String PREFERENCES_FILE = "adoqwatchpref";
	public static String PREFERENCES_VAR_JSON = "json";
	public static final String POSITION_KEY = "com.brirotia.POSITION";
	/**
	 * A separate log tag from Errors.LOGTITLE; the two strings differ.
	 */
	public static final String LOGTITLE = "FATAL_ERROR_DEV";
	public static final String EMPTY_STRING = "---";
	/**
	 * Bitmap file names, one per layer of the clock face, matching the angles that Store computes
	 * for each hand.
	 */
	public static final String BMP_NEW_CLOCK_BG = "new_adoq_fon.png";
	public static final String BMP_NEW_CLOCK_ARROW_CENTER = "new_adoq_arr_center.png";
	public static final String BMP_NEW_CLOCK_HOUR_ARROW = "new_adoq_arr_hour.png";
	public static final String BMP_NEW_CLOCK_MINUTE_ARROW = "new_adoq_arr_minute.png";
	public static final String BMP_NEW_CLOCK_SEC_ARROW = "new_adoq_sec_arr.png";
	public static final String BMP_NEW_CLOCK_DAY_HOUR_ARROW = "new_adoq_arr_day_hour_arr.png";
	
	/**
	 * Bitmap file names for the layers of the charge face.
	 */
	public static final String BMP_NEW_CLOCK_CHARGE_BG = "new_adoq_charge_bg.png";
	public static final String BMP_NEW_CLOCK_CHARGE_CENTER = "new_adoq_charge_center.png";
	public static final String BMP_NEW_CLOCK_CHARGE_ARROW = "new_adoq_charge_center_arr.png";
	
	
	
	/**
	 * Action strings carry the com.brirotia prefix, except INTENT_WIDGET_DO, which is the short
	 * key "do".
	 */
	public static final String INTENT_WIDGET_POPUP = "com.brirotia.POPUPCALL";
	public static final String INTENT_WIDGET_DO = "do";
	public static final String EVENT_WIDGET_ACTION = "com.brirotia.WIDGET_ACTION";
	public static final String EVENT_WIDGET_UPDATE = "com.brirotia.UPDATE";
	public static final String INTENT_TOGGLE_SCREEN_ROTATION = "com.brirotia.INTENT_TOGGLE_SCREEN_ROTATION";
	public static final String INTENT_TOGGLE_ON = "com.brirotia.INTENT_TOGGLE_ON";
	public static final String INTENT_TOGGLE_OFF = "com.brirotia.INTENT_TOGGLE_OFF";
	public static final String INTENT_TOGGLE_HOLD = "com.brirotia.INTENT_TOGGLE_HOLD";
	public static final String INTENT_TOGGLE_WIFI = "com.brirotia.INTENT_TOGGLE_WIFI";
	public static final String INTENT_TOGGLE_BLUE_TOOTH = "com.brirotia.INTENT_TOGGLE_BLUE_TOOTH";
	public static final String INTENT_TOGGLE_GPS = "com.brirotia.INTENT_TOGGLE_GPS";
	public static final String INTENT_TOGGLE_FLY = "com.brirotia.INTENT_TOGGLE_FLY";
	public static final String APP_NUMBER = "com.brirotia.APP_NUMBER";
	
	/**
	 * Unlike the actions above, these two values have no package prefix.
	 */
	public static final String INTENT_DO_SWITCH_WIFI_ON = "INTENT_DO_SWITCH_WIFI_ON";
	public static final String INTENT_DO_SWITCH_WIFI_OFF = "INTENT_DO_SWITCH_WIFI_OFF";
}
