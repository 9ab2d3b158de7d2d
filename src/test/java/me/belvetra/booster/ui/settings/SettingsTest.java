/*
 * Robolectric tests drive the settings screens through real clicks. The main menu leads to
 * Settings and Feedback, Settings rows start further screens, the smart-locker switch stores its
 * value, About shows the version, and Feedback builds a mail intent. Each test builds activities
 * with Robolectric and reads the results back through shadows: queued started intents, the latest
 * toast and captured log lines. Prefs and pinned shortcuts go through one application context, so
 * what one screen writes is seen by the assertions and by the next screen built in the same test.
 */
package me.belvetra.booster.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.belvetra.booster.MainActivity;
import me.belvetra.booster.R;
import me.belvetra.booster.ui.boost.activity.ignore.IgnoreActivity;
import me.belvetra.booster.ui.locker.activity.SmartLockerActivity;
import me.belvetra.booster.ui.shortcut.BoostShortcutActivity;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context shared by every activity built in a test, so prefs written by one
     * screen are visible to the checks and to a screen reopened later in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails with NullPointerException if the id is not in the activity's layout.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Butter Knife's debounce is re-armed by a post to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen's menu and picks a row; returns the screen it started. */
    private <T extends Activity> T openFromMenu(int rowId, Class<T> screen) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // title-bar button can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.widget_main_title_right_btn);
        // The menu must be showing before a row can be picked, and picking a row hides it again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_menu_view).getVisibility());
        click(main, rowId);
        assertEquals(View.GONE, main.findViewById(R.id.setting_menu_view).getVisibility());
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is checked once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent is passed on, so the new screen receives the same action and extras
        // the menu gave it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Pops the oldest unread started intent. Calling it right after each click keeps intents
     * matched one-to-one with clicks.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRowsFromMainMenu() {
        SettingsActivity settings = openFromMenu(R.id.widget_menu_settings_tv, SettingsActivity.class);
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.enter_title_tv)).getText().toString());

        // Each row click is followed by nextStarted, which consumes that row's intent, so the next
        // check sees only the following row's intent.
        click(settings, R.id.pref_smart_locker);
        assertEquals(SmartLockerSettingsActivity.class.getName(), nextStarted(settings));
        click(settings, R.id.pref_ignore);
        assertEquals(IgnoreActivity.class.getName(), nextStarted(settings));
        click(settings, R.id.pref_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(settings));

        // The shortcut row pins exactly one shortcut to BoostShortcutActivity and shows a toast.
        // The shortcut carries no locker extra, which separates it from locker launches.
        click(settings, R.id.pref_shortcut);
        assertEquals(context.getString(R.string.one_tap_boost_shortcut_toast), ShadowToast.getTextOfLatestToast());
        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(BoostShortcutActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertFalse(pinned.get(0).getIntent().hasExtra("BOOST_FROM_LOCKER_KEY"));

        // Back finishes the screen instead of starting another.
        click(settings, R.id.back_btn);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void smartLockerSwitchShowsStoresAndReportsOff() {
        // Nothing stored: the switch shows the default the locker itself uses (on).
        SmartLockerSettingsActivity screen = Robolectric.buildActivity(SmartLockerSettingsActivity.class).setup().get();
        SwitchCompat sw = screen.findViewById(R.id.switch_button);
        assertTrue(sw.isChecked());

        // performClick toggles the switch and runs its listener at once, so the stored value can
        // be read on the next line.
        sw.performClick();
        // Reading with a default of true means this passes only if false was actually stored.
        assertFalse(PrefsHelper.getBoolean(context, SmartLockerActivity.LOCKER_SWITCH_KEY, true));
        assertFalse(SmartLockerActivity.isEnabled(context));
        // Switching off logs a close_smart_locker event, and closeEventLogged looks for it.
        assertTrue(closeEventLogged());
        click(screen, R.id.back_btn);
        assertTrue(screen.isFinishing());

        // Reopened, it shows the stored value; switching on stores it and reports nothing.
        ShadowLog.clear();
        // A fresh activity shows the stored false, so the switch state comes from prefs, not from
        // the layout default.
        screen = Robolectric.buildActivity(SmartLockerSettingsActivity.class).setup().get();
        sw = screen.findViewById(R.id.switch_button);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(SmartLockerActivity.isEnabled(context));
        // Logs were cleared before reopening, so this checks only that switching on logs no close
        // event.
        assertFalse(closeEventLogged());
    }

    /**
     * True if any captured message of any tag contains the event name. This is a substring match,
     * so longer messages containing it also count.
     */
    private static boolean closeEventLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("close_smart_locker")) return true;
        }
        return false;
    }

    @Test
    public void aboutShowsManifestVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Relies on the test manifest's version name being 1.0.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_versions)).getText().toString());
        click(about, R.id.back_btn);
        assertTrue(about.isFinishing());

        // A package installed without a versionName makes getVersionName return null.
        PackageInfo unversioned = new PackageInfo();
        unversioned.packageName = "com.example.unversioned";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(unversioned);
        assertNull(AppUtils.getVersionName(about, "com.example.unversioned"));
    }

    @Test
    public void feedbackFromMainMenuSendsMail() {
        FeedbackActivity feedback = openFromMenu(R.id.widget_menu_feedback_tv, FeedbackActivity.class);

        // Submitting an empty form shows the empty-form toast and starts no activity.
        click(feedback, R.id.feedback_submit);
        assertEquals(context.getString(R.string.feedback_form_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_info)).setText("  App is slow  ");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("me@example.com");
        // The info text has spaces on both sides. The body check shows leading spaces are trimmed
        // and the email comes at the end.
        click(feedback, R.id.feedback_submit);
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with mailto: data limits handlers to mail apps and fixes the recipient.
        assertEquals("mailto:feedback@belvetra.me", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the failure message, so a mismatch prints the actual text.
        assertTrue(body, body.startsWith("App is slow") && body.endsWith("me@example.com"));

        click(feedback, R.id.back_btn);
        assertTrue(feedback.isFinishing());
    }
}
