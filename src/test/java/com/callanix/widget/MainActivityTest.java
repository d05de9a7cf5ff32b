/*
 * Drives the main screen against the local weather server. It covers the first launch's title
 * font, banner, unlock alarm and hint, and a city lookup that fills the table and saves the city,
 * temperature text, raw value and icon for the widget. It also covers the messages for an empty,
 * unknown and unreachable city, the temperature scale buttons, restoring city and scale on
 * reopening, the more-apps links, the table text shrinking to fit, and leaving with back.
 */
package com.callanix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class MainActivityTest extends AppTestBase {

	@Test
	public void opensWithTitleFontBannerUnlockAlarmAndCityHint() {
		MainActivity activity = openApp();
		assertEquals("fonts/DejaVuSans.ttf", shadowOf(activity.cityLabelT.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(activity.adView.getChildAt(0) instanceof com.facebook.ads.AdView);
		assertFalse(prefs.getBoolean("firsttimerun", true));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(app.getString(R.string.typeyourCityHint), activity.infoT.getText().toString());
	}

	@Test
	public void looksUpTheWeatherOfTheTypedCityAndSavesItForTheWidget() {
		MainActivity activity = openApp();
		lookUp(activity, "London");
		// The values are those of the answer the local server gives for London; sunrise and sunset
		// read this way because AppTestBase sets UTC.
		assertEquals(Arrays.asList("London,GB", "light rain", "12°C", "1012 hpa", "81 %", "75 %", "4.1 mps", "07:52:00", "15:44:00"),
				values(activity));
		assertEquals("London", prefs.getString("designcity", ""));
		assertEquals("12°C", prefs.getString("designtempvalue", ""));
		// The raw value is saved as the service gave it, 285.56, before any scale is applied:
		// 285.56 − 273.15 = 12.41, shown as 12°C.
		assertEquals(285.56f, prefs.getFloat("designtempvaluefloat", 0), 0.001f);
		assertEquals("_10d", prefs.getString("designtempicon", ""));
	}

	@Test
	public void anEmptyAnUnknownAndAnUnreachableCityEachShowTheirMessage() {
		MainActivity activity = openApp();
		lookUp(activity, "");
		assertEquals(app.getString(R.string.typeyourCityHint), activity.infoT.getText().toString());

		lookUp(activity, "Atlantis");
		assertEquals(app.getString(R.string.cityNotFound), activity.infoT.getText().toString());
		// An unknown city also clears the text box.
		assertEquals("", activity.cityEditText.getText().toString());

		server.stop();
		lookUp(activity, "London");
		assertEquals(app.getString(R.string.internetError), activity.infoT.getText().toString());
		assertEquals("", activity.cityEditText.getText().toString());
		// A failed lookup saves the no-data value and leaves the table empty.
		assertEquals(app.getString(R.string.noDataValue), prefs.getString("designtempvalue", ""));
		assertEquals(0, activity.tempDataContainerL.getChildCount());
	}

	@Test
	public void switchingTheScaleHighlightsSavesConvertsAndReloads() {
		MainActivity activity = openApp();
		activity.faranhT.performClick();
		assertFalse("no city: nothing changes", prefs.contains("designtempscale"));

		lookUp(activity, "London");
		activity.kelvinT.performClick();
		idle();
		assertEquals("K", prefs.getString("designtempscale", ""));
		assertEquals(R.drawable.scale_sel, resourceOf(activity.kelvinT.getBackground()));
		assertEquals(R.drawable.scale, resourceOf(activity.celziusT.getBackground()));
		// 285.56 K is shown as 285, with the fraction dropped rather than rounded up.
		assertEquals("285°K", values(activity).get(2));

		activity.faranhT.performClick();
		idle();
		// 285.56 K is 54.34 °F, shown as 54.
		assertEquals("54°F", prefs.getString("designtempvalue", ""));
		assertEquals("54°F", values(activity).get(2));

		activity.celziusT.performClick();
		idle();
		assertEquals("12°C", prefs.getString("designtempvalue", ""));
		assertEquals("12°C", values(activity).get(2));
	}

	@Test
	public void reopeningRestoresTheCityAndScaleAndLooksItUp() {
		MainActivity first = openApp();
		lookUp(first, "Paris");
		first.kelvinT.performClick();
		// Lets the reload that the scale click started finish before the second launch.
		idle();

		MainActivity again = openApp();
		assertEquals("Paris", again.cityEditText.getText().toString());
		assertEquals(R.drawable.scale_sel, resourceOf(again.kelvinT.getBackground()));
		// The second launch looks up the saved city again in the saved scale, here Paris in
		// Kelvin.
		assertEquals("279°K", values(again).get(2));
	}

	@Test
	public void moreAppsOpensThePublishersStorePage() {
		MainActivity activity = openApp();
		activity.moreAppsBtn.performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Callanix", store.getDataString());
	}

	@Test
	public void moreAppsFallsBackToTheWebStoreWithoutAStoreApp() {
		MainActivity activity = openApp();
		// checkActivities(true) makes starting an intent that nothing resolves fail, so the market
		// link fails and only the web intent registered below can start.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Callanix"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

		activity.moreAppsBtn.performClick();
		assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTableValueShrinksUntilItFitsItsLine() {
		View row = openApp().getLayoutInflater().inflate(R.layout.temperature_table_item, null);
		TextView value = (TextView) row.findViewById(R.id.tekstLabel2);
		float size = value.getTextSize();
		value.setText("Llanfairpwllgwyngyll,GB");
		// Measuring at a fixed 320 px width with no height limit is what makes the value shrink
		// its text.
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(value.getTextSize() < size);
		// The painted width of the text must fit inside the view's width minus its padding.
		assertTrue(value.getPaint().measureText(value.getText().toString()) <= value.getMeasuredWidth() - value.getTotalPaddingLeft()
				- value.getTotalPaddingRight());
	}

	@Test
	public void backFromTheMainScreenExitsTheApp() {
		MainActivity activity = openApp();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
