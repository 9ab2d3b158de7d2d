/*
 * Shows the packages held in IgnoredAppStore as a four-column grid of app labels and icons. The
 * user can select items and remove them from the store, or open IgnoreChooseActivity to add more.
 * ignoreList is the one list shared by the adapter, the click handlers and the loader, so each
 * change to it is followed by notifyDataSetChanged. loadIgnoreList rebuilds the list from the
 * store, and removeSelected updates the store and the list together. onEvent reloads the list when
 * the chooser posts "REFRESH_IGNORE_LIST". The tips text, content area, add button and remove
 * button change with whether the list is empty and whether anything is selected.
 */
package me.belvetra.booster.ui.boost.activity.ignore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.boost.adapter.IgnoreAdapter;
import me.belvetra.booster.ui.boost.bean.AppBean;
import me.belvetra.booster.ui.boost.security.IgnoredAppStore;
import me.belvetra.booster.ui.junk.utils.SpaceItemDecoration;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.manager.WarpContentGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IgnoreActivity extends BaseActivity {

    private IgnoreAdapter adapter;

    /**
     * The adapter is given this list object, and it is never reassigned: reloads clear it and
     * refill it in place, so the adapter keeps seeing current data.
     */
    private List<AppBean> ignoreList = new ArrayList<>();

    @BindView(R.id.ignore_rv)
    RecyclerView mIgnoreRv;

    @BindView(R.id.add_btn)
    FrameLayout mAddBtn;

    @BindView(R.id.ignore_main_fl)
    FrameLayout mMainFl;

    @BindView(R.id.enter_title_tv)
    TextView mToolBarTitleTv;

    @BindView(R.id.ignore_click_tips_tv)
    TextView mClickTipsTv;

    @BindView(R.id.ignore_content_ll)
    LinearLayout mContentLl;

    @BindView(R.id.ignore_remove_btn)
    Button mRemoveBtn;

    @BindView(R.id.tool_bar_main_ll)
    LinearLayout mMainToolBarLl;

    @BindString(R.string.ignore_list_title)
    String mTitleStr;

    /**
     * Set in initViews before loadIgnoreList runs, because loadIgnoreList passes it to
     * AppUtils.getAppIcon for every package.
     */
    private PackageManager packageManager;

    /**
     * Launches the screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IgnoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignore_list;
    }

    @Override
    public void initViews() {
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.whiteListVisit);
        // Registering lets onEvent receive the "REFRESH_IGNORE_LIST" string that
        // IgnoreChooseActivity posts after saving.
        EventBus.getDefault().register(IgnoreActivity.this);
        // Must come before loadIgnoreList at the call below, or the icon lookup would receive an
        // unset PackageManager.
        packageManager = getPackageManager();
        mMainToolBarLl.setBackgroundColor(defColor);
        mToolBarTitleTv.setText(mTitleStr);
        mIgnoreRv.addItemDecoration(new SpaceItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.list_item_space)));
        mIgnoreRv.setLayoutManager(new WarpContentGridLayoutManager(this, 4));
        // The list is filled before the adapter is built, so the first layout already shows the
        // stored packages and the empty check below sees the real count.
        loadIgnoreList();
        adapter = new IgnoreAdapter(this, ignoreList);
        mIgnoreRv.setAdapter(adapter);
        // With no stored packages, the tips text replaces the content area; otherwise both keep
        // the visibility the layout gives them.
        if (ignoreList.size() == 0) {
            mClickTipsTv.setVisibility(View.VISIBLE);
            mContentLl.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Toggles one item, then scans the whole list. With two apps, tapping the first
                // makes anySelected true, which hides add and enables remove. Tapping it again
                // leaves none selected, which shows add and disables remove.
                AppBean app = ignoreList.get(position);
                app.setSelected(!app.isSelected());
                adapter.notifyDataSetChanged();
                boolean anySelected = false;
                for (AppBean appBean : ignoreList) {
                    if (appBean.isSelected()) {
                        anySelected = true;
                        break;
                    }
                }
                mAddBtn.setVisibility(anySelected ? View.GONE : View.VISIBLE);
                mRemoveBtn.setEnabled(anySelected);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled, so they do not change the
                // selection.
                return false;
            }
        });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which this method needs because it
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        switch (event) {
            case "REFRESH_IGNORE_LIST":
                loadIgnoreList();
                adapter.notifyDataSetChanged();
                // Reloading builds new AppBean objects, so earlier selection flags are not carried
                // over; the controls are reset to the no-selection state to match.
                if (ignoreList.size() > 0) {
                    mAddBtn.setVisibility(View.VISIBLE);
                    mClickTipsTv.setVisibility(View.GONE);
                    mContentLl.setVisibility(View.VISIBLE);
                    mRemoveBtn.setEnabled(false);
                }
                // The confirmation shows even if the reload leaves the list empty.
                Snackbar.make(mMainFl, R.string.app_added, Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    @OnClick({R.id.ignore_remove_btn, R.id.add_btn, R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ignore_remove_btn:
                removeSelected();
                break;
            case R.id.add_btn:
                IgnoreChooseActivity.start(this);
                break;
        }
    }

    private void removeSelected() {
        // Matches are gathered in a separate list and removed after the loop, because removing
        // from ignoreList while iterating over it would throw ConcurrentModificationException.
        List<AppBean> removeList = new ArrayList<>();
        for (AppBean appBean : ignoreList) {
            if (appBean.isSelected()) {
                // The store is updated for each selected app as it is found, before the in-memory
                // list changes.
                IgnoredAppStore.INSTANCE.removePackage(appBean.getPackageName());
                removeList.add(appBean);
            }
        }
        ignoreList.removeAll(removeList);
        adapter.notifyDataSetChanged();
        // What stays is unselected, so add shows again and remove is disabled.
        mAddBtn.setVisibility(View.VISIBLE);
        mRemoveBtn.setEnabled(false);

        // Removing the last entries switches back to the tips view, the same state initViews uses
        // for an empty store.
        if (ignoreList.size() == 0) {
            mClickTipsTv.setVisibility(View.VISIBLE);
            mContentLl.setVisibility(View.GONE);
        }
    }

    private void loadIgnoreList() {
        // Cleared first so that a reload from onEvent replaces the entries rather than appending
        // duplicates.
        ignoreList.clear();

        for (String packName : IgnoredAppStore.INSTANCE.getPackages()) {
            AppBean app = new AppBean();
            // The label comes from the package name alone, while the icon lookup also uses the
            // cached PackageManager.
            app.setName(AppUtils.getAppLabel(packName));
            app.setPackageName(packName);
            app.setIcon(AppUtils.getAppIcon(packageManager, packName));
            ignoreList.add(app);
        }
    }
}
