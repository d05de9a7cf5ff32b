/*
 * Runs the app once so a person can look at the result rather than assert on it. It starts the
 * local weather server, opens the launcher screen, optionally looks up the city given as a system
 * property, places a widget and runs its update service. It then prints the info line and the
 * table rows and writes PNG images of the main screen and the widget under target; the server
 * stops in finally even when a step throws.
 */
package com.callanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callanix.widget.customComponents.ClockWidget;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import weatherstub.WeatherServer;

/**
 * Starts the app under Robolectric: mvn test -Dtest=Launch [-Dcity=London]. Prints what the main
 * screen shows and writes target/main-screen.png and target/widget.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		WeatherServer server = WeatherServer.start(0);
		// Points the HTTP client at the local server through the property it reads.
		System.setProperty("weather.url", server.url());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
			MainActivity activity = controller.get();

			String city = System.getProperty("city", "");
			// A missing or empty city skips the lookup and leaves the start screen.
			if (!city.isEmpty()) {
				activity.cityEditText.setText(city);
				activity.cityEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
				// No executor override is set here, so the loop keeps sleeping and draining the
				// main looper until the progress bar is hidden.
				while (activity.progressBar.getVisibility() == View.VISIBLE) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}

			int widgetId = ShadowHomeScreen.placeWidget(app);
			Intent service = shadowOf(app).getNextStartedService();
			// Runs the service that placing the widget started, so the widget view is drawn before
			// its image is taken.
			Robolectric.buildService(ClockWidget.UpdateService.class, service).create().startCommand(0, 1);

			if (activity.infoT.getVisibility() == View.VISIBLE) {
				System.out.println(activity.infoT.getText());
			}
			for (int i = 0; i < activity.tempDataContainerL.getChildCount(); i++) {
				LinearLayout row = (LinearLayout) activity.tempDataContainerL.getChildAt(i);
				System.out.println(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
			}
			View screen = activity.getWindow().getDecorView();
			screenshot(screen, screen.getWidth(), 0, "target/main-screen.png");
			// the size clock_widget.xml asks of the home screen
			float density = app.getResources().getDisplayMetrics().density;
			screenshot(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), (int) (250 * density), (int) (110 * density), "target/widget.png");
		} finally {
			server.stop();
		}
	}

	/** Draws the view at the given width and height (0: as high as it needs) into a PNG file */
	private static void screenshot(View view, int width, int height, String file) throws Exception {
		// The view must be measured and laid out before it is drawn; otherwise its width and
		// height stay 0 and createBitmap throws.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
