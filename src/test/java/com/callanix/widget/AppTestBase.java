/*
 * Shared setup for the app's Robolectric tests. Before each test it sets the default zone to UTC,
 * starts a local weather server on a free port and puts its URL into the weather.url property the
 * HTTP client reads, makes AsyncTask background work run inline, and fetches the app and its
 * MyPrefs preferences; after each test the server stops. Helpers open the launcher screen, type a
 * city, read the table and drain the main looper.
 */
package com.callanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import weatherstub.WeatherServer;

/** Runs the app under Robolectric with the weather stand-in on a free port */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	WeatherServer server;
	Application app;
	SharedPreferences prefs;

	@Before
	public void startWeatherServer() throws IOException {
		// UTC keeps formatted times such as sunrise and sunset the same on every machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		startServer();
		// Runnable::run makes each task's background part run on the calling thread instead of a
		// pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	@After
	public void stopWeatherServer() {
		server.stop();
	}

	void startServer() throws IOException {
		// Port 0 lets the system choose a free port, and url() reports the chosen one.
		server = WeatherServer.start(0);
		System.setProperty("weather.url", server.url());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	MainActivity openApp() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		idle();
		return activity;
	}

	/** Types the city and presses Done */
	static void lookUp(MainActivity activity, String city) {
		activity.cityEditText.setText(city);
		activity.cityEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/** The value column of the weather table */
	static List<String> values(MainActivity activity) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < activity.tempDataContainerL.getChildCount(); i++) {
			// Each table row is a LinearLayout whose child 0 is the label and child 1 the value.
			values.add(((TextView) ((LinearLayout) activity.tempDataContainerL.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return values;
	}

	static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}
}
