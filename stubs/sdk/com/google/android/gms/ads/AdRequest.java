package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads (AdMob) SDK: there is no ad service here, nothing ever loads. */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
