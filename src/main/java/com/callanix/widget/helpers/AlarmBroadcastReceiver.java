/*
 * Reacts to two broadcasts: device boot, and the alarm action that AlarmService sets to the
 * package name. It counts unlocked designs as the stored counter plus a number from resources, and
 * compares that with the size of the designFont array. An alarm broadcast posts a notification
 * that opens AllDesignsActivity, schedules the next alarm while designs remain, and adds one to
 * the stored counter.
 */
package com.callanix.widget.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.callanix.widget.AllDesignsActivity;
import com.callanix.widget.R;

/** Restarts the unlock alarm after boot and posts the design unlock notification */
public class AlarmBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static, yet reassigned on every broadcast, so it holds the last receiver's preferences.
	 */
	private static SharedPreferences sharedpreferences;
	private SharedPreferences.Editor editor;

	@Override
	public void onReceive(Context context, Intent intent) {
		sharedpreferences = context.getSharedPreferences(Constants.MY_PREFERENCES, Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// The stored counter holds only designs unlocked by alarms; the resource value adds the
		// designs unlocked from the start.
		int numOfUnlocked = sharedpreferences.getInt(Constants.UNLOCKED_VALUE, 0);
		int unlockedNow = Integer.parseInt(context.getResources().getString(R.string.number_unlocked));
		numOfUnlocked = numOfUnlocked + unlockedNow;

		String action = intent.getAction();
		// Scheduled alarms do not survive a reboot, so boot reschedules one while locked designs
		// remain.
		if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") && numOfUnlocked < context.getResources().getStringArray(R.array.designFont).length) {
			AlarmService alarm = new AlarmService(context);
			alarm.stopAlarm();
			alarm.startAlarm();
		}

		// Matches the action AlarmService.startAlarm puts on its intent.
		if (intent.getAction().equalsIgnoreCase(context.getPackageName())) {

			Intent resultIntent = new Intent(context, AllDesignsActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.notificationTitle))
					.setContentText(context.getString(R.string.notificationText)).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL);

			builder.setContentIntent(resultPendingIntent);

			// A fixed id makes a newer unlock notification replace one still shown instead of
			// stacking.
			mNM.notify(1250, builder.build());

			AlarmService alarm = new AlarmService(context);

			// Counts the design this alarm unlocks, e.g. 0 stored + 3 from resources + 1 = 4 < 5
			// designs, so another alarm is set; next time 1 + 3 + 1 = 5 stops.
			numOfUnlocked = numOfUnlocked + 1;

			if (numOfUnlocked < context.getResources().getStringArray(R.array.designFont).length) {
				alarm.stopAlarm();
				alarm.startAlarm();
			}

			// Re-reads the stored value because numOfUnlocked also includes the resource count.
			int pomToSave = sharedpreferences.getInt(Constants.UNLOCKED_VALUE, 0);
			pomToSave = pomToSave + 1;

			editor.putInt(Constants.UNLOCKED_VALUE, pomToSave);
			editor.commit();
		}
	}
}
