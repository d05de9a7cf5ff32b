package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads (AdMob) SDK: there is no ad service here, nothing ever loads. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
