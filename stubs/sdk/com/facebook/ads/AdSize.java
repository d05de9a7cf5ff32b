package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public enum AdSize {
	BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
