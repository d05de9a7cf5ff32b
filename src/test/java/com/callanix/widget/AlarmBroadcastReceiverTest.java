/*
 * Fires the unlock alarm by sending its PendingIntent by hand: each firing raises unlockedKey by
 * one, posts a notification that opens the design list, and sets a new alarm until the count
 * reaches three, after which none is set. A boot broadcast sets the alarm again under the same
 * rule.
 */
package com.callanix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class AlarmBroadcastReceiverTest extends AppTestBase {

	/** The alarm goes off: Android drops it and sends its intent */
	void fireAlarm() throws Exception {
		// getNextScheduledAlarm also removes the alarm from the shadow's schedule, so a later
		// count of one means the receiver set a new alarm.
		alarms().getNextScheduledAlarm().operation.send();
		idle();
	}

	@Test
	public void theAlarmNotifiesUnlocksADesignAndIsSetAgainWhileDesignsAreLocked() throws Exception {
		openApp();
		fireAlarm();
		assertEquals(1, prefs.getInt("unlockedKey", 0));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1250);
		assertEquals(app.getString(R.string.notificationTitle), shadowOf(notification).getContentTitle());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AllDesignsActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(1, alarms().getScheduledAlarms().size());

		fireAlarm();
		assertEquals(2, prefs.getInt("unlockedKey", 0));
		assertEquals(1, alarms().getScheduledAlarms().size());

		fireAlarm();
		assertEquals("all five designs unlocked", 3, prefs.getInt("unlockedKey", 0));
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void afterABootTheAlarmIsSetAgainOnlyWhileDesignsAreLocked() throws Exception {
		openApp();
		// Removes the alarm openApp set, so any alarm counted after the boot broadcast comes from
		// the boot handling.
		alarms().getNextScheduledAlarm();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(1, alarms().getScheduledAlarms().size());

		fireAlarm();
		fireAlarm();
		fireAlarm();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
