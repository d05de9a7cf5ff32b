package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Facebook Audience Network SDK: there is no ad service here, nothing ever loads. */
public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd() {
	}

	public void disableAutoRefresh() {
	}

	public void destroy() {
	}
}
