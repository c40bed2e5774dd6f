package com.ng.enar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * Exists only to schedule the daily verse alarm when it is created; it does no work of its own.
 */
public class MyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both flags true selects the daily repeating alarm; isFormClick is never read.
		scheduleAlarm(true,true);
	}

	private void scheduleAlarm(boolean isFormClick, boolean repeating) {
		//get a reference to the alarm manager
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		//get a Calendar object with current time
		Calendar cal = Calendar.getInstance();
		//time hour: 7; minute: 0;
		cal.set(Calendar.HOUR_OF_DAY, 7);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		//create an intent that fires the AlarmReceiver broadcast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);

    // Clock time for 7:00:00 today; the check below moves it one day ahead if that moment has
    // passed.
    long time = cal.getTimeInMillis();

    if (System.currentTimeMillis() > time) { //if the time set is earlier than the current time
        // one day in milliseconds
      time = time + AlarmManager.INTERVAL_DAY;
				//set it a day from the selected time.
    }

    //use the RTC_WAKEUP flag for strict time schedule use-case -wakes up the device to fire pendingIntent
      if(!repeating) {
        alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pendingIntent);
      } else {
    //fire the intent once a day
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
      AlarmManager.INTERVAL_DAY, pendingIntent );
    }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//not restarted if killed
		return START_NOT_STICKY;
	}
}
