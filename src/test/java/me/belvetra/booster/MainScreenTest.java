/*
 * Drives MainActivity, opened through the launcher intent, with memory reported half used. The
 * tests cover the entry buttons, the settings menu and what closes it, screens chosen by boost and
 * junk cooldowns saved in preferences, the double-back exit, the rate-us dialog schedule and
 * EventBus messages. Every launch goes through launch(), which records the controller so tearDown
 * can destroy each screen. Clicks go through click(), and started screens are consumed in order by
 * assertStarted().
 */
package me.belvetra.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.ui.boost.activity.BoostActivity;
import me.belvetra.booster.ui.boost.activity.BoostResultActivity;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.ui.gift.GiftActivity;
import me.belvetra.booster.ui.junk.activity.JunkFilesResultActivity;
import me.belvetra.booster.ui.junk.activity.JunkFilesScanActivity;
import me.belvetra.booster.ui.settings.FeedbackActivity;
import me.belvetra.booster.ui.settings.SettingsActivity;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;
import me.belvetra.booster.widget.CircularProgressBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * System.currentTimeMillis is wall time on this host (idleFor does not move it), so the day and
 * cooldown windows are crossed by saving earlier times.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context context;
    /**
     * Holds every MainActivity built in a test; the rate-us test alone builds eight, and each one
     * must be destroyed.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Half the total is free, so live usage reads 50, the value the cooldown test expects once
        // the boost window has passed.
        info.availMem = SystemInfo.getTotalMemory() / 2;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @After
    public void tearDown() {
        // Destroying unregisters each screen from the shared EventBus.
        for (ActivityController<MainActivity> c : controllers) c.destroy();
    }

    private ActivityController<MainActivity> launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume, so the screen is in its resumed state before the
        // idle.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        controllers.add(c);
        // Three seconds of looper time let tasks the screen posts with a delay run before anything
        // is asserted.
        idle(Duration.ofSeconds(3));
        return c;
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Clicks like a user and lets ButterKnife's debouncer re-enable clicks. */
    private static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        // Running the queued main-thread work lets the click's effects, including the debouncer
        // re-enabling clicks, finish before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent assertStarted(MainActivity main, Class<?> screen) {
        // Each call pops one entry from the shadow's queue of started activities, so checks must
        // follow the order of the clicks.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String ramText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.ram_percent_tv)).getText().toString();
    }

    @Test
    public void newUserOpensEveryEntryAndTheSettingsMenu() {
        // Reports 100 blocks with 25 free and 25 available, so 75 of 100 blocks are used and the
        // storage text and bar read 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        MainActivity main = launch().get();
        View root = main.getWindow().getDecorView();
        // RAM progress is 50, from the half-free memory set in setUp.
        assertEquals(50f, ((CircularProgressBar) main.findViewById(R.id.main_ram_pb)).getProgress(), 0.01f);
        assertEquals("75", ((TextView) main.findViewById(R.id.rom_percent_tv)).getText().toString());
        assertEquals(75f, ((CircularProgressBar) main.findViewById(R.id.main_rom_pb)).getProgress(), 0.01f);

        click(root, R.id.boost_enter_tv);
        assertStarted(main, BoostActivity.class);
        click(root, R.id.junk_enter_tv);
        assertStarted(main, JunkFilesScanActivity.class);
        click(root, R.id.gift_btn_lav);
        assertStarted(main, GiftActivity.class);

        View menu = main.findViewById(R.id.setting_menu_view);
        // The menu starts hidden; the title's right button shows it.
        assertEquals(View.GONE, menu.getVisibility());
        click(root, R.id.widget_main_title_right_btn);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(root, R.id.widget_menu_settings_tv);
        assertStarted(main, SettingsActivity.class);
        // Choosing a menu item also closes the menu.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void cooldownsShowSavedRamAndOpenTheResultScreens() {
        // Saving the boost time now starts the boost cooldown, so the screen shows the saved 42
        // instead of the live 50.
        ProcessScanner.saveBoostTime(context);
        PrefsHelper.putInt(context, "BOOSTED_CURRENT_MEM_PERCENT_KEY", 42);
        // A junk click time of now makes the storage entry open the result screen instead of a new
        // scan.
        PrefsHelper.putLong(context, "JUNK_FILES_CLICK_TIME_KEY", System.currentTimeMillis());
        ActivityController<MainActivity> c = launch();
        MainActivity main = c.get();
        View root = main.getWindow().getDecorView();

        assertEquals("42", ramText(main));
        assertEquals(42f, ((CircularProgressBar) main.findViewById(R.id.main_ram_pb)).getProgress(), 0.01f);
        click(root, R.id.main_ram_enter);
        assertStarted(main, BoostResultActivity.class);
        click(root, R.id.main_storage_enter);
        Intent junk = assertStarted(main, JunkFilesResultActivity.class);
        // The default of 0 makes this fail if the extra is missing; the result screen is handed
        // -1.
        assertEquals(-1L, junk.getLongExtra("JUNK_FILES_RESULT_KEY", 0L));

        // Past the 60 s boost cooldown the live reading and the scan come back.
        PrefsHelper.putLong(context, "BOOST_CLICK_TIME_KEY", System.currentTimeMillis() - 61000L);
        // Pausing and resuming makes the screen read the clock again, now past the 61-second-old
        // boost time.
        c.pause().resume();
        idle(Duration.ofSeconds(3));
        assertEquals("50", ramText(main));
        click(root, R.id.main_ram_enter);
        assertStarted(main, BoostActivity.class);
    }

    @Test
    public void menuClosesOnBackgroundBackAndLeavingAndOpensFeedback() {
        ActivityController<MainActivity> c = launch();
        MainActivity main = c.get();
        View root = main.getWindow().getDecorView();
        View menu = main.findViewById(R.id.setting_menu_view);

        click(root, R.id.widget_main_title_right_btn);
        // A click on the screen's root background closes the open menu.
        click(root, R.id.activity_main);
        assertEquals(View.GONE, menu.getVisibility());

        click(root, R.id.widget_main_title_right_btn);
        // With the menu open, back only closes the menu: the screen does not finish and no exit
        // toast appears.
        main.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(main.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        click(root, R.id.widget_main_title_right_btn);
        // Pausing the screen also closes the menu.
        c.pause();
        assertEquals(View.GONE, menu.getVisibility());
        c.resume();

        click(root, R.id.widget_main_title_right_btn);
        click(root, R.id.widget_menu_feedback_tv);
        assertStarted(main, FeedbackActivity.class);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void backShowsExitToastAndOnlyASecondPressWithinThreeSecondsLeaves() {
        MainActivity main = launch().get();

        // The first back press only shows the exit toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 3001 ms is past the three-second window, so this press counts as a first press again and
        // shows a second toast.
        idle(Duration.ofMillis(3001));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // 2900 ms is inside the window that idleFor advances, so this second press finishes the
        // screen.
        idle(Duration.ofMillis(2900));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateUsShowsOnEverySecondStartAtMostDailyUntilStoreTapped() {
        // Starts 1 and 2: only the second shows the dialog. Starts 3 and 4 fall on the same day
        // and show nothing.
        assertFalse(launch().get().rateUsDialog.isShowing());
        MainActivity second = launch().get();
        assertTrue(second.rateUsDialog.isShowing());
        second.rateUsDialog.dismiss();
        // The same day, no further start shows it.
        assertFalse(launch().get().rateUsDialog.isShowing());
        assertFalse(launch().get().rateUsDialog.isShowing());

        // After a day, start 5 shows nothing and start 6 shows it, so the dialog keeps following
        // every second start.
        dayPassed();
        assertFalse(launch().get().rateUsDialog.isShowing());
        MainActivity shown = launch().get();
        assertTrue(shown.rateUsDialog.isShowing());

        // The store button opens an ACTION_VIEW intent for the store URL, dismisses the dialog and
        // records CLICK_GO_TO_GP_KEY.
        click(shown.rateUsDialog.getWindow().getDecorView(), R.id.go_to_gp_btn);
        Intent store = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppUtils.getPlayStoreUrl(), store.getDataString());
        assertFalse(shown.rateUsDialog.isShowing());
        assertTrue(PrefsHelper.getBoolean(context, "CLICK_GO_TO_GP_KEY", false));

        // Once the store has been tapped, no later start shows the dialog, even a day on.
        dayPassed();
        assertFalse(launch().get().rateUsDialog.isShowing());
        assertFalse(launch().get().rateUsDialog.isShowing());
    }

    private void dayPassed() {
        long shownAt = PrefsHelper.getLong(context, "show_rate_dialog_one_day", 0L);
        // Moves the saved show time back one day plus a second, for example T becomes T −
        // 86,400,000 − 1,000 ms.
        PrefsHelper.putLong(context, "show_rate_dialog_one_day", shownAt - 24 * 60 * 60 * 1000L - 1000L);
    }

    @Test
    public void eventBusShowsRateUsOnceAndFinishesMain() {
        MainActivity main = launch().get();
        assertFalse(main.rateUsDialog.isShowing());

        // Each post is followed by an idle so that any delivery queued on the main thread runs
        // before the check.
        EventBus.getDefault().post("SHOW_RATE_US_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.rateUsDialog.isShowing());
        click(main.rateUsDialog.getWindow().getDecorView(), R.id.dialog_close_iv);
        assertFalse(main.rateUsDialog.isShowing());

        // A second request does not show the dialog again once it has been shown and closed.
        EventBus.getDefault().post("SHOW_RATE_US_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.rateUsDialog.isShowing());

        // FINISH_MAIN_ACT makes the main screen finish itself.
        EventBus.getDefault().post("FINISH_MAIN_ACT");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
