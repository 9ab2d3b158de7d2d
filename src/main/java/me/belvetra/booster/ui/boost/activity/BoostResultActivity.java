package me.belvetra.booster.ui.boost.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.boost.bean.RunningProcessBean;
import me.belvetra.booster.ui.boost.scan.KillTask;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.widget.AdMobResultView;
import me.belvetra.booster.widget.ResultAdLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Result screen of the memory boost. With processes it kills them (KillTask), saves the boost time
 * and shows the freed memory text; without (null, e.g. within the boost cooldown) it shows the
 * "already best" text. Either way the result ad card follows.
 */
public class BoostResultActivity extends BaseActivity {
    @BindView(R.id.tool_bar_main_ll)
    LinearLayout mMainToolBarLl;
    @BindView(R.id.enter_title_tv)
    TextView mTitleTv;
    @BindView(R.id.result_boost_mem_tv)
    TextView mResultTv;
    @BindView(R.id.result_ad_layout)
    ResultAdLayout mResultAdLayout;
    @BindView(R.id.boost_result_ad_view)
    AdMobResultView mAdMobResultView;
    @BindString(R.string.memory_boost_text)
    String mTitleStr;
    @BindString(R.string.result_boost_mem)
    String mTipsStr;
    @BindString(R.string.result_boost_best)
    String mBestStr;
    @BindString(R.string.ad_boost_result)
    String admobBoostAdId;

    private static final String PROCESSES_KEY = "BOOST_RESULT_PROCESSES_KEY";
    private static final String MEM_TEXT_KEY = "BOOST_RESULT_MEM_KEY";
    private static final String SOURCE_KEY = "BOOST_RESULT_SOURCE_KEY";

    /**
     * processes: the processes to kill, or null when there is nothing to boost ("already best").
     * memText: the freed memory as shown on the boost screen, e.g. "120 MB". source: where the
     * boost was started from (120 = main screen), reported with the result event.
     */
    public static void start(Context context, List<RunningProcessBean> processes, String memText, int source) {
        context.startActivity(buildIntent(context, processes, memText, source));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.expand_vertical_entry, R.anim.hold);
        }
    }

    /**
     * Same as start, from a context that is not an activity (the service's notification receiver).
     */
    public static void startInNewTask(Context context, List<RunningProcessBean> processes, String memText, int source) {
        Intent intent = buildIntent(context, processes, memText, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, List<RunningProcessBean> processes, String memText, int source) {
        Intent intent = new Intent(context, BoostResultActivity.class);
        // Without the extra the screen shows "already best". The beans travel parcelled: name,
        // label and memory (no icon), which is all KillTask needs.
        if (processes != null) {
            intent.putParcelableArrayListExtra(PROCESSES_KEY, new ArrayList<>(processes));
        }
        intent.putExtra(MEM_TEXT_KEY, memText);
        intent.putExtra(SOURCE_KEY, source);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_boost_result;
    }

    @Override
    public void initViews() {
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.boostResultVisit);
        mMainToolBarLl.setBackgroundColor(defColor);
        mTitleTv.setText(mTitleStr);
        // The scan screen is no longer needed once its result is shown.
        EventBus.getDefault().post("FINISH_BOOST_ACT");

        Intent intent = getIntent();
        ArrayList<RunningProcessBean> processes = intent.getParcelableArrayListExtra(PROCESSES_KEY);
        final String memText = intent.getStringExtra(MEM_TEXT_KEY);
        int source = intent.getIntExtra(SOURCE_KEY, 120);
        AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain, AnalyticsTracker.boostResultShow, String.valueOf(source));

        loadResultAd();

        if (processes != null) {
            // The text follows once the kills are done.
            mResultTv.setText("");
            new KillTask(processes, new KillTask.KillCallback() {
                @Override
                public void onKilled() {
                    // KillTask has saved the boosted memory percent. The boost time is saved even
                    // if the screen was closed meanwhile, so the cooldown starts in any case.
                    ProcessScanner.saveBoostTime(App.getAppContext());
                    if (mResultTv != null) {
                        if (TextUtils.isEmpty(memText)) {
                            showResult(mBestStr);
                        } else {
                            showResult(Html.fromHtml(AppUtils.formatHighlighted(mTipsStr, memText)));
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showResult(mBestStr);
        }
    }

    /**
     * The FB card (placement id stored by BoostService under fb_boost_result_ad_id) is tried when
     * percent_boost_result_fb_ad triggers; the AdMob card is shown in its place otherwise, or when
     * the FB card fails.
     */
    private void loadResultAd() {
        if (AppUtils.shouldTrigger("percent_boost_result_fb_ad")) {
            mResultAdLayout.loadAd(PrefsHelper.getString(this, "fb_boost_result_ad_id", "YOUR_FB_BOOST_RESULT_PLACEMENT_ID"),
                    new ResultAdLayout.AdFailureCallback() {
                        @Override
                        public void onAdFailed() {
                            showAdMobCard();
                        }
                    });
        } else {
            mResultAdLayout.setVisibility(View.GONE);
            showAdMobCard();
        }
    }

    private void showAdMobCard() {
        // Null once unbind has run (an ad answering after the screen closed).
        if (mAdMobResultView != null) {
            mAdMobResultView.loadAd(admobBoostAdId);
            mAdMobResultView.playShowAnimation();
        }
    }

    private void showResult(CharSequence text) {
        mResultTv.setText(text);
        // Plays once the ad has loaded if it has not yet.
        mResultAdLayout.startEnterAnimation();
    }

    @OnClick({R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post("SHOW_RATE_US_DIALOG");
        // The kill runs to its end (KillTask is not cancelled), so the boost is still recorded.
        if (mResultAdLayout != null) {
            mResultAdLayout.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.expand_vertical_exit);
    }
}
