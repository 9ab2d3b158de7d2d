package me.belvetra.booster.ui.locker.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.belvetra.booster.utils.AppUtils;

/**
 * Registers itself in the constructor for the minute tick, screen off, battery changes and the
 * service's MEM_PERCENT_ACTION, and reports them through ChargeListener. The current time and
 * date are reported at once; battery changes are sticky, so the current battery state follows
 * right after registration. The owner must call unregister(Context) when done.
 */
public class ChargeReceiver extends BroadcastReceiver {

    /** Broadcast by BoostService every 10 s with the memory percent under MEM_PERCENT_KEY. */
    public static final String MEM_PERCENT_ACTION = "MEM_PERCENT_ACTION";
    public static final String MEM_PERCENT_KEY = "MEM_PERCENT_KEY";

    private final ChargeListener listener;
    private String lastDate;
    private boolean registered;

    public ChargeReceiver(Context context, ChargeListener listener) {
        this.listener = listener;
        updateTime(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(MEM_PERCENT_ACTION);
        AppUtils.registerPrivateReceiver(context, this, filter);
        registered = true;
    }

    /** Safe to call more than once; only the first call unregisters. */
    public void unregister(Context context) {
        if (!registered) return;
        registered = false;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || listener == null) return;
        switch (action) {
            case Intent.ACTION_TIME_TICK:
                updateTime(context);
                break;
            case Intent.ACTION_SCREEN_OFF:
                listener.onScreenOff();
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                listener.onBatteryChanged(intent);
                break;
            case MEM_PERCENT_ACTION:
                listener.onMemPercentChanged(intent.getIntExtra(MEM_PERCENT_KEY, 0));
                break;
        }
    }

    /** Reports the time, and the date whenever it differs from the last one reported. */
    private void updateTime(Context context) {
        if (listener == null) return;
        Date now = new Date();
        listener.onTimeChanged(formatTime(context, now));
        String date = formatDate(now);
        if (!date.equals(lastDate)) {
            lastDate = date;
            listener.onDateChanged(date);
        }
    }

    /** "HH:mm" or "h:mm" as the user's 24-hour setting says. */
    public static String formatTime(Context context, Date date) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** For example "Monday, March 4". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(date);
    }

    /** Battery level 0..100 from an ACTION_BATTERY_CHANGED intent. */
    public static int getBatteryPercent(Intent batteryIntent) {
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale <= 0) return 0;
        return Math.max(0, Math.min(100, level * 100 / scale));
    }

    /** Charging or full, as BoostService counts it. */
    public static boolean isCharging(Intent batteryIntent) {
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isFull(Intent batteryIntent) {
        return batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** The sticky battery intent, or null when there is none. */
    public static Intent getBatteryIntent(Context context) {
        return context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public interface ChargeListener {
        void onTimeChanged(String time);

        void onScreenOff();

        void onMemPercentChanged(int memPercent);

        void onDateChanged(String date);

        void onBatteryChanged(Intent intent);
    }
}
