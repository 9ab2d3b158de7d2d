/*
 * Home screen that shows RAM and storage usage rings, entry points to boosting, junk-file cleaning
 * and gifts, and a settings menu. initViews registers with EventBus, records first-launch
 * preferences and may show the rate dialog. Each onResume refreshes the stats and replays the
 * rocket animation. String events on the bus can close the screen or show the rate dialog a single
 * time. Back first closes the menu, then needs a second press within three seconds to leave.
 * Persistent state lives in PrefsHelper under string keys.
 */
package me.belvetra.booster;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.dialog.RateUsDialog;
import me.belvetra.booster.ui.boost.activity.BoostActivity;
import me.belvetra.booster.ui.boost.activity.BoostResultActivity;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.ui.gift.GiftActivity;
import me.belvetra.booster.ui.junk.activity.JunkFilesResultActivity;
import me.belvetra.booster.ui.junk.activity.JunkFilesScanActivity;
import me.belvetra.booster.ui.junk.utils.JunkUtils;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;
import me.belvetra.booster.widget.CircularProgressBar;
import me.belvetra.booster.widget.MainTitle;
import me.belvetra.booster.widget.NumberAnimTextView;
import me.belvetra.booster.widget.RippleView;
import me.belvetra.booster.widget.SettingMenuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_toolbar_layout) MainTitle mMainTitle;
    @BindView(R.id.main_rocket) ImageView mRocketIv;
    @BindView(R.id.main_air) ImageView mAirIv;
    @BindView(R.id.main_star) ImageView mStarIv;
    @BindView(R.id.main_storage_enter) LinearLayout mStorageEnterLl;
    @BindView(R.id.setting_menu_view) SettingMenuView mMenuView;

    @BindView(R.id.main_ram_pb) CircularProgressBar mRamPb;
    @BindView(R.id.main_rom_pb) CircularProgressBar mRomPb;

    @BindView(R.id.ram_percent_tv) NumberAnimTextView mRamPercentTv;
    @BindView(R.id.rom_percent_tv) NumberAnimTextView mRomPercentTv;

    /**
     * Created with the activity on the UI thread, so the exit-reset runnable posted to it runs
     * there.
     */
    private Handler handler = new Handler();
    /**
     * True during the three-second window after the first back press.
     */
    private boolean exitPressed = false;

    RateUsDialog rateUsDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        setStatusBarColor(defColor);
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.mainVisit);
        EventBus.getDefault().register(this);

        // First launch: clear the shortcut flag and record the new-user time
        if(PrefsHelper.getBoolean(this, "ADD_BOOST_SHORTCUT", true)) {
            PrefsHelper.putBoolean(this, "ADD_BOOST_SHORTCUT", false);
            PrefsHelper.putLong(this, "NEW_USER_KEY", System.currentTimeMillis());
        }

        // The dialog is built before showRateUsIfNeeded and onEvent use it.
        rateUsDialog = new RateUsDialog(this);

        mMainTitle.setRightButtonOnclickListener(new RippleView.OnRippleClickListener() {
            @Override
            public void onRippleClick(RippleView view) {
                mMenuView.setVisibility(View.VISIBLE);
            }
        });
        showRateUsIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String key) {
        switch (key) {
            case "FINISH_MAIN_ACT":
                finish();
                break;
            case "SHOW_RATE_US_DIALOG":
                // SHOW_RATE_DIALOG_KEY is cleared even when the dialog was already showing, so
                // this event can show it at most once.
                if(PrefsHelper.getBoolean(this, "SHOW_RATE_DIALOG_KEY", true)) {
                    if (rateUsDialog != null && ! rateUsDialog.isShowing())
                        rateUsDialog.show();
                    PrefsHelper.putBoolean(this, "SHOW_RATE_DIALOG_KEY", false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStats();
    }

    @OnClick({R.id.activity_main, R.id.gift_btn_lav, R.id.boost_enter_tv, R.id.junk_enter_tv,
        R.id.main_storage_enter, R.id.main_ram_enter})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.gift_btn_lav:
                GiftActivity.start(this);
                break;
            // Tapping the root layout closes the settings menu.
            case R.id.activity_main:
                mMenuView.setVisibility(View.GONE);
                break;
            case R.id.boost_enter_tv:
            case R.id.main_ram_enter:
                // Header and button taps log different events but then make the same choice of
                // screen.
                if (id == R.id.main_ram_enter)
                    AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain, AnalyticsTracker.clickHeaderBoost);
                else
                    AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain, AnalyticsTracker.clickBoost);
                // Once the cooldown is over a new boost starts; before that, the result screen
                // opens directly with null arguments. Both paths pass 120.
                if (ProcessScanner.isCooldownOver(this))
                    BoostActivity.start(this, 120);
                else
                    BoostResultActivity.start(this, null, null, 120);
                break;
            case R.id.junk_enter_tv:
            case R.id.main_storage_enter:
                if (id == R.id.main_storage_enter)
                    AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain, AnalyticsTracker.clickHeaderFiles);
                else
                    AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain, AnalyticsTracker.clickJunkFiles);
                // A new junk scan starts only after the previous one has expired; otherwise the
                // result screen opens with -1 and false.
                if (JunkUtils.isClickExpired(this))
                    JunkFilesScanActivity.start(this);
                else
                    JunkFilesResultActivity.start(this, -1L, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mMenuView.getVisibility() == View.VISIBLE)
            mMenuView.setVisibility(View.GONE);
        else
            confirmExit();
    }

    private void confirmExit() {
        if (exitPressed) {
            // A second press inside the window falls through to the inherited back handling.
            super.onBackPressed();
        } else {
            exitPressed = true;
            Toast.makeText(this, R.string.exit_toast, Toast.LENGTH_SHORT).show();
            // After 3000 ms the flag resets: presses at 0 s and 2 s leave the screen, while
            // presses at 0 s and 4 s show the toast twice.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the menu so that it is closed on return.
        if (mMenuView.getVisibility() == View.VISIBLE)
            mMenuView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rateUsDialog != null && rateUsDialog.isShowing())
            rateUsDialog.dismiss();
    }


    private void playRocketAnimation() {
        // The rocket stays hidden until its fly-in starts; the air image starts transparent, and
        // the star stays hidden until the fade ends.
        mRocketIv.setVisibility(View.INVISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animatorRocketIn = AnimatorInflater.loadAnimator(this, R.animator.main_rocket_fly_anim);

        animatorRocketIn.setDuration(500);
        animatorRocketIn.setTarget(mRocketIv);
        animatorRocketIn.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mRocketIv.setVisibility(View.VISIBLE);
            }

        });

        mAirIv.setAlpha(0.0f);
        mStarIv.setVisibility(View.INVISIBLE);
        Animator animatorAlpha = AnimatorInflater.loadAnimator(this, R.animator.alpha_anim);
        animatorAlpha.setDuration(600);
        animatorAlpha.setTarget(mAirIv);
        animatorAlpha.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                mStarIv.setVisibility(View.VISIBLE);
            }

        });

        // The rocket (500 ms) plays first, then the air fade (600 ms), after a 1000 ms delay, so
        // the star appears about 2.1 s after start.
        animatorSet.playSequentially(animatorRocketIn, animatorAlpha);
        animatorSet.setStartDelay(1000);
        animatorSet.start();
    }

    private void refreshStats() {

        final int percentRam;

        // During the boost cooldown the stored post-boost percentage is shown; a live reading is
        // used only when no value was saved.
        if (ProcessScanner.isCooldownOver(getApplicationContext()))
            percentRam = SystemInfo.getMemoryUsagePercent(getApplicationContext());
        else
            percentRam = PrefsHelper.getInt(App.getAppContext(), "BOOSTED_CURRENT_MEM_PERCENT_KEY", SystemInfo.getMemoryUsagePercent(App.getAppContext()));
        mRamPercentTv.animateNumber("0", String.valueOf(percentRam));
        // Resetting to 0 makes each resume animate the ring up from empty.
        mRamPb.setProgress(0);
        mRamPb.setProgressWithAnimation(percentRam);

        // Storage has no cooldown and is read live on every refresh.
        int percentRom = SystemInfo.computePercent(SystemInfo.getUsedStorage(), SystemInfo.getTotalStorage());

        mRomPercentTv.animateNumber("0", String.valueOf(percentRom));
        mRomPb.setProgress(0);
        mRomPb.setProgressWithAnimation(percentRom);
        // Every resume replays the rocket sequence, resetting the images first.
        playRocketAnimation();
    }


    public void showRateUsIfNeeded() {

        // Skipped for good once CLICK_GO_TO_GP_KEY is true; otherwise it runs at most once a day,
        // because of shouldShowRateUs.
        if (! PrefsHelper.getBoolean(this, "CLICK_GO_TO_GP_KEY", false) && shouldShowRateUs()) {
            int showCount = PrefsHelper.getInt(this, "SHOW_RATE_KEY", 0) + 1;
            PrefsHelper.putInt(this, "SHOW_RATE_KEY", showCount);

            // The dialog shows on every second qualifying call: the count goes to 1 with no
            // dialog, then to 2, which shows the dialog, resets the count to 0 and stamps the
            // time.
            if (showCount >= 2) {
                PrefsHelper.putLong(this, "show_rate_dialog_one_day", System.currentTimeMillis());
                PrefsHelper.putInt(this, "SHOW_RATE_KEY", 0);
                rateUsDialog.show();
            }
        }

    }

    /**
     * True once at least a full day has passed since the last stamp.
     */
    public boolean shouldShowRateUs() {
        // The default of 0 makes the first check pass.
        return (System.currentTimeMillis() - PrefsHelper.getLong(this, "show_rate_dialog_one_day", 0L)) >= DateUtils.DAY_IN_MILLIS;
    }

}
