package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public class InterstitialAd implements Ad {

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
