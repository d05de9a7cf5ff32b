package com.ironsource.mobilcore;

/** Stand-in for the ironSource MobileCore SDK: there is no ad service here, nothing ever shows. */
public interface CallbackResponse {

	enum TYPE {
	}

	void onConfirmation(TYPE type);
}
