/*
 * Schedules a one-shot broadcast to AlarmBroadcastReceiver, with the package name as its action,
 * after a delay picked from the hour of day.
 */
package com.callanix.widget.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmService {

	public AlarmManager am;
	public PendingIntent mAlarmSender;
	public Context context;

	public AlarmService(Context context) {
		this.context = context;
	}

	public void startAlarm() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 1);

		Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
		intent.setAction(context.getPackageName());
		// Same context, request code and intent give the same PendingIntent, so a later set
		// replaces a pending alarm.
		mAlarmSender = PendingIntent.getBroadcast(context, 0, intent, 0);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		int hours = 14;

		// Hour is read one minute ahead: at 09:59 it is 10, giving 24 hours, not 34; from 20:00 it
		// stays 14.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			hours = 34;
		} else if (hour < 20) {
			hours = 24;
		}

		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + hours * 60 * 60 * 1000, mAlarmSender);

	}

	public void stopAlarm() {
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(mAlarmSender);
		mAlarmSender = null;
		am = null;
	}

}
