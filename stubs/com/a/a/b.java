// Stand-in for the small service keep-alive helper com.a.a.b (library not served by the registry),
// written from its caller BoostService.
package com.a.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class b {

    /**
     * Sets a repeating alarm that (re)starts serviceClass every `seconds` seconds, the first time
     * one interval from now. The same PendingIntent is reused, so calling again replaces the alarm.
     */
    public static void a(Context context, Class<?> serviceClass, int seconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, serviceClass);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long intervalMillis = seconds * 1000L;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
    }
}
