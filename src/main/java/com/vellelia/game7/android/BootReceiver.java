/*
 * Schedules retention notification alarms, based on the time saved under "last.Start.Time" in the
 * default shared preferences. onReceive computes how much time has passed since that stamp. For
 * each of the 1, 3, 7 and 14 day marks not yet reached, it asks scheduleAlarm for an alarm at the
 * remaining interval. Past 14 days it schedules a single alarm 8 hours out. scheduleAlarm sends a
 * broadcast to SpecialMissionNotification whose action is the notification name.
 */
package com.vellelia.game7.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.vellelia.game7.SpecialMissionNotification;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent _intent) {

		// Stays 0 when the preference is missing or the read fails, so the elapsed time equals the
		// current epoch time and only the 8-hour branch runs.
		long _lUserStartLastTime = 0;
		
		try {
			_lUserStartLastTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("last.Start.Time", 0);
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		
		long _lUserLastPlayTime = System.currentTimeMillis() - _lUserStartLastTime;
		
		// Each mark still ahead gets its own alarm. Example: 48 hours elapsed skips retention#1
		// and schedules #3 in 24 h, #7 in 120 h and #14 in 288 h.
		if (_lUserLastPlayTime < 24 * 3600 * 1000) {
			scheduleAlarm(context, "retention#1", 24 * 3600 * 1000 - _lUserLastPlayTime);
		}
		if (_lUserLastPlayTime < 3 * 24 * 3600 * 1000) {
			scheduleAlarm(context, "retention#3", 3 * 24 * 3600 * 1000 - _lUserLastPlayTime);
		}
		if (_lUserLastPlayTime < 7 * 24 * 3600 * 1000) {
			scheduleAlarm(context, "retention#7", 7 * 24 * 3600 * 1000 - _lUserLastPlayTime);
		}
		if (_lUserLastPlayTime < 14 * 24 * 3600 * 1000) {
			scheduleAlarm(context, "retention#14", 14 * 24 * 3600 * 1000 - _lUserLastPlayTime);
		} else {
			scheduleAlarm(context, "retention#0", 8 * 3600 * 1000);
		}

	}

	private static void scheduleAlarm(Context context, String _strNotificationName, long _lNotificationTime) {// 闹钟定时服务
		try {
			Intent _notificationIntent = new Intent(context, SpecialMissionNotification.class);
			_notificationIntent.setAction(_strNotificationName);
			// FLAG_CANCEL_CURRENT together with the cancel call below drops any alarm pending for
			// the same action, so a new schedule replaces the old one instead of adding to it.
			PendingIntent _pendingIntent = PendingIntent.getBroadcast(context, 0, _notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager _alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			_alarmManager.cancel(_pendingIntent);
			long _lFirstTime = Calendar.getInstance().getTimeInMillis() + _lNotificationTime;
			// Before API 19 set fires at the given time; from API 19 set may be deferred, so
			// setExact is used there.
			if (Build.VERSION.SDK_INT < 19) {
				_alarmManager.set(AlarmManager.RTC_WAKEUP, _lFirstTime, _pendingIntent);
			} else {
				_alarmManager.setExact(AlarmManager.RTC_WAKEUP, _lFirstTime, _pendingIntent);
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
}
