/*
 * Holds the preference file name and the keys stored in it, plus a shared list of API keys.
 */
package com.callanix.widget.helpers;

import java.util.ArrayList;

public class Constants {


	public final static String DESIGN_IMG_PREFIX = "designIMGPrefix";
	public final static String DESIGN_BG_PREFIX = "designBGPrefix";
	public final static String DESIGN_COLOR = "designColor";
	public final static String DESIGN_FONT_NAME = "fontName";
	public final static String DESIGN_IMG_COLOR_MASK = "designColorMaxPrefix";

	public static final String DESIGN_CITY = "designcity";
	public static final String DESIGN_TEMP_ICON = "designtempicon";
	public static final String DESIGN_TEMP_VALUE_STRING = "designtempvalue";
	public static final String DESIGN_TEMP_VALUE_FLOAT = "designtempvaluefloat";
	public static final String DESIGN_TEMP_SCALE = "designtempscale";

	public static final String WIDGET_ACTIVE = "widgetactive";
	/**
	 * Count of designs unlocked by alarm broadcasts.
	 */
	public static final String UNLOCKED_VALUE = "unlockedKey";

	public static final String FIRST_TIME_RUN = "firsttimerun";
	public static final String MY_PREFERENCES = "MyPrefs";
	
	/**
	 * Not assigned here, so null until set elsewhere.
	 */
	public static ArrayList<String> APIKeys;
	
}
