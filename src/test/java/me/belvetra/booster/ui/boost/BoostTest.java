/*
 * Tests the boost flow against a fake process table. Procs replaces ActivityManager's per-process
 * memory query and its kill call, and records which packages were killed. AsyncTasks are held in
 * tasks until runTasks runs them, optionally with SDK_INT set to KitKat so the scanner reads the
 * processes added by run(). The tests cover the scan, merging processes by package, selection,
 * cleaning, the cooldown, the ignore list and the ranges of the boosted percent.
 */
package me.belvetra.booster.ui.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvetra.booster.MainActivity;
import me.belvetra.booster.R;
import me.belvetra.booster.ui.boost.activity.BoostActivity;
import me.belvetra.booster.ui.boost.activity.BoostResultActivity;
import me.belvetra.booster.ui.boost.activity.ignore.IgnoreActivity;
import me.belvetra.booster.ui.boost.security.IgnoredAppStore;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.Procs.class)
public class BoostTest {

    /** The process table a device reports: private dirty kB per pid, and the packages killed. */
    @Implements(ActivityManager.class)
    public static class Procs extends ShadowActivityManager {
        /**
         * Maps each pid to its private dirty memory in kB.
         */
        static final Map<Integer, Integer> kb = new HashMap<>();
        /**
         * Collects killed package names in call order.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only the first pid is read, and a pid never registered through run() makes the
            // unboxing throw.
            info.otherPrivateDirty = kb.get(pids[0]);
            return new Debug.MemoryInfo[]{info};
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /**
     * Holds the queued AsyncTask runnables in submission order.
     */
    static final List<Runnable> tasks = new ArrayList<>();
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
    }

