package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public class AdError {

	private final int errorCode;

	public AdError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
