package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads (AdMob) SDK: there is no ad service here, nothing ever loads. */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
