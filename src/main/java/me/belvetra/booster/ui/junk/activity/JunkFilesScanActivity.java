/*
 * Runs a two-stage junk scan and lets the user choose what to clean. initViews builds four
 * categories (system cache, memory, obsolete APK, more) and binds them to an expandable list, then
 * starts a SizeTask. When that measurement finishes, its callback fills the cache group and
 * launches a ScanTask, whose per-category results fill the other groups. The running total
 * selectedSize is shared by the scan callbacks and the check listeners, and it drives the
 * selected-size label and the clean button's bounce. Tapping clean hands every selected item to a
 * CleanTask and, once the button animation ends, opens the result screen with that total.
 */
package me.belvetra.booster.ui.junk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.junk.adapter.JunkExpandableAdapter;
import me.belvetra.booster.ui.junk.model.JunkCategory;
import me.belvetra.booster.ui.junk.model.JunkItem;
import me.belvetra.booster.ui.junk.scan.CleanTask;
import me.belvetra.booster.ui.junk.scan.ScanCallback;
import me.belvetra.booster.ui.junk.scan.ScanTask;
import me.belvetra.booster.ui.junk.scan.SizeCallback;
import me.belvetra.booster.ui.junk.scan.SizeTask;
import me.belvetra.booster.ui.junk.utils.JunkUtils;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.SystemInfo;
import me.belvetra.booster.widget.CleanBounceButton;
import me.belvetra.booster.widget.NumberAnimTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkFilesScanActivity extends BaseActivity {
    @BindView(R.id.enter_title_tv)
    TextView mTitleTv;

    @BindView(R.id.junk_list)
    FloatingGroupExpandableListView mJunkLv;
    @BindView(R.id.ram_can_clean_tv)
    NumberAnimTextView mCanCleanMemTotalSizeTv;
    @BindView(R.id.junk_progress_pakname_tv)
    TextView mPakNamePbTv;

    @BindView(R.id.junk_header_main_ll)
    LinearLayout mMainHeaderLl;

    @BindView(R.id.junk_selected_tv)
    TextView mSelectedMemSizeTv;
    @BindView(R.id.junk_clean_btn)
    CleanBounceButton mCleanBounceBtn;


    // texts
    @BindString(R.string.selected_text)
    String mSelectedStr;
    @BindString(R.string.junk_files_text)
    String mTitleStr;

    // drawable
    @BindDrawable(R.drawable.tac_ic_junk_files)
    Drawable sysIcon;
    @BindDrawable(R.drawable.tac_ic_apk)
    Drawable apkIcon;
    @BindDrawable(R.drawable.tac_ic_more)
    Drawable moreIcon;
    @BindDrawable(R.drawable.tac_ic_more)
    Drawable bigFileIcon;
    @BindDrawable(R.drawable.tac_ic_memory)
    Drawable memIcon;

    // colors
    @BindColor(R.color.color_red_400)
    int toColor;

    private ValueAnimator colorAnimator;

    private JunkExpandableAdapter adapter;
    private SizeTask cacheScanTask;
    private ScanTask junkScanTask;

    private CleanTask cleanTask;

    /**
     * Byte total of the system cache from the first stage; the second stage adds its running total
     * to it so the header counts both stages.
     */
    private long cacheSize;
    /**
     * Bytes currently selected for cleaning: set to the cache total when the cache stage ends,
     * raised by each category's total as it is scanned, then moved up or down as boxes are
     * checked.
     */
    private long selectedSize;

    /**
     * Group order is cache, memory, APK, more; the listener callbacks index into this list by
     * group position, so it must match the adapter's order.
     */
    private List<JunkCategory> groups = new ArrayList<>();

    private JunkCategory sysCacheGroup;
    private JunkCategory apkGroup;
    private JunkCategory moreGroup;
    private JunkCategory memGroup;

    /**
     * The scan callbacks append results to these lists, which are the same lists passed to the
     * matching JunkCategory in initGroups.
     */
    private List<JunkItem> sysCacheItems = new ArrayList<>();
    private List<JunkItem> apkItems = new ArrayList<>();
    private List<JunkItem> moreItems = new ArrayList<>();
    private List<JunkItem> memItems = new ArrayList<>();


    @BindString(R.string.junk_cache_title)
    String sysCacheTitle;
    @BindString(R.string.obsolete_apk_title)
    String apkTitle;
    @BindString(R.string.clean_more_title)
    String moreTitle;
    @BindString(R.string.memory_junk_group_title)
    String memJunkTitle;

    /**
     * Passed to the result screen; startClean sets it to true.
     */
    private boolean allSelected = false;

    /**
     * Logs the click event before launching, so every entry through this helper is counted.
     */
    public static void start(Context context) {
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsTracker.clickJunkFiles);
        context.startActivity(new Intent(context, JunkFilesScanActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_files_scan;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        setStatusBarColor(defColor);
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.junkFilesVisit);
        mTitleTv.setText(mTitleStr);
        mCanCleanMemTotalSizeTv.setTypeface(Typeface.createFromAsset(getAssets(), "BebasNeue.otf"));
        // initGroups must run before startScan, because the scan callbacks write into the groups
        // and call the adapter that initGroups creates.
        initGroups();
        startScan();

        // Fades header and status bar from defColor to the red colour over 3000 ms, starting at
        // once.
        animateHeaderColor(defColor, toColor, 0, 3000);
    }

    /**
     * Runs on the main thread; any string other than the one matched is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        switch (event) {
            case "FINISH_JUNK_FILES_ACT":
                finish();
                break;
        }
    }

    @OnClick({R.id.back_btn, R.id.junk_clean_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // The clean task starts at once, but the result screen opens only when the button
            // animation ends, using selectedSize and allSelected as they are at that moment.
            case R.id.junk_clean_btn:
                startClean();
                AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain,
                        AnalyticsTracker.clickJunkButton);
                mCleanBounceBtn.startCleanAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        JunkUtils.markMemScan();
                        JunkFilesResultActivity.start(JunkFilesScanActivity.this,
                                selectedSize, allSelected);
                    }
                });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) allows the running background work to be interrupted, and a cancelled
        // AsyncTask skips onPostExecute.
        cacheScanTask.cancel(true);
        junkScanTask.cancel(true);
        cacheScanTask = null;
        junkScanTask = null;
    }

    /**
     * Each category starts with an empty item list and true as its third argument; the lists fill
     * later from the scan callbacks.
     */
    private void initGroups() {
        // add group
        sysCacheGroup = new JunkCategory(sysIcon, sysCacheTitle, true,
                sysCacheItems);
        apkGroup = new JunkCategory(apkIcon, apkTitle, true, apkItems);

        memGroup = new JunkCategory(memIcon, memJunkTitle, true, memItems);
        moreGroup = new JunkCategory(moreIcon, moreTitle, true, moreItems);

        groups.add(sysCacheGroup);
        groups.add(memGroup);
        groups.add(apkGroup);
        groups.add(moreGroup);

        // Created here but only given items and executed in startClean.
        cleanTask = new CleanTask();

        adapter = new JunkExpandableAdapter(groups, this);
        // The list gets the wrapper, while the selection listener and every notifyDataSetChanged
        // call go to the inner adapter.
        mJunkLv.setAdapter(new WrapperExpandableListAdapter(adapter));

        adapter.setListener(new JunkExpandableAdapter.JunkSelectionListener() {
            @Override
            public void onGroupClicked(int groupPosition) {
                toggleGroup(groupPosition);
            }

            @Override
            public void onGroupChecked(int groupPosition, boolean isChecked) {
                // Only the sizes of items whose state flips are summed; e.g. items of 10, 20 and
                // 30 bytes with 20 already selected: checking the group adds 10 + 30 = 40, not 60,
                // so already-selected bytes are not counted twice.
                long groupSize = 0;
                JunkCategory junkCategory = groups.get(groupPosition);
                for (JunkItem item : junkCategory.getItems()) {
                    // only items whose state actually changes affect the selected total
                    if (item.isSelected() != isChecked)
                        groupSize += item.getSize();
                    item.setSelected(isChecked);
                }
                if (isChecked)
                    selectedSize += groupSize;
                else
                    selectedSize -= groupSize;

                // The bounce stops only when the total is exactly zero; any other value keeps it
                // bouncing.
                if (selectedSize == 0)
                    mCleanBounceBtn.stopBounce();
                else
                    mCleanBounceBtn.startBounce();
                mSelectedMemSizeTv.setText(formatSelectedSize(selectedSize));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChecked(int groupPosition, int childPosition, boolean isChecked) {
                // An out-of-range group or child position throws at the lookups, before any state
                // changes, and the catch ignores it.
                try {
                    JunkCategory category = groups.get(groupPosition);
                    JunkItem item = category.getItems().get(childPosition);
                    item.setSelected(isChecked);

                    // Recomputes the group's check-all flag from scratch: one unselected item
                    // clears it, and an empty group counts as fully selected.
                    boolean allItemsSelected = true;
                    for (int i = 0; i < category.getItems().size(); i++) {
                        JunkItem junkItem = category.getItems().get(i);
                        if (!junkItem.isSelected()) {
                            allItemsSelected = false;
                            break;
                        }
                    }
                    category.setAllChecked(allItemsSelected);
                    // Adjusts the total by this one item's size.
                    if (isChecked)
                        selectedSize += item.getSize();
                    else
                        selectedSize -= item.getSize();
                    if (selectedSize == 0)
                        mCleanBounceBtn.stopBounce();
                    else
                        mCleanBounceBtn.startBounce();
                    mSelectedMemSizeTv.setText(formatSelectedSize(selectedSize));
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Tapping a group header flips it between expanded and collapsed.
     */
    private void toggleGroup(int groupPosition) {
        if (mJunkLv.isGroupExpanded(groupPosition)) {
            mJunkLv.collapseGroup(groupPosition);
        } else {
            mJunkLv.expandGroup(groupPosition);
        }
    }

    /**
     * Only the SizeTask is executed here; ScanTask is created now but executed from
     * onMeasureFinished, so the two stages run one after the other.
     */
    private void startScan() {
        junkScanTask = new ScanTask(new ScanCallback() {
            @Override
            public void onPathScanned(long totalSize, String fileName) {
                // During the second stage the header shows cache total plus the scan's running
                // total; e.g. 50 MB of cache and 12 MB scanned so far shows the formatted size of
                // 62 MB.
                mCanCleanMemTotalSizeTv.setText(SystemInfo.formatSize(cacheSize + totalSize, false));
                mPakNamePbTv.setText(fileName);
            }

            @Override
            public void onCategoryScanned(int category, long categorySize, List<JunkItem> items) {
                // A category of -1 is dropped without touching the UI; codes other than 1, 3 and 4
                // fill no group but still update the labels and total below.
                if (category == -1)
                    return;
                try {
                    switch (category) {
                        case 1:
                            apkGroup.setScanned(true);
                            apkGroup.setSize(categorySize);
                            apkItems.addAll(items);
                            break;
                        case 3:
                            moreGroup.setScanned(true);
                            moreGroup.setSize(categorySize);
                            moreItems.addAll(items);
                            break;
                        case 4:
                            memGroup.setScanned(true);
                            memGroup.setSize(categorySize);
                            memItems.addAll(items);
                            break;
                        default:
                            break;
                    }
                    adapter.notifyDataSetChanged();
                    // Once any category result arrives, the progress file name is hidden and the
                    // selected-size label is shown in its place.
                    mPakNamePbTv.setVisibility(View.GONE);
                    mSelectedMemSizeTv.setVisibility(View.VISIBLE);
                    // Each scanned category counts as fully selected, so the total grows by its
                    // whole size; e.g. after a 50 MB cache stage, a 5 MB APK category makes it 55
                    // MB.
                    selectedSize += categorySize;
                    mCanCleanMemTotalSizeTv.setText(SystemInfo.formatSize(selectedSize,
                            false));
                    mSelectedMemSizeTv.setText(formatSelectedSize(selectedSize));
                    mCleanBounceBtn.startBounce();
                } catch (Exception ignored) {

                }
            }
        });
        cacheScanTask = new SizeTask(new SizeCallback() {
            @Override
            public void onPackageMeasured(long totalSize, String packageName) {
                // During the cache stage the header shows the measurer's running total directly.
                mCanCleanMemTotalSizeTv.setText(SystemInfo.formatSize(totalSize, false));
                mPakNamePbTv.setText(packageName);
            }

            @Override
            public void onMeasureFinished(long totalJunk, List<JunkItem> junkItems) {
                try {
                    // cacheSize keeps this figure for the second stage's header, and selectedSize
                    // restarts from it.
                    cacheSize = totalJunk;
                    selectedSize = cacheSize;
                    sysCacheGroup.setScanned(true);
                    sysCacheGroup.setSize(totalJunk);
                    sysCacheItems.addAll(junkItems);
                    adapter.notifyDataSetChanged();
                    // cache scan done, go on with the other junk categories
                    junkScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception ignored) {

                }
            }
        });
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing on
        // the serial default executor.
        cacheScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Prefixes the formatted byte count with the selected_text string.
     */
    private String formatSelectedSize(long size) {
        return mSelectedStr + SystemInfo.formatSize(size, false);
    }

    /**
     * ArgbEvaluator blends each colour channel, so the header passes through intermediate shades
     * instead of jumping; each frame updates the status bar and one shared ColorDrawable together,
     * keeping them in step.
     */
    private void animateHeaderColor(int startColor, int endColor,
                                    long startDelay, long duration) {
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        final ColorDrawable headerDrawable = new ColorDrawable(startColor);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                headerDrawable.setColor(color);
                setStatusBarColor(color);
                mMainHeaderLl.setBackgroundDrawable(headerDrawable);
            }
        });
        colorAnimator.setStartDelay(startDelay);
        colorAnimator.setDuration(duration);
        colorAnimator.start();
    }

    /**
     * Collects every selected item across all groups, whether or not a group's check-all flag is
     * set, and counts the groups whose flag is set.
     */
    private void startClean() {
        List<JunkItem> selected = new ArrayList<>();
        int allCheckedCount = 0;
        for (JunkCategory category : groups) {
            if (category.isAllChecked())
                allCheckedCount++;
            for (JunkItem item : category.getItems()) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }

        // isAllChecked holds each group's check-all state (the adapter's check-all box and
        // onChildChecked write it), so allSelected is set only when every group is wholly
        // selected. Nothing here resets it to false.
        if (allCheckedCount == groups.size()) allSelected = true;

        cleanTask.setItems(selected);
        // An AsyncTask executes once per instance, and cleanTask is the single instance made in
        // initGroups.
        cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
