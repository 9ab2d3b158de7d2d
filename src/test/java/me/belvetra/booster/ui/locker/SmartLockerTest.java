/*
 * Robolectric tests for the smart locker. SmartLockerActivity.startIfEnabled uses the locker
 * switch, the remote flag and the battery state to decide whether to start the locker activity,
 * show the charging overlay through ChargeOverlayManager, or do nothing. Battery and memory
 * readings reach the screens through broadcasts sent by the battery and memory helpers, after
 * which the main looper is run so receivers update the views. setUp clears the manager's static
 * instance by reflection, so one test's overlay or listener is not seen by the next. The overlays
 * helper finds shown overlays among the views held by the window manager shadow.
 */
package me.belvetra.booster.ui.locker;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.locker.activity.ChargeOverlayManager;
import me.belvetra.booster.ui.locker.activity.SmartChargeView;
import me.belvetra.booster.ui.locker.activity.SmartLockerActivity;
import me.belvetra.booster.ui.settings.SmartLockerSettingsActivity;
import me.belvetra.booster.ui.shortcut.BoostShortcutActivity;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.widget.CircularProgressBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartLockerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: the overlay manager is a process-wide singleton
        Field instance = ChargeOverlayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void battery(int status, int level) {
        // A sticky broadcast stays available to receivers registered later, so a locker opened
        // after this call still reads the level. A scale of 100 makes the level a percent.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
        // Runs the tasks that are already due without moving the clock, so receivers have updated
        // the views when this returns.
        idle(0);
    }

    private void memory(int percent) {
        // This broadcast is not sticky, so only receivers that are already registered see the
        // percent.
        app.sendBroadcast(new Intent("MEM_PERCENT_ACTION").putExtra("MEM_PERCENT_KEY", percent));
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the locker the way BoostService's screen-off case does. */
    private SmartLockerActivity openLocker() {
        SmartLockerActivity.startIfEnabled(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLockerActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK, so the
        // test checks that the flag is set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SmartLockerActivity locker = Robolectric.buildActivity(SmartLockerActivity.class, started).setup().get();
        // Lets posted start-up work run before the caller inspects the screen.
        idle(100);
        return locker;
    }

    private List<SmartChargeView> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<SmartChargeView> found = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view instanceof SmartChargeView) found.add((SmartChargeView) view);
        }
        return found;
    }

    @Test
    public void lockerShowsTimeChargeBatteryAndMemory() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 40);
        SmartLockerActivity locker = openLocker();
        View root = locker.getWindow().getDecorView();

        // The clock reads as H:MM or HH:MM, depending on the hour.
        assertTrue(text(root, R.id.simple_locker_time).matches("\\d{1,2}:\\d{2}"));
        assertFalse(text(root, R.id.simple_locker_date).isEmpty());
        assertEquals(app.getString(R.string.locker_not_charging), text(root, R.id.simple_locker_charge_tv));
        assertEquals("40%", text(root, R.id.simple_locker_cup_battery_pb_tv));
        ShimmerTextView slide = root.findViewById(R.id.unlock_tips_text);
        assertEquals(app.getString(R.string.charging_screen_slide_to_enter), slide.getText().toString());
        // Robolectric runs an animator to its end on the first frame: the shimmer has swept across
        assertTrue(slide.getWidth() > 0);
        assertEquals(slide.getWidth(), slide.getGradientX(), 0f);

        // Memory changes after the locker is open still reach it through its registered receiver.
        memory(85);
        assertEquals("85%", text(root, R.id.mem_pb_tv));
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 41);
        assertEquals(app.getString(R.string.locker_charging), text(root, R.id.simple_locker_charge_tv));
        assertEquals("41%", text(root, R.id.simple_locker_cup_battery_pb_tv));
    }

    @Test
    public void lockerControlsOpenBoostSettingsAndDisableDialog() {
        SmartLockerActivity locker = openLocker();
        locker.findViewById(R.id.locker_main_pb_ll).performClick();
        idle(0);
        Intent boost = shadowOf(locker).getNextStartedActivity();
        assertEquals(BoostShortcutActivity.class.getName(), boost.getComponent().getClassName());
        // Opening boost from the locker sets the extra that marks where the boost came from.
        assertTrue(boost.getBooleanExtra("BOOST_FROM_LOCKER_KEY", false));

        locker.findViewById(R.id.smart_locker_setting).performClick();
        idle(0);
        assertEquals(SmartLockerSettingsActivity.class.getName(),
                shadowOf(locker).getNextStartedActivity().getComponent().getClassName());

        locker.findViewById(R.id.disable_tv).performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes only the dialog, and the locker stays. The switch still reads true;
        // because the lookup's default is also true, this holds whether or not a value was stored.
        dialog.findViewById(R.id.cancel_tv).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(locker.isFinishing());
        assertTrue(PrefsHelper.getBoolean(app, SmartLockerActivity.LOCKER_SWITCH_KEY, true));

        locker.findViewById(R.id.disable_tv).performClick();
        idle(0);
        dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog stores false and finishes the locker.
        dialog.findViewById(R.id.disable_tv).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(locker.isFinishing());
        assertFalse(PrefsHelper.getBoolean(app, SmartLockerActivity.LOCKER_SWITCH_KEY, true));
    }

    @Test
    public void switchOffOrRemoteFlagOffOpensNothing() {
        SmartLockerSettingsActivity settings = Robolectric.buildActivity(SmartLockerSettingsActivity.class).setup().get();
        // The first click turns the switch off. With it off, no call, whether before or after a
        // charging broadcast, starts an activity or shows an overlay.
        settings.findViewById(R.id.pref_smart_locker).findViewById(R.id.switch_button).performClick();
        SmartLockerActivity.startIfEnabled(app);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 50);
        SmartLockerActivity.startIfEnabled(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(overlays().isEmpty());

        // The second click turns the switch back on, as the stored value confirms. With the remote
        // flag set to false, the charging call and the discharging call both do nothing.
        settings.findViewById(R.id.pref_smart_locker).findViewById(R.id.switch_button).performClick();
        assertTrue(PrefsHelper.getBoolean(app, SmartLockerActivity.LOCKER_SWITCH_KEY, false));
        PrefsHelper.putBoolean(app, SmartLockerActivity.REMOTE_ENABLE_KEY, false);
        SmartLockerActivity.startIfEnabled(app);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        SmartLockerActivity.startIfEnabled(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void ringColoursFollowLevels() {
        SmartLockerActivity locker = openLocker();
        CircularProgressBar mem = locker.findViewById(R.id.mem_pb);
        CircularProgressBar bat = locker.findViewById(R.id.locker_pb);
        int red = app.getResources().getColor(R.color.ring_red);
        int yellow = app.getResources().getColor(R.color.ring_yellow);
        int normal = app.getResources().getColor(R.color.locker_ring_normal);

        // These cases fix the edges: 59 is normal, 60 is yellow and 80 is red.
        memory(59);
        assertEquals(normal, mem.getColor());
        memory(60);
        assertEquals(yellow, mem.getColor());
        memory(80);
        assertEquals(red, mem.getColor());
        assertEquals(80f, mem.getProgress(), 0f);

        // Battery runs the other way: 51 is normal, 50 is yellow and 20 is red.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 51);
        assertEquals(normal, bat.getColor());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        assertEquals(yellow, bat.getColor());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 20);
        assertEquals(red, bat.getColor());
    }

    /** Drags the locker right by fraction of its width and lets go, running the frames after. */
    private static void swipe(SmartLockerActivity locker, float fraction) {
        ViewGroup slide = locker.findViewById(R.id.slide_layout);
        // Ten equal moves cover fraction of the width. For a 1000 px layout at 0.6, each step is
        // 60 px and the finger ends 600 px right of x = 10.
        float step = fraction * slide.getWidth() / 10;
        long down = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Steps 1 to 10 are moves 100 ms apart. Step 11 lifts at the final point, because min(i,
        // 10) keeps x there.
        for (int i = 1; i <= 11; i++) {
            idle(100);
            int action = i <= 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            slide.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    10 + step * Math.min(i, 10), 100, 0));
        }
        // the draw pass that settles the dragged view; Robolectric does not draw frames
        for (int i = 0; i < 60; i++) {
            idle(16);
            // computeScroll is called by hand every 16 ms to advance the settle, over 60 frames or
            // about 0.96 s.
            slide.computeScroll();
        }
    }

    @Test
    public void swipePastFortyPercentFinishesShorterSpringsBack() {
        SmartLockerActivity locker = openLocker();
        View content = locker.findViewById(R.id.content_view);
        // 0.3 of the width is under the forty percent the test name states, so the content springs
        // back to left 0.
        swipe(locker, 0.3f);
        assertEquals(0, content.getLeft());
        assertFalse(locker.isFinishing());

        swipe(locker, 0.6f);
        // 0.6 passes it: the content slides a full width to the right and the locker finishes.
        assertEquals(content.getWidth(), content.getLeft());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void chargingShowsOverlayOnceAndItsCloseHidesIt() {
        ChargeOverlayManager.getInstance(app).hide();      // before any show: nothing to remove
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 15);
        // Two calls while charging still give one overlay and start no activity.
        SmartLockerActivity.startIfEnabled(app);
        SmartLockerActivity.startIfEnabled(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        List<SmartChargeView> shown = overlays();
        assertEquals(1, shown.size());
        SmartChargeView view = shown.get(0);
        assertTrue(text(view, R.id.charge_time_tv).matches("\\d{1,2}:\\d{2}"));
        assertFalse(text(view, R.id.charge_date_tv).isEmpty());
        assertEquals("15%", text(view, R.id.charge_battery_tv));
        assertEquals(app.getString(R.string.locker_charging), text(view, R.id.charge_state_tv));
        // While shown, the overlay follows battery broadcasts, so a full status changes its state
        // text.
        battery(BatteryManager.BATTERY_STATUS_FULL, 100);
        assertEquals(app.getString(R.string.locker_charge_full), text(view, R.id.charge_state_tv));

        ChargeOverlayManager manager = ChargeOverlayManager.getInstance(app);
        final int[] closed = {0};
        // The listener counts its calls, so the test can check that the close icon calls it
        // exactly once.
        manager.setListener(new ChargeOverlayManager.OnCloseListener() {
            @Override
            public void onClose() {
                closed[0]++;
            }
        });
        view.findViewById(R.id.charge_close_iv).performClick();
        idle(0);
        assertEquals(1, closed[0]);
        assertFalse(manager.isShowing());
        assertTrue(overlays().isEmpty());

        // show adds a fresh view. After release, the 60% broadcast no longer reaches it, so its
        // text keeps the 100% it read.
        manager.show();
        view = overlays().get(0);
        manager.release();
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 60);
        assertEquals("released: no more battery updates", "100%", text(view, R.id.charge_battery_tv));
    }
}
