package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public interface AdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
