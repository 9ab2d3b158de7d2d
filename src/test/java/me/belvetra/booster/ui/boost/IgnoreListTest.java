/*
 * Robolectric tests for the ignore list: apps picked in the chooser are saved to IgnoredAppStore,
 * listed on the ignore screen, can be removed again, and are left out of both the chooser and the
 * boost scan. Each test starts from the install set of setUp, which has three user apps and one
 * system app. The tests drive the screens by clicks and use BoostTest's helpers to reach started
 * activities and to run queued work between steps. Every test runs with the BoostTest.Procs shadow
 * named in the class's Config.
 */
package me.belvetra.booster.ui.boost;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.boost.activity.BoostActivity;
import me.belvetra.booster.ui.boost.activity.ignore.IgnoreActivity;
import me.belvetra.booster.ui.boost.activity.ignore.IgnoreChooseActivity;
import me.belvetra.booster.ui.boost.security.IgnoredAppStore;
import me.belvetra.booster.ui.settings.SettingsActivity;

import static me.belvetra.booster.ui.boost.BoostTest.row;
import static me.belvetra.booster.ui.boost.BoostTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.Procs.class)
public class IgnoreListTest {

    @Before
    public void setUp() {
        // Clears what earlier tests left behind before installing. The fourth install passes true,
        // and the chooser assertions below show that app left out as a system app.
        BoostTest.reset();
        BoostTest.install("com.alpha", "Alpha", false);
        BoostTest.install("com.beta", "Beta", false);
        BoostTest.install("com.gamma", "Gamma", false);
        BoostTest.install("com.sys", "Sys", true);
    }

    /**
     * Reads the text of view id from each adapter position, in adapter order. Callers that do not
     * depend on order compare the result as a set.
     */
    static List<String> names(RecyclerView rv, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(text(row(rv, i).findViewById(id)));
        }
        return names;
    }

    /**
     * Finds the row by label with indexOf, so labels must be unique and must be present; a missing
     * label would give position -1.
     */
    static void tap(RecyclerView rv, String name) {
        row(rv, names(rv, R.id.folder_app_name).indexOf(name)).performClick();
        BoostTest.idle(50);
    }

    /**
     * Callers read the chooser's list as soon as this returns, so its queued work and the looper
     * are run here first.
     */
    static IgnoreChooseActivity openChooser(IgnoreActivity ignore) {
        ignore.findViewById(R.id.add_btn).performClick();
        IgnoreChooseActivity choose = BoostTest.next(IgnoreChooseActivity.class);
        BoostTest.runTasks(false);
        BoostTest.idle(100);
        return choose;
    }

    @Test
    public void addChosenAppsThenRemoveThem() {
        // Enters through the settings row, so the test also checks that pref_ignore opens
        // IgnoreActivity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.pref_ignore).performClick();
        IgnoreActivity ignore = BoostTest.next(IgnoreActivity.class);
        View tips = ignore.findViewById(R.id.ignore_click_tips_tv);
        View content = ignore.findViewById(R.id.ignore_content_ll);
        View add = ignore.findViewById(R.id.add_btn);
        View remove = ignore.findViewById(R.id.ignore_remove_btn);
        // With an empty store the screen shows the tip and hides the list container.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // User apps only: no system app, not this app.
        IgnoreChooseActivity choose = openChooser(ignore);
        RecyclerView apps = choose.findViewById(R.id.ignore_choose_rv);
        // Only membership is checked, not order. Sys and the app under test are both absent.
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma")), new HashSet<>(names(apps, R.id.folder_app_name)));
        View chooseBtn = choose.findViewById(R.id.choose_btn);
        // A tap toggles the pick: the choose button appears after one pick and hides again when
        // that pick is undone.
        tap(apps, "Alpha");
        assertEquals(View.VISIBLE, chooseBtn.getVisibility());
        tap(apps, "Alpha");
        assertEquals(View.GONE, chooseBtn.getVisibility());
        // Alpha is picked again and Beta is added, so two packages are chosen when the button is
        // pressed.
        tap(apps, "Alpha");
        tap(apps, "Beta");
        chooseBtn.performClick();
        BoostTest.idle(100);
        assertTrue(choose.isFinishing());
        // The store holds package names, not labels.
        assertEquals(new HashSet<>(Arrays.asList("com.alpha", "com.beta")), new HashSet<>(IgnoredAppStore.INSTANCE.getPackages()));

        // The ignore screen, still open under the finished chooser, has already refreshed its
        // list.
        RecyclerView list = ignore.findViewById(R.id.ignore_rv);
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta")), new HashSet<>(names(list, R.id.folder_app_name)));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.folder_app_icon)).getDrawable());
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Ignore list updated", text(ignore.findViewById(R.id.snackbar_text)));

        // Selecting a row in the ignore list hides the add button and enables remove. After the
        // removal both return to their earlier state.
        tap(list, "Alpha");
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(remove.isEnabled());
        remove.performClick();
        BoostTest.idle(100);
        // An exact list comparison is safe here because one package remains, so order cannot vary.
        assertEquals(Arrays.asList("com.beta"), IgnoredAppStore.INSTANCE.getPackages());
        assertEquals(Arrays.asList("Beta"), names(list, R.id.folder_app_name));
        assertEquals(View.VISIBLE, add.getVisibility());
        assertFalse(remove.isEnabled());

        tap(list, "Beta");
        remove.performClick();
        BoostTest.idle(100);
        // Removing the last package returns the screen to the empty state seen at the start.
        assertTrue(IgnoredAppStore.INSTANCE.getPackages().isEmpty());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void ignoredAppsLeftOutOfChooserAndBoostScan() {
        // Stored before any screen opens, so both the chooser and the boost scan see it from the
        // start.
        IgnoredAppStore.INSTANCE.addPackage("com.alpha");
        IgnoreActivity ignore = Robolectric.buildActivity(IgnoreActivity.class).setup().get();
        RecyclerView apps = openChooser(ignore).findViewById(R.id.ignore_choose_rv);
        assertEquals(new HashSet<>(Arrays.asList("Beta", "Gamma")), new HashSet<>(names(apps, R.id.folder_app_name)));

        // Both apps get a running process. Only Beta's 10 * 1024 is counted, which the size line
        // shows as 10.00MB; counting Alpha's 30 * 1024 would have raised that figure.
        BoostTest.run("com.alpha", 101, 30 * 1024);
        BoostTest.run("com.beta", 102, 10 * 1024);
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        BoostTest.runTasks(true);
        BoostTest.idle(2000);
        RecyclerView rv = boost.findViewById(R.id.boost_recycler_view);
        assertEquals(Arrays.asList("Beta"), names(rv, R.id.boost_app_name_tv));
        assertEquals("10.00MB", text(boost.findViewById(R.id.boost_mem_can_clean_tv)));
    }
}
