/*
 * Checks the home-screen clock widget. Placing it starts an UpdateService, which the test runs by
 * hand; it then reads the widget view from the AppWidgetManager shadow and the texts the canvas
 * shadow recorded. The tests cover the default design's images, 12- and 24-hour time, the refresh
 * icon fetching the saved city's weather, opening the app from the clock, disabling, and the
 * update sent when the main screen pauses.
 */
package com.callanix.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.callanix.widget.customComponents.ClockWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSettings;

/**
 * Installs the recording canvas shadow for every test in this class.
 */
@Config(shadows = ClockWidgetTest.ShadowTextCanvas.class)
public class ClockWidgetTest extends AppTestBase {

	/** Canvas that keeps the texts drawn on it */
	@Implements(Canvas.class)
	public static class ShadowTextCanvas extends ShadowLegacyCanvas {
		/**
		 * Static, so it gathers texts from every canvas; runUpdateService clears it before each
		 * run it inspects.
		 */
		static final List<String> drawn = new ArrayList<>();

		@Implementation
		@Override
		protected void drawText(String text, float x, float y, Paint paint) {
			drawn.add(text);
			super.drawText(text, x, y, paint);
		}
	}

	/** Runs the UpdateService the widget started, as Android does, and returns the widget's view */
	View runUpdateService(int widgetId) {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ClockWidget.UpdateService.class.getName(), service.getComponent().getClassName());
		// Clears the started list so the next getNextStartedService only sees services started
		// after this run.
		shadowOf(app).clearStartedServices();
		ShadowTextCanvas.drawn.clear();
		Robolectric.buildService(ClockWidget.UpdateService.class, service).create().startCommand(0, 1);
		idle();
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
	}

	static ImageView image(View widget, int id) {
		return (ImageView) widget.findViewById(id);
	}

	@Test
	public void placingDrawingAndRemovingTheWidget() {
		int widgetId = ShadowHomeScreen.placeWidget(app);
		assertTrue(prefs.getBoolean("widgetactive", false));
		View widget = runUpdateService(widgetId);
		assertEquals(app.getResources().getStringArray(R.array.designFont)[0], prefs.getString("fontName", ""));
		assertEquals(R.drawable.design_1_bg, resourceOf(image(widget, R.id.bgID).getDrawable()));
		assertEquals(R.drawable.design_1_01d, resourceOf(image(widget, R.id.imageWeather).getDrawable()));
		assertEquals(R.drawable.design_1_refresh, resourceOf(image(widget, R.id.imageRefresh).getDrawable()));
		assertTrue(ShadowTextCanvas.drawn.contains(android.text.format.DateFormat.getDateFormat(app).format(new Date())));

		ComponentName provider = new ComponentName(app, ClockWidget.class);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
		idle();
		assertFalse(prefs.getBoolean("widgetactive", true));
		assertEquals(provider.getClassName() + "$UpdateService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void drawsTwelveHourTimeWithAmPmOrTwentyFourHourTime() {
		int widgetId = ShadowHomeScreen.placeWidget(app);
		ShadowSettings.set24HourTimeFormat(false);
		// The time is read before and after the run and either value is accepted, so a minute
		// turning over mid-test does not fail it.
		String before = new SimpleDateFormat("h:mm a").format(new Date()).toLowerCase();
		runUpdateService(widgetId);
		String after = new SimpleDateFormat("h:mm a").format(new Date()).toLowerCase();
		// In 12-hour mode the time and the am/pm mark are drawn as two separate texts, joined here
		// with a space.
		String drawn = ShadowTextCanvas.drawn.get(0) + " " + ShadowTextCanvas.drawn.get(1);
		assertTrue(drawn, drawn.equals(before) || drawn.equals(after));

		ShadowSettings.set24HourTimeFormat(true);
		ShadowTextCanvas.drawn.clear();
		before = new SimpleDateFormat("HH:mm").format(new Date());
		// In 24-hour mode the time-tick broadcast alone must cause a redraw.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		after = new SimpleDateFormat("HH:mm").format(new Date());
		drawn = ShadowTextCanvas.drawn.get(0);
		assertTrue(drawn, drawn.equals(before) || drawn.equals(after));
		assertEquals("time, date and temperature only", 3, ShadowTextCanvas.drawn.size());
	}

	@Test
	public void refreshIconFetchesTheSavedCitysWeatherAndRedrawsAndTheClockOpensTheApp() throws Exception {
		// With the server stopped the lookup fails and saves the no-data value, while London stays
		// the saved city that the refresh later fetches.
		server.stop();
		lookUp(openApp(), "London");
		assertEquals(app.getString(R.string.noDataValue), prefs.getString("designtempvalue", ""));
		// A new server on a new port; startServer also points weather.url at it again.
		startServer();

		int widgetId = ShadowHomeScreen.placeWidget(app);
		View widget = runUpdateService(widgetId);
		image(widget, R.id.imageRefresh).performClick();
		idle();
		// The refresh click fetches and saves the temperature; running the service again then
		// redraws the widget with it.
		assertEquals("12°C", prefs.getString("designtempvalue", ""));
		widget = runUpdateService(widgetId);
		assertTrue(ShadowTextCanvas.drawn.contains("12°C"));
		// The design's image prefix design_1 plus the saved icon _10d gives design_1_10d.
		assertEquals(R.drawable.design_1_10d, resourceOf(image(widget, R.id.imageWeather).getDrawable()));

		image(widget, R.id.timeI).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingTheMainScreenUpdatesEveryWidget() {
		int widgetId = ShadowHomeScreen.placeWidget(app);
		shadowOf(app).clearStartedServices();
		// pause() right after setup, so leaving the main screen on its own must broadcast the
		// update.
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		idle();
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		// The update lists every placed widget; with one placed, just its id.
		assertArrayEquals(new int[] { widgetId }, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		runUpdateService(widgetId);
	}
}
