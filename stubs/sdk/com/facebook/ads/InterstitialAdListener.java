package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public interface InterstitialAdListener extends AdListener {

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
