package com.ironsource.mobilcore;

import android.app.Activity;

/** Stand-in for the ironSource MobileCore SDK: there is no ad service here, nothing ever shows. */
public class MobileCore {

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	public enum AD_UNIT_SHOW_TRIGGER {
		APP_START, APP_EXIT, CUSTOM
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static void refreshOffers() {
	}

	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, CallbackResponse callback) {
	}
}
