package me.belvetra.booster.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import me.belvetra.booster.R;
import me.belvetra.booster.utils.SystemInfo;

/**
 * The clean-tips notification, posted when memory use is high. Tapping it broadcasts
 * show_clean_tips_action and dismissing it broadcasts hide_clean_tips_action; BoostService
 * receives both.
 */
public enum TipsWidget {
    INSTANCE;

    public static final String SHOW_ACTION = "show_clean_tips_action";
    public static final String HIDE_ACTION = "hide_clean_tips_action";

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "clean_tips";

    /**
     * Posts (or replaces) the notification with the current memory use in its text.
     */
    public void show(Context context) {
        Context app = context.getApplicationContext();
        createChannel(app);

        int percent = SystemInfo.getMemoryUsagePercent(app);
        Notification notification = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_ic_clean_tips)
                .setContentTitle(app.getString(R.string.widget_tips_title, percent))
                .setContentText(app.getString(R.string.widget_tips_text))
                .setContentIntent(broadcast(app, SHOW_ACTION, 1))
                .setDeleteIntent(broadcast(app, HIDE_ACTION, 2))
                // A tap removes the notification without sending the delete intent.
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        NotificationManagerCompat.from(app).notify(NOTIFICATION_ID, notification);
    }

    private static PendingIntent broadcast(Context context, String action, int requestCode) {
        // Kept inside the app: only the service's receiver needs it.
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private static void createChannel(Context context) {
        // Channels exist from Android 8.0; creating an existing one again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.widget_tips_channel), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }
}
