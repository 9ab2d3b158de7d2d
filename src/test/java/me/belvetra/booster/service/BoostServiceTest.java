/*
 * Exercises BoostService after Robolectric creates it. The tests cover the memory-percent
 * broadcast and the clean-tips notification with its tap and dismiss intents, the boost cooldown,
 * the locker on screen off, the charge overlay, the remote-config alarm and restarts from boot and
 * from the job. setUp resets JobService's once-per-process flag and the overlay singleton by
 * reflection, so each test starts like a new process, and sets memory use to 75%.
 */
package me.belvetra.booster.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import me.belvetra.booster.R;
import me.belvetra.booster.service.daemon.JobService;
import me.belvetra.booster.ui.boost.activity.BoostActivity;
import me.belvetra.booster.ui.boost.activity.BoostResultActivity;
import me.belvetra.booster.ui.locker.activity.ChargeOverlayManager;
import me.belvetra.booster.ui.locker.activity.SmartLockerActivity;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostServiceTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // a fresh process: JobService schedules once per process, the overlay manager is a singleton
        setStatic(JobService.class, "notYetScheduled", true);
        setStatic(ChargeOverlayManager.class, "instance", null);
        setMemoryUse(75);
    }

    /**
     * Writes a private static field by reflection; a field name that does not exist throws
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void setMemoryUse(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Dividing before multiplying drops the remainder, for example 75% gives total/100 × 25
        // bytes available.
        info.availMem = SystemInfo.getTotalMemory() / 100 * (100 - percent);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void startService() {
        // Only onCreate runs; no start command is delivered.
        Robolectric.buildService(BoostService.class).create();
    }

    private int lastMemBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searching from the end returns the most recent percent; -1 means none has been sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("MEM_PERCENT_ACTION".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("MEM_PERCENT_KEY", -1);
            }
        }
        return -1;
    }

    private Notification onlyTip() {
        List<Notification> all = notifications.getAllNotifications();
        // Exactly one notification must be posted, so a repeated tip with a new id would also
        // fail.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private void battery(int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        // A sticky broadcast is still seen by receivers registered later, which lets the service
        // read the battery state at creation.
        app.sendStickyBroadcast(battery);
        idle(0);
    }

    @Test
    public void memoryCheckPostsTipWhoseTapOpensBoost() throws Exception {
        startService();
        // Job id 1 is the one the service schedules when it is created.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(JobService.class.getName(), job.getService().getClassName());

        // Ten seconds of looper time let the service's timed memory check run.
        idle(10);
        assertEquals(75, lastMemBroadcast());
        Notification tip = onlyTip();
        assertEquals(app.getString(R.string.widget_tips_title, 75),
                tip.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The tap sends SHOW_ACTION to the service, which starts BoostActivity with NEW_TASK
        // because it starts it from a non-activity context.
        tip.contentIntent.send();
        idle(0);
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        assertTrue((boost.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        setMemoryUse(40);
        idle(10);
        assertEquals(40, lastMemBroadcast());
    }

    @Test
    public void tipOnlyAboveSeventyAtMostHourlyAndDismissRestartsTheHour() throws Exception {
        // At exactly 70% no tip is posted, and at 71% one is, so the threshold is strictly above
        // 70.
        setMemoryUse(70);
        startService();
        idle(10);
        assertEquals(70, lastMemBroadcast());
        assertTrue(notifications.getAllNotifications().isEmpty());

        setMemoryUse(71);
        idle(10);
        onlyTip();

        // Clearing the tip without its delete intent leaves the last-shown time in place, so no
        // tip is posted again within the hour.
        manager.cancelAll();
        idle(10);
        assertTrue("within the hour", notifications.getAllNotifications().isEmpty());

        // A last-shown time an hour and a minute back lets the tip be posted again.
        PrefsHelper.putLong(app, "NOTIF_TIME_KEY", System.currentTimeMillis() - HOUR - 60_000);
        idle(10);
        Notification tip = onlyTip();

        // Two hours back would allow a tip, but sending the delete intent saves a new time and
        // restarts the hour, so none is posted.
        PrefsHelper.putLong(app, "NOTIF_TIME_KEY", System.currentTimeMillis() - 2 * HOUR);
        tip.deleteIntent.send();
        manager.cancelAll();
        idle(10);
        assertTrue("dismissal restarts the hour", notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void withinBoostCooldownReportsSavedPercentAndTipOpensResult() throws Exception {
        // A boost time of now puts the service in its cooldown: it reports the saved 55 and posts
        // no tip.
        PrefsHelper.putLong(app, "BOOST_CLICK_TIME_KEY", System.currentTimeMillis());
        PrefsHelper.putInt(app, "BOOSTED_CURRENT_MEM_PERCENT_KEY", 55);
        startService();
        idle(10);
        assertEquals(55, lastMemBroadcast());
        assertTrue(notifications.getAllNotifications().isEmpty());

        // other apps can't send the service's actions
        int found = 0;
        // Exactly one registered receiver handles the show action, and it must carry the
        // RECEIVER_NOT_EXPORTED flag.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("show_clean_tips_action")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
        // During the cooldown the show action opens the result screen instead of BoostActivity.
        app.sendBroadcast(new Intent("show_clean_tips_action").setPackage(app.getPackageName()));
        idle(0);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue((result.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenOffOpensLockerAndChargingOpensItOncePerCharge() {
        // Discharging is made sticky before the service starts, so the first charging event counts
        // as a plug-in.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        startService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent locker = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLockerActivity.class.getName(), locker.getComponent().getClassName());

        // The overlay starts at null from setUp, so this is the instance the service uses.
        ChargeOverlayManager overlay = ChargeOverlayManager.getInstance(app);
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(overlay.isShowing());
        overlay.hide();
        // FULL after a hidden overlay does not show it again within the same charge.
        battery(BatteryManager.BATTERY_STATUS_FULL);
        assertFalse("once per charge", overlay.isShowing());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue("unplugging re-arms", overlay.isShowing());
        // The locker was already taken from the queue, so this shows that charging starts no
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void remoteConfigAlarmReschedulesAndCopiesDefaultsIntoPrefs() throws Exception {
        startService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals("get_remote_config_action", shadowOf(first.operation).getSavedIntent().getAction());
        // The first alarm is due now or earlier, so the config is fetched right away.
        assertTrue(first.getTriggerAtMs() <= System.currentTimeMillis());

        first.operation.send();
        idle(0);
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // Firing the alarm schedules the next one four hours ahead, give or take a minute.
        assertEquals(4 * HOUR, next.getTriggerAtMs() - System.currentTimeMillis(), 60_000);

        Map<String, ?> prefs = PrefsHelper.getPrefs(app).getAll();
        XmlResourceParser xml = app.getResources().getXml(R.xml.remote_config_defaults);
        String tag = null, key = null;
        int entries = 0;
        // Walks remote_config_defaults, tracking the current tag, so each value is compared with
        // the preference stored under the key read just before it.
        for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG) tag = xml.getName();
            if (event == XmlPullParser.TEXT && "key".equals(tag)) key = xml.getText().trim();
            if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                // String.valueOf lets number and boolean preferences compare as the text in the
                // XML.
                assertEquals(key, xml.getText().trim(), String.valueOf(prefs.get(key)));
                entries++;
            }
            // Clearing the tag keeps whitespace between elements from being taken as a key or
            // value.
            if (event == XmlPullParser.END_TAG) tag = null;
        }
        assertEquals(11, entries);
    }

    @Test
    public void bootAndJobStartTheService() throws Exception {
        // Earlier service starts are cleared so that only the one caused by the boot broadcast is
        // read.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BoostService.class.getName(), started.getComponent().getClassName());

        // The job returns false because it has no work still running, and it starts BoostService
        // as it does so.
        assertFalse("the job's work is done at once", Robolectric.buildService(JobService.class).create().get().onStartJob(null));
        started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BoostService.class.getName(), started.getComponent().getClassName());
    }
}
