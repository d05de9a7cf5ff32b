/*
 * Exercises the design list opened from the main screen's button. Each of the five rows shows its
 * background, clock and weather preview, with a lock on every design after the first two. Choosing
 * an unlocked design writes its preference keys, broadcasts a widget update and closes the list; a
 * locked one only shows an info dialog. Without a placed widget a dialog appears whose OK closes
 * the list, and opening the list clears the unlock notification.
 */
package com.callanix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.callanix.widget.customComponents.ClockWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AllDesignsActivityTest extends AppTestBase {

	/**
	 * Expected background drawable of each row, indexed by adapter position.
	 */
	static final int[] BACKGROUNDS = { R.drawable.design_1_bg, R.drawable.design_2_bg, R.drawable.design_3_bg,
			R.drawable.design_4_bg, R.drawable.design_5_bg };

	/** Opens the list from the main screen's designs button */
	AllDesignsActivity openDesigns() {
		MainActivity main = openApp();
		main.designsL.performClick();
		// Reuses the exact intent the button started, so the list gets the same extras as in the
		// app.
		Intent intent = shadowOf(main).getNextStartedActivity();
		AllDesignsActivity designs = Robolectric.buildActivity(AllDesignsActivity.class, intent).setup().get();
		// Runs posted main-thread work, such as showing a dialog, before the test looks at the
		// screen.
		idle();
		return designs;
	}

	@Test
	public void listsEachDesignsPreviewAndLocksThoseNotYetUnlocked() {
		// A placed widget keeps the no-widget dialog away, as the next assert checks.
		ShadowHomeScreen.placeWidget(app);
		AllDesignsActivity designs = openDesigns();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ListAdapter adapter = designs.listView.getAdapter();
		assertEquals(5, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, designs.listView);
			assertEquals(BACKGROUNDS[i], resourceOf(((ImageView) row.findViewById(R.id.bgID)).getDrawable()));
			assertNotNull(((ImageView) row.findViewById(R.id.timeI)).getDrawable());
			// Positions 0 and 1 are unlocked at start, so their lock overlay is GONE; the message
			// names the design counting from 1.
			assertEquals("design " + (i + 1), i < 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.lockR).getVisibility());
			ImageView weather = (ImageView) row.findViewById(R.id.imageWeather);
			// design 1 has no mask: its own icon; the others' icons are masked with their colour
			assertEquals(i == 0, resourceOf(weather.getDrawable()) == R.drawable.design_1_01d);
			assertNotNull(weather.getDrawable());
		}
	}

	@Test
	public void withoutAWidgetADialogSaysSoAndOkClosesTheList() {
		AllDesignsActivity designs = openDesigns();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.noWidget), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(designs.isFinishing());
	}

	@Test
	public void choosingAnUnlockedDesignSavesItUpdatesTheWidgetsAndCloses() {
		ShadowHomeScreen.placeWidget(app);
		AllDesignsActivity designs = openDesigns();
		// Position 1 is the second design, unlocked at start; the values below are the font,
		// colour and prefixes the test expects it to save.
		designs.listView.performItemClick(null, 1, 1);
		assertEquals("fonts/DejaVuSans.ttf", prefs.getString("fontName", ""));
		assertEquals("#FFEB3B", prefs.getString("designColor", ""));
		assertEquals("design_2", prefs.getString("designBGPrefix", ""));
		assertEquals("#FFEB3B", prefs.getString("designColorMaxPrefix", ""));
		assertEquals("design_1", prefs.getString("designIMGPrefix", ""));
		// The most recent broadcast must be the widget update aimed at ClockWidget.
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(ClockWidget.class.getName(), update.getComponent().getClassName());
		assertTrue(designs.isFinishing());
	}

	@Test
	public void aLockedDesignShowsTheUnlockInfoAndChangesNothing() {
		ShadowHomeScreen.placeWidget(app);
		AllDesignsActivity designs = openDesigns();
		// Position 2, the third design, is still locked at start.
		designs.listView.performItemClick(null, 2, 2);
		assertEquals(app.getString(R.string.newDesignsInfo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// designBGPrefix stays absent, showing that no design was saved.
		assertFalse(prefs.contains("designBGPrefix"));
		assertFalse(designs.isFinishing());
	}

	@Test
	public void backFromTheListReturnsToTheMainScreen() {
		ShadowHomeScreen.placeWidget(app);
		AllDesignsActivity designs = openDesigns();
		designs.onBackPressed();
		assertTrue(designs.isFinishing());
	}

	@Test
	public void openingTheListClearsTheUnlockNotification() throws Exception {
		openApp();
		// Fires the unlock alarm once so there is a notification to clear.
		alarms().getNextScheduledAlarm().operation.send();
		idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		openDesigns();
		assertEquals(0, shadowOf(notifications).size());
	}
}
