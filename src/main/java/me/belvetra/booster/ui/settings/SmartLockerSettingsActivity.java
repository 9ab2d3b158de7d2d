/*
 * Screen for the smart-locker option: a single Preference toggle plus the shared toolbar, whose
 * views and title string come from the matching ViewBinding class. Turning the toggle off sends an
 * analytics event, and the back button closes the screen.
 */
package me.belvetra.booster.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.widget.Preference;

public class SmartLockerSettingsActivity extends BaseActivity {

    @BindView(R.id.pref_smart_locker)
    Preference mSmartLockerPre;

    @BindView(R.id.tool_bar_main_ll)
    LinearLayout mMainToolBarLl;

    @BindView(R.id.enter_title_tv)
    TextView mToolBarTitleTv;

    @BindString(R.string.smart_locker_title)
    String mTitleStr;

    /**
     * Launches the screen with an explicit intent and no extras, so the activity reads no input.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, SmartLockerSettingsActivity.class);
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_locker_settings;
    }

    @Override
    public void initViews() {
        mMainToolBarLl.setBackgroundColor(defColor);
        mToolBarTitleTv.setText(mTitleStr);

        mSmartLockerPre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the change to unchecked is reported, once per change, so switching off
                // twice records two events and switching on records none.
                if (!isChecked) {
                    AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySettings,
                        AnalyticsTracker.closeSmartLocker);
                }
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onClick(View v) {
        // Only back_btn is bound to this method, so the switch has one case; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
