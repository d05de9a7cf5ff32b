package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads (AdMob) SDK: there is no ad service here, nothing ever loads. */
public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
