/*
 * Robolectric tests of the one-tap boost screen, launched from the pinned shortcut or with the
 * locker extra. The screen runs its animations and reports freed memory, or a best-state message
 * within the cooldown. It stores the boost time and a lowered memory percent in prefs and tries
 * native ad sources, whose load attempts are counted by log tag. setUp fixes available memory at a
 * quarter of the total, so the memory figures can be checked. Tests advance the main looper with
 * idle(seconds), so posted ad errors, broadcasts and animation frames run before the assertions.
 */
package me.belvetra.booster.ui.shortcut;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import me.belvetra.booster.R;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.ShortcutUtils;
import me.belvetra.booster.utils.SystemInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostShortcutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // A quarter free means 75 % of memory is in use. The stored-percent and freed-memory
        // checks below depend on this.
        info.availMem = SystemInfo.getTotalMemory() / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * null leaves the extra out, unlike false, so launches without the extra and with an explicit
     * false can both be tested.
     */
    private ActivityController<BoostShortcutActivity> launch(Boolean fromLocker) {
        Intent intent = new Intent(context, BoostShortcutActivity.class).setAction(Intent.ACTION_MAIN);
        if (fromLocker != null) intent.putExtra("BOOST_FROM_LOCKER_KEY", fromLocker);
        return Robolectric.buildActivity(BoostShortcutActivity.class, intent).setup();
    }

    private static void idle(long seconds) {
        // Moves the main looper's clock forward, running every task and frame due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int logs(String tag) {
        // Each ad source logs once per load, so this is the number of load attempts for that
        // source.
        return ShadowLog.getLogsForTag(tag).size();
    }

    private static String resultText(BoostShortcutActivity a) {
        return ((TextView) a.findViewById(R.id.result_boost_mem_tv)).getText().toString();
    }

    @Test
    public void shortcutLaunchBoostsAndShowsFreedMemory() {
        // Taken before launch so it can bound the stored boost time from below.
        long start = System.currentTimeMillis();
        ShortcutUtils.createShortcut(context);
        // Uses the intent of the real pinned shortcut, so the launch carries exactly what the
        // shortcut carries.
        Intent shortcut = context.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        // setup() already runs the animations: Robolectric's choreographer moves the clock on
        // to each frame while the looper idles.
        BoostShortcutActivity a = Robolectric.buildActivity(BoostShortcutActivity.class, shortcut).setup().get();
        // Six seconds is enough for the remaining animations and the posted ad errors to finish.
        idle(6);
        float density = context.getResources().getDisplayMetrics().density;
        // The rocket ends 800 dp above its start, converted to pixels by density. The 1 px
        // tolerance absorbs rounding.
        assertEquals(-800 * density, a.findViewById(R.id.shortcut_rocket_iv).getTranslationY(), 1f);
        assertEquals(0f, a.findViewById(R.id.shortcut_bg_iv).getAlpha(), 0.01f);
        assertEquals(1f, a.findViewById(R.id.shortcut_result_main_fl).getScaleX(), 0.01f);
        assertEquals(1f, a.findViewById(R.id.shortcut_result_rocket_iv).getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.shortcut_cir_iv).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shortcut_result_main_fl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shortcut_boost_result_ll).getVisibility());
        // Accepts any three-digit figure from 500 to 599 MB.
        assertTrue(resultText(a), resultText(a).matches("Freed 5\\d\\dMB of memory"));
        long boostTime = PrefsHelper.getLong(context, "BOOST_CLICK_TIME_KEY", 0L);
        assertTrue(boostTime >= start && boostTime <= System.currentTimeMillis());
        // 75 % used is stored lowered by 11..15.
        int boosted = PrefsHelper.getInt(context, "BOOSTED_CURRENT_MEM_PERCENT_KEY", -1);
        assertTrue(String.valueOf(boosted), boosted >= 60 && boosted <= 64);

        // Facebook had no fill, so DU was tried; neither filled, so no ad shows.
        assertEquals(1, logs("FbNativeAdStandIn"));
        // One load per source: the first had no fill, and its error led to the second being tried.
        assertEquals(1, logs("DuNativeAdStandIn"));
        // Neither source filled, so the ad unit stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.native_ad_unit).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void lockerLaunchWithinCooldownShowsBestAndPicksAdSource() {
        // Thirty seconds ago falls inside the cooldown, so this launch does not boost again.
        long lastBoost = System.currentTimeMillis() - 30_000;
        PrefsHelper.putLong(context, "BOOST_CLICK_TIME_KEY", lastBoost);
        // With the share under this key at 1, the locker launch tries only the DuNativeAdStandIn
        // source.
        PrefsHelper.putFloat(context, "percent_locker_click_boost_du_ad", 1f);
        BoostShortcutActivity a = launch(true).get();
        idle(6);
        assertEquals(context.getString(R.string.result_boost_best), resultText(a));
        // The stored time is unchanged, so a launch within the cooldown does not restart it.
        assertEquals(lastBoost, PrefsHelper.getLong(context, "BOOST_CLICK_TIME_KEY", 0L));
        assertFalse(PrefsHelper.getPrefs(context).contains("BOOSTED_CURRENT_MEM_PERCENT_KEY"));
        assertEquals(0, logs("FbNativeAdStandIn"));
        assertEquals(1, logs("DuNativeAdStandIn"));

        // With the DU share at 0 the locker launch tries Facebook first, then DU.
        ShadowLog.clear();
        PrefsHelper.putFloat(context, "percent_locker_click_boost_du_ad", 0f);
        // The controller is dropped, because only the log counts matter here.
        launch(true);
        idle(6);
        assertEquals(1, logs("FbNativeAdStandIn"));
        assertEquals(1, logs("DuNativeAdStandIn"));
    }

    @Test
    public void screenOffAndCloseFinishAndDestroyUnregisters() {
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // The baseline excludes receivers registered elsewhere, so only the activity's own
        // receiver is counted.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(screenOff).size();

        ActivityController<BoostShortcutActivity> controller = launch(null);
        // Launching registers exactly one screen-off receiver.
        assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(screenOff).size());
        context.sendBroadcast(screenOff);
        // The broadcast is delivered on the main looper, so it must be idled before the check.
        idle(1);
        assertTrue(controller.get().isFinishing());
        // Destroying unregisters the receiver, bringing the count back to the baseline.
        controller.pause().stop().destroy();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(screenOff).size());

        BoostShortcutActivity a = launch(false).get();
        // The close button also finishes the screen, here for a launch with the extra set to
        // false.
        a.findViewById(R.id.shortcut_close_iv).performClick();
        idle(1); // re-arms Butter Knife's shared click debounce
        assertTrue(a.isFinishing());
    }
}