    static void reset() {
        Procs.kb.clear();
        Procs.killed.clear();
        tasks.clear();
        // Empties the ignore list so no package is hidden from the scan.
        for (String p : IgnoredAppStore.INSTANCE.getPackages()) {
            IgnoredAppStore.INSTANCE.removePackage(p);
        }
        // AsyncTasks wait here until runTasks, which runs them as on a pre-Lollipop device, where
        // ProcessScanner reads ActivityManager's process list (the Lollipop+ one reads /proc).
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    static void runTasks(boolean preLollipop) {
        while (!tasks.isEmpty()) {
            int sdk = Build.VERSION.SDK_INT;
            // The SDK value is swapped only while a task runs and is restored in finally even if
            // the task throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", preLollipop ? Build.VERSION_CODES.KITKAT : sdk);
            try {
                tasks.remove(0).run();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            // Idling after each task lets its main-thread results run, and the loop repeats
            // because those results may queue more tasks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void run(String name, int pid, int kb) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The process is appended to any already reported, so several run() calls build up one
        // list.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>(am.getRunningAppProcesses());
        list.add(new ActivityManager.RunningAppProcessInfo(name, pid, null));
        shadowOf(am).setProcesses(list);
        Procs.kb.put(pid, kb);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void memoryUsed(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Uses the same formula as the service test: total/100 × (100 − percent) bytes available.
        info.availMem = SystemInfo.getTotalMemory() / 100 * (100 - percent);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** The next started activity, checked to be of class c, created and shown. */
    static <T extends Activity> T next(Class<T> c) {
        // Pops the next started activity, so calls must follow the order in which screens were
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void boostScansCleansCheckedAndCoolsDown() {
        install("com.alpha", "Alpha", false);
        install("com.beta", "Beta", false);
        // Alpha uses 30 MB and Beta 10 + 25 MB; the "system" and chrome processes have no package
        // installed here and do not appear in the list.
        run("com.alpha", 101, 30 * 1024);
        run("com.beta", 102, 10 * 1024);
        run("com.beta", 103, 25 * 1024);
        run("system", 1, 50 * 1024);
        run("com.android.chrome", 2, 50 * 1024);
        memoryUsed(95);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.boost_enter_tv).performClick();
        BoostActivity boost = next(BoostActivity.class);
        runTasks(true);
        idle(2000);

        // Beta's two processes merge (35 MB) and sort above Alpha (30 MB); both start checked.
        RecyclerView rv = boost.findViewById(R.id.boost_recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Beta", text(row(rv, 0).findViewById(R.id.boost_app_name_tv)));
        // 35 × 1024 kB is shown as 35.00MB.
        assertEquals("35.00MB", text(row(rv, 0).findViewById(R.id.boost_app_mem_tv)));
        assertEquals("Alpha", text(row(rv, 1).findViewById(R.id.boost_app_name_tv)));
        CheckBox alphaBox = row(rv, 1).findViewById(R.id.boost_clean_cb);
        assertTrue(alphaBox.isChecked());
        TextView count = boost.findViewById(R.id.boost_mem_can_clean_sum_tv);
        TextView size = boost.findViewById(R.id.boost_mem_can_clean_tv);
        assertEquals("2 apps selected", text(count));
        // Both apps are checked, so the total is 35 + 30 = 65 MB.
        assertEquals("65.00MB", text(size));

        // Tapping a row toggles its checkbox and updates the selected count and size.
        row(rv, 1).performClick();
        idle(100);
        assertFalse(alphaBox.isChecked());
        assertEquals("1 apps selected", text(count));
        assertEquals("35.00MB", text(size));

        boost.findViewById(R.id.boost_clean_btn).performClick();
        idle(1000);
        BoostResultActivity res = next(BoostResultActivity.class);
        runTasks(true);
        // Only the still-checked Beta is killed.
        assertEquals(Arrays.asList("com.beta"), Procs.killed);
        assertEquals("Freed 35.00MB of memory", text(res.findViewById(R.id.result_boost_mem_tv)));
        assertTrue(boost.isFinishing());

        // Back on Main within 60 s: the boosted percent shows, and boost goes straight to "already best".
        mc.pause().resume();
        idle(3000);
        int read = SystemInfo.getMemoryUsagePercent(context);
        int shown = Integer.parseInt(text(main.findViewById(R.id.ram_percent_tv)));
        // With 95% used, the saved boosted percent is 21 to 27 points below the reading, the same
        // band the last test checks.
        assertTrue(shown + " from " + read, shown >= read - 27 && shown <= read - 21);
        main.findViewById(R.id.boost_enter_tv).performClick();
        BoostResultActivity best = next(BoostResultActivity.class);
        assertEquals("Your phone is already at its best", text(best.findViewById(R.id.result_boost_mem_tv)));

        // The app reads the wall clock, so the saved boost time is moved 61 s back.
        long saved = PrefsHelper.getLong(context, "BOOST_CLICK_TIME_KEY", 0);
        // The saved time lies within 10 s of the wall clock, which shows the app stores wall time.
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 10000);
        PrefsHelper.putLong(context, "BOOST_CLICK_TIME_KEY", saved - 61000);
        main.findViewById(R.id.boost_enter_tv).performClick();
        next(BoostActivity.class);
    }

    @Test
    public void hostScanWithoutAppProcessesEndsAlreadyBestWithoutCooldown() {
        BoostActivity.startNewTask(context, 120);
        BoostActivity boost = next(BoostActivity.class);
        // Keeping the host's SDK makes the scanner read /proc, where no app processes are found.
        runTasks(false);
        idle(2000);
        BoostResultActivity res = next(BoostResultActivity.class);
        assertEquals("Your phone is already at its best", text(res.findViewById(R.id.result_boost_mem_tv)));
        assertTrue(boost.isFinishing());
        // An "already best" result starts no cooldown, so boosting stays available at once.
        assertTrue(ProcessScanner.isCooldownOver(context));
    }

    @Test
    public void menuOpensIgnoreListAndUpLeaves() {
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // The add-ignore menu item opens IgnoreActivity without finishing the boost screen, and Up
        // then finishes it.
        assertTrue(shadowOf(boost).clickMenuItem(R.id.action_add_ignore));
        next(IgnoreActivity.class);
        assertFalse(boost.isFinishing());
        assertTrue(shadowOf(boost).clickMenuItem(android.R.id.home));
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostedPercentFollowsTheUsageBands() {
        // Each row is {usage %, least drop, most drop}: 95 drops 21–27, 85 drops 16–20, 75 drops
        // 11–15 and 50 drops nothing.
        int[][] bands = {{95, 21, 27}, {85, 16, 20}, {75, 11, 15}, {50, 0, 0}};
        for (int[] band : bands) {
            memoryUsed(band[0]);
            int read = SystemInfo.getMemoryUsagePercent(context);
            // Twenty saves per band check that every drop stays in range, should it vary.
            for (int i = 0; i < 20; i++) {
                ProcessScanner.saveMemPercent();
                // A default of −100 makes a missing save fall outside every band.
                int drop = read - PrefsHelper.getInt(context, "BOOSTED_CURRENT_MEM_PERCENT_KEY", -100);
                assertTrue(read + " dropped " + drop, drop >= band[1] && drop <= band[2]);
            }
        }
    }
}
