/*
 * Schedules a broadcast of an action through AlarmManager in wall-clock time; the shorter overload
 * supplies a fixed action.
 */
package me.belvetra.booster.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmScheduler {

    public static void schedule(Context context, long firstTime, String actionName, long interval) {
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same action, so only one
        // alarm stays pending.
        PendingIntent pending = PendingIntent.getBroadcast(
                context, 0, new Intent(actionName),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // From API 19, interval is passed as the delivery window length for a single alarm rather
        // than as a repeat period.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarm.setWindow(AlarmManager.RTC, firstTime, interval, pending);
        else
            alarm.setRepeating(AlarmManager.RTC, firstTime, interval, pending);
    }

    public static void schedule(Context context, long firstTime, long interval) {
        schedule(context, firstTime, "get_remote_config_action", interval);
    }
}
