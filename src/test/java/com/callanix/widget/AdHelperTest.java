package com.callanix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.callanix.widget.helpers.AdHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdHelperTest extends AppTestBase {

	/** An activity whose actionFire array is shorter than the other action arrays */
	public static class UnequalActionsActivity extends Activity {
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String[] getStringArray(int id) {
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
		assertFalse(AdHelper.getInstance(designs).showInterstitalForActionName("setOrBackToMainMenu"));
	}

	@Test
	public void anUnknownActionAndUnequalActionArraysEachShowAToast() {
		MainActivity main = openApp();
		assertFalse(AdHelper.getInstance(main).showInterstitalForActionName("share"));
		assertEquals("Akcija ne postoji!", ShadowToast.getTextOfLatestToast());

		Activity unequal = Robolectric.buildActivity(UnequalActionsActivity.class).setup().get();
		new AdHelper(unequal).onResume();
		assertEquals("Podesavanja za akcije nisu ispravna!", ShadowToast.getTextOfLatestToast());
	}
}
