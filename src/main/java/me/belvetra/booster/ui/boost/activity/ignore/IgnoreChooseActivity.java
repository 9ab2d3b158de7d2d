/*
 * Lists the apps returned by AppListLoadTask in a four-column grid and lets the user toggle
 * selections. On confirm, it adds the selected packages to IgnoredAppStore and posts
 * "REFRESH_IGNORE_LIST" for IgnoreActivity to reload. The load runs on
 * AsyncTask.THREAD_POOL_EXECUTOR, and its callback appends to appList, which the adapter already
 * holds, then hides the progress bar. The confirm button is visible only while at least one app is
 * selected, and onDestroy cancels the load.
 */
package me.belvetra.booster.ui.boost.activity.ignore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import me.belvetra.booster.ui.boost.adapter.AllAppAdapter;
import me.belvetra.booster.ui.boost.bean.AppBean;
import me.belvetra.booster.ui.boost.scan.AppListCallback;
import me.belvetra.booster.ui.boost.scan.AppListLoadTask;
import me.belvetra.booster.ui.boost.security.IgnoredAppStore;
import me.belvetra.booster.ui.junk.utils.SpaceItemDecoration;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

public class IgnoreChooseActivity extends BaseActivity {

    private AllAppAdapter adapter;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private AppListLoadTask loadTask;

    @BindView(R.id.ignore_choose_rv)
    RecyclerView mChooseRv;

    @BindView(R.id.tool_bar_main_ll)
    LinearLayout mMainToolBarLl;

    @BindView(R.id.ig_loading_cir_pb)
    MaterialProgressBar mLoadingPb;

    @BindView(R.id.enter_title_tv)
    TextView mToolBarTitleTv;

    @BindView(R.id.choose_btn)
    FrameLayout mChooseBtn;

    @BindString(R.string.ignore_add_title)
    String mTitleStr;

    /**
     * Shared by reference with the adapter and filled only by the load callback, so the adapter
     * sees results after notifyDataSetChanged.
     */
    private List<AppBean> appList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, IgnoreChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignore_choose;
    }

    @Override
    public void initViews() {
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.whiteListAddVisit);
        mToolBarTitleTv.setText(mTitleStr);
        mMainToolBarLl.setBackgroundColor(defColor);

        mChooseRv.setLayoutManager(new GridLayoutManager(this, 4));
        mChooseRv.addItemDecoration(new SpaceItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.list_item_space)));

        appList.addAll(appList);
        // The adapter is created on the still-empty list before loading starts, so the grid first
        // appears empty under the progress bar.
        adapter = new AllAppAdapter(this, appList);
        mChooseRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // Toggles the tapped app, then scans the list. Selecting one app shows the
                    // choose button, and deselecting it hides the button again.
                    AppBean app = appList.get(position);
                    app.setSelected(!app.isSelected());
                    adapter.notifyDataSetChanged();
                    boolean anySelected = false;
                    for (AppBean appBean : appList) {
                        if (appBean.isSelected()) {
                            anySelected = true;
                            break;
                        }
                    }
                    mChooseBtn.setVisibility(anySelected ? View.VISIBLE : View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadTask = new AppListLoadTask(new AppListCallback() {
            @Override
            public void onAppsLoaded(List<AppBean> apps) {
                // The progress bar is hidden whether or not appending the loaded apps succeeds.
                try {
                    mLoadingPb.setVisibility(View.GONE);
                    appList.addAll(apps);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    mLoadingPb.setVisibility(View.GONE);
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks, instead of
        // waiting on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnClick({R.id.choose_btn, R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_btn:
                // The store is written before the event is posted. onEvent uses ThreadMode.MAIN,
                // so a post from the main thread is handled right away, and it reloads from a
                // store that already holds the new packages.
                saveSelection();
                EventBus.getDefault().post("REFRESH_IGNORE_LIST");
                finish();
                break;
            // Leaves without writing to the store or posting an event, so IgnoreActivity keeps its
            // current list.
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running must not reach this screen's views once it is gone.
        loadTask.cancel(true);
    }

    /**
     * Adds only the apps flagged as selected; with nothing selected the store is not touched.
     */
    private void saveSelection() {
        for (AppBean appBean : appList) {
            if (appBean.isSelected()) {
                IgnoredAppStore.INSTANCE.addPackage(appBean.getPackageName());
            }
        }
    }
}
