/*
 * Robolectric tests for junk cleaning. Per-app cache sizes come from ShadowPackageManager, and
 * files of set sizes are created under external storage; the scan screen's totals, grouping, check
 * boxes and deletions are checked against these. AsyncTask work goes to a PausedExecutorService,
 * so each test decides when background work runs and then idles the main looper to deliver the
 * results. A scan takes two background rounds, size replies and then files, which runScans
 * performs in that order. The tall screen qualifier keeps all rows laid out, because the row
 * lookups only find rows that are attached.
 */
package me.belvetra.booster.ui.junk;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.belvetra.booster.MainActivity;
import me.belvetra.booster.R;
import me.belvetra.booster.dialog.RateUsDialog;
import me.belvetra.booster.ui.junk.activity.JunkFilesResultActivity;
import me.belvetra.booster.ui.junk.activity.JunkFilesScanActivity;
import me.belvetra.booster.ui.junk.model.JunkCategory;
import me.belvetra.booster.ui.junk.utils.JunkUtils;

import static me.belvetra.booster.utils.SystemInfo.formatSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk clean from Main's junk button: cache and file scans, selection, deletion, result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class JunkCleanTest {
    private static final long MB = 1024 * 1024;
    // Groups in display order.
    private static final int CACHE = 0, MEMORY = 1, APK = 2, MORE = 3;

    /**
     * Receives every AsyncTask in place of the default executor. Nothing in it runs until runAll,
     * which lets a test look at the screen between the scan's stages.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ShadowPackageManager packages;
    private File root, apk, log, tmp, notJunk;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so that activity's tasks land in the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // news has 3 MB of cache plus 1 MB of external cache, and chat has 2 MB, so the cache
        // group totals 6 MB, the figure asserted later.
        addApp("com.example.news", 3 * MB, MB, 0);
        addApp("com.example.chat", 2 * MB, 0, 0);
        root = Environment.getExternalStorageDirectory();
        // The registered archive info makes this file read as package com.example.old, version
        // 1.2, which the APK group shows as not installed.
        apk = file("Download/old.apk", 3 * MB);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.old";
        archive.versionName = "1.2";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.example.old";
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        log = file("a/b/c/d/crash.log", MB);     // in a directory 4 levels down
        // The .tmp file counts as junk. notes.txt has no junk suffix and must survive the clean.
        tmp = file("upload.tmp", MB / 2);
        notJunk = file("notes.txt", MB);
    }

    @Test
    public void junkButtonScansCleansShowsResultAndReopensItWithinThreeMinutes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent scanIntent = clickJunk(main);
        assertEquals(JunkFilesScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        JunkFilesScanActivity scan = Robolectric.buildActivity(JunkFilesScanActivity.class, scanIntent).setup().get();
        runScans();

        ExpandableListView list = scan.findViewById(R.id.junk_list);
        // Everything found starts selected: cache 6 MB, APK 3 MB, crash.log 1 MB and upload.tmp
        // 0.5 MB, plus the memory group's size. That size is read from the adapter because the
        // test does not fix it.
        long total = 6 * MB + 3 * MB + MB + MB / 2 + ((JunkCategory) list.getExpandableListAdapter().getGroup(MEMORY)).getSize();
        assertEquals("Selected: " + formatSize(total, false), text(scan, R.id.junk_selected_tv));
        assertEquals(formatSize(total, false), text(scan, R.id.ram_can_clean_tv));

        // Deletion runs on the paused executor, so the files still exist until runAll.
        scan.findViewById(R.id.junk_clean_btn).performClick();
        background.runAll();
        assertFalse(apk.exists());
        assertFalse(log.exists());
        assertFalse(tmp.exists());
        assertTrue(notJunk.exists());
        // Two seconds of looper time let the screen finish its clean step and start the result
        // screen.
        idle(2000);
        // The clean recorded its time, so the memory-scan window has not run out.
        assertFalse(JunkUtils.isMemScanExpired());
        Intent resultIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(JunkFilesResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        assertEquals(total, resultIntent.getLongExtra("JUNK_FILES_RESULT_KEY", 0));

        // Only create runs at first, so the back button can be seen hidden. It becomes visible
        // after 3 s of looper time once the screen is resumed.
        ActivityController<JunkFilesResultActivity> result =
                Robolectric.buildActivity(JunkFilesResultActivity.class, resultIntent).create();
        assertTrue(scan.isFinishing());
        assertEquals(View.INVISIBLE, result.get().findViewById(R.id.back_btn).getVisibility());
        result.start().resume().visible();
        idle(3000);
        assertEquals(formatSize(total, false), text(result.get(), R.id.widget_junk_clean_size_tv));
        assertEquals(View.VISIBLE, result.get().findViewById(R.id.back_btn).getVisibility());
        // Leaving the result screen puts up the rate-us dialog.
        result.pause().stop().destroy();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Within 3 minutes of the clean the junk button reopens the result without a scan.
        Intent again = clickJunk(main);
        assertEquals(JunkFilesResultActivity.class.getName(), again.getComponent().getClassName());
        // The extra is -1, not the cleaned total, so the reopened result gets no new size from
        // this click.
        assertEquals(-1L, again.getLongExtra("JUNK_FILES_RESULT_KEY", 0));
    }

    @Test
    public void cacheGroupFillsFirstThenFilesByDepthAndSuffixThenUserApps() throws Exception {
        // The system app's package must stay out of the memory group, which below lists only the
        // two user apps.
        addApp("com.example.system", 0, 0, ApplicationInfo.FLAG_SYSTEM);
        file("a/b/c/d/e/deep.log", MB);          // five levels down: not reached
        file("x.temp", 2 * MB);
        // The suffix must match exactly: .logs is not .log, so this file is not listed.
        file("readme.logs", MB);
        file("broken.apk", MB);                  // no package inside: left out, the scan goes on
        JunkFilesScanActivity scan = Robolectric.buildActivity(JunkFilesScanActivity.class).setup().get();
        ExpandableListView list = scan.findViewById(R.id.junk_list);
        // After the first round only the cache-size replies have run. The cache total is filled
        // in, the APK group still shows its progress bar, and the file scan waits in the queue.
        background.runAll();
        idle(200);
        assertEquals(formatSize(6 * MB, false), text(groupRow(list, CACHE), R.id.list_item_junk_total_mem_size_tv));
        assertEquals(View.VISIBLE, groupRow(list, APK).findViewById(R.id.junk_files_group_pb).getVisibility());
        assertTrue(background.hasQueuedTasks());

        background.runAll();
        idle(200);
        // Each header is clicked to expand its group, because labels reads child rows that exist
        // only when the group is expanded.
        for (int g = 0; g < 4; g++) {
            groupRow(list, g).performClick();
            idle(100);
        }
        // The cache group is checked in exact order, while the memory group is compared as a set.
        assertEquals(Arrays.asList("com.example.news", "com.example.chat"), labels(list, CACHE));
        assertEquals(new HashSet<>(Arrays.asList("com.example.news", "com.example.chat")),
                new HashSet<>(labels(list, MEMORY)));
        assertEquals(Arrays.asList("com.example.old"), labels(list, APK));
        assertEquals("Not installed, version 1.2", text(childRow(list, APK, 0), R.id.junk_app_summary_tv));
        // The files come out in descending size: 2 MB, 1 MB, 0.5 MB. deep.log, readme.logs,
        // broken.apk and notes.txt are absent.
        assertEquals(Arrays.asList("x.temp", "crash.log", "upload.tmp"), labels(list, MORE));
    }

    @Test
    public void checkBoxesMoveSelectedSizeAndOnlySelectedFilesAreDeleted() {
        JunkUtils.markMemScan();                 // memory junk is skipped for 20 s after a clean
        JunkFilesScanActivity scan = Robolectric.buildActivity(JunkFilesScanActivity.class).setup().get();
        ExpandableListView list = scan.findViewById(R.id.junk_list);
        runScans();
        // Because the mark was made just before, the memory group is empty.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(MEMORY));
        // The starting total is cache 6 MB + APK 3 MB + crash.log 1 MB + upload.tmp 0.5 MB = 10.5
        // MB, all selected.
        assertEquals("Selected: " + formatSize(10 * MB + MB / 2, false), text(scan, R.id.junk_selected_tv));

        groupRow(list, MORE).performClick();     // header tap expands: crash.log, upload.tmp
        idle(100);
        assertTrue(list.isGroupExpanded(MORE));
        // Unchecking crash.log (child 0) removes 1 MB: 10.5 - 1 = 9.5 MB.
        click(childRow(list, MORE, 0).findViewById(R.id.junk_clean_cb));
        assertSelected(scan, 9 * MB + MB / 2);
        CheckBox moreAll = groupRow(list, MORE).findViewById(R.id.junk_clean_check_all_cb);
        assertEquals(View.VISIBLE, moreAll.getVisibility());
        // The group box shows unchecked while any of its children is unchecked.
        assertFalse(moreAll.isChecked());
        click(moreAll);                    // selects all: only crash.log is added
        assertSelected(scan, 10 * MB + MB / 2);
        assertTrue(((CheckBox) childRow(list, MORE, 0).findViewById(R.id.junk_clean_cb)).isChecked());
        // Unchecking the group box clears both files: 10.5 - 1.5 = 9 MB.
        click(groupRow(list, MORE).findViewById(R.id.junk_clean_check_all_cb));
        assertSelected(scan, 9 * MB);
        // Rechecking only upload.tmp adds 0.5 MB.
        click(childRow(list, MORE, 1).findViewById(R.id.junk_clean_cb));
        assertSelected(scan, 9 * MB + MB / 2);
        // Clearing the cache group removes its 6 MB, leaving APK 3 MB + upload.tmp 0.5 MB.
        click(groupRow(list, CACHE).findViewById(R.id.junk_clean_check_all_cb));
        assertSelected(scan, 3 * MB + MB / 2);
        // A second header tap collapses the group.
        groupRow(list, MORE).performClick();
        idle(100);
        assertFalse(list.isGroupExpanded(MORE));

        scan.findViewById(R.id.junk_clean_btn).performClick();
        background.runAll();
        // Only checked entries are deleted, so the unchecked crash.log remains.
        assertTrue(log.exists());
        assertFalse(tmp.exists());
        assertFalse(apk.exists());
        idle(2000);
        // The result carries the selected 3.5 MB, not everything the scan found.
        assertEquals(3 * MB + MB / 2,
                shadowOf(scan).getNextStartedActivity().getLongExtra("JUNK_FILES_RESULT_KEY", 0));
    }

    /** From API 26, for apps that target it, the hidden size query throws instead of replying. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SizeQueryRemoved extends ShadowApplicationPackageManager {
        /**
         * Every per-app size query throws, so no cache size arrives and the scan has to continue
         * without one.
         */
        @Implementation
        protected void getPackageSizeInfoAsUser(String packageName, int userId, IPackageStatsObserver observer) {
            throw new UnsupportedOperationException(packageName);
        }
    }

    @Test
    @Config(shadows = SizeQueryRemoved.class)
    public void failedCacheQueriesStillLetTheFileScanRun() {
        JunkUtils.markMemScan();
        JunkFilesScanActivity scan = Robolectric.buildActivity(JunkFilesScanActivity.class).setup().get();
        runScans();
        // With no cache sizes, only APK 3 MB + crash.log 1 MB + upload.tmp 0.5 MB = 4.5 MB are
        // found.
        assertSelected(scan, 4 * MB + MB / 2);
    }

    private void addApp(String name, long cache, long externalCache, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // FLAG_INSTALLED is always added so the package counts as installed. Callers pass only
        // extra flags such as FLAG_SYSTEM.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        // These stats are what the package manager shadow reports to size queries. Only the two
        // cache fields are set.
        PackageStats stats = new PackageStats(name);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        packages.addPackage(info, stats);
    }

    private File file(String path, long size) throws Exception {
        File f = new File(root, path);
        // Creates any missing parent directories, so deep paths such as a/b/c/d work.
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength gives the file exactly size bytes without writing any data, so the scan
            // sees the intended sizes.
            raf.setLength(size);
        }
        return f;
    }

    /** Size replies, then the file scan, each with the main looper run after it. */
    private void runScans() {
        // A single runAll would leave the file scan queued, as the cache test shows by finding
        // tasks still queued after one round and idle.
        background.runAll();
        idle(200);
        background.runAll();
        idle(200);
    }

    private static Intent clickJunk(Activity main) {
        main.findViewById(R.id.junk_enter_tv).performClick();
        idle(100);                               // ButterKnife takes clicks again after a loop turn
        return shadowOf(main).getNextStartedActivity();
    }

    private static void click(View box) {
        box.performClick();
        idle(100);
    }

    private static void assertSelected(Activity scan, long size) {
        assertEquals("Selected: " + formatSize(size, false), text(scan, R.id.junk_selected_tv));
    }

    /**
     * getChildAt counts only attached children, so the flat position is offset by the first
     * visible one. A row that is not laid out gives null.
     */
    private static View row(ExpandableListView list, long packed) {
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    private static View groupRow(ExpandableListView list, int group) {
        return row(list, ExpandableListView.getPackedPositionForGroup(group));
    }

    private static View childRow(ExpandableListView list, int group, int child) {
        return row(list, ExpandableListView.getPackedPositionForChild(group, child));
    }

    private static List<String> labels(ExpandableListView list, int group) {
        List<String> labels = new ArrayList<>();
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
            // Reads child labels in adapter order. The group must be expanded, or its rows are not
            // laid out.
            labels.add(text(childRow(list, group, c), R.id.junk_app_name_tv));
        }
        return labels;
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so ids anywhere in the activity's layout are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the main looper clock ahead by millis and runs everything that falls due,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
