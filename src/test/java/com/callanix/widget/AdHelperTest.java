/*
 * Checks the ad helper under Robolectric: both screens get a banner, asking for an interstitial
 * returns false because the ad classes here never load, an unknown action or mismatched action
 * arrays show a toast, and closed screens can still be garbage-collected while the helper's shared
 * instance lives on.
 */
package com.callanix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.callanix.widget.helpers.AdHelper;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AdHelperTest extends AppTestBase {

	/** An activity whose actionFire array is shorter than the other action arrays */
	public static class UnequalActionsActivity extends Activity {
		/**
		 * Built on the first call and then reused, so every getStringArray lookup on this activity
		 * goes through the same wrapper.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources base = super.getResources();
				// Shares the real assets, metrics and configuration, so only the one overridden
				// array differs from the app's own resources.
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String[] getStringArray(int id) {
						// Only actionFire is cut down, to a single entry; every other array id
						// falls through to the real resources.
						return id == R.array.actionFire ? new String[] { "3" } : super.getStringArray(id);
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void bothScreensShowTheBannerAndGoOnWithoutAnAd() {
		MainActivity main = openApp();
		assertTrue(main.adView.getChildAt(0) instanceof com.facebook.ads.AdView);
		AllDesignsActivity designs = Robolectric.buildActivity(AllDesignsActivity.class).setup().get();
		assertTrue(designs.adView.getChildAt(0) instanceof com.facebook.ads.AdView);
		// The interstitial class's isAdLoaded always returns false, so even a known action gives
		// false here.
		assertFalse(AdHelper.getInstance(designs).showInterstitalForActionName("setOrBackToMainMenu"));
	}

	@Test
	public void anUnknownActionAndUnequalActionArraysEachShowAToast() {
		MainActivity main = openApp();
		assertFalse(AdHelper.getInstance(main).showInterstitalForActionName("share"));
		assertEquals("Akcija ne postoji!", ShadowToast.getTextOfLatestToast());

		Activity unequal = Robolectric.buildActivity(UnequalActionsActivity.class).setup().get();
		// A new helper rather than getInstance, so onResume reads the arrays from this activity's
		// altered resources.
		new AdHelper(unequal).onResume();
		assertEquals("Podesavanja za akcije nisu ispravna!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closedScreensAreNotKeptByTheAds() {
		// no unlock alarm: Robolectric's PendingIntent keeps the activity that made it
		prefs.edit().putBoolean("widgetactive", true).putBoolean("firsttimerun", false).commit();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		ActivityController<AllDesignsActivity> designs = Robolectric.buildActivity(AllDesignsActivity.class).setup();
		designs.get().onBackPressed();
		main.restart().start().resume();
		WeakReference<Activity> closedDesigns = new WeakReference<>(designs.pause().stop().destroy().get());
		// Drops the test's own strong reference; while the controller is reachable it keeps the
		// destroyed activity alive and assertCollected would fail.
		designs = null;
		assertCollected(closedDesigns);
		assertFalse(AdHelper.getInstance(main.get()).showInterstitalForActionName("refresh"));
		assertEquals(0, ShadowToast.shownToastCount());

		main.get().onBackPressed();
		WeakReference<Activity> closedMain = new WeakReference<>(main.pause().stop().destroy().get());
		main = null;
		assertCollected(closedMain);
	}

	private static void assertCollected(WeakReference<Activity> closed) {
		// System.gc only requests a collection, so it is tried up to ten times, stopping as soon
		// as the reference clears.
		for (int i = 0; i < 10 && closed.get() != null; i++) {
			System.gc();
		}
		assertNull(closed.get());
	}
}
