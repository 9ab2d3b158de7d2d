/*
 * Shows the settings menu. On setup it records a screen visit and tints the toolbar; each tap then
 * opens the matching screen, adds a home-screen shortcut or closes the activity.
 */
package me.belvetra.booster.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.boost.activity.ignore.IgnoreActivity;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.ShortcutUtils;

public class SettingsActivity extends BaseActivity {

  @BindView(R.id.tool_bar_main_ll)
  LinearLayout mMainToolBarLl;
  @BindView(R.id.enter_title_tv)
  TextView mToolBarTitleTv;

  @BindString(R.string.settings_text)
  String mTitleStr;

  public static void start(Context context) {
    Intent starter = new Intent(context, SettingsActivity.class);
    context.startActivity(starter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override
  public void initViews() {
    // Tracked inside initViews, so a visit is counted each time initViews runs.
    AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.settingsVisit);
    mMainToolBarLl.setBackgroundColor(defColor);
    mToolBarTitleTv.setText(mTitleStr);
  }

  /**
   * Every id bound here has a case below, so adding a preference means adding it to both the
   * annotation and the switch.
   */
  @OnClick({R.id.pref_smart_locker, R.id.pref_ignore, R.id.pref_shortcut, R.id.pref_about, R.id.back_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pref_smart_locker:
        SmartLockerSettingsActivity.start(this);
        break;
      case R.id.pref_ignore:
        IgnoreActivity.start(this);
        break;
      // The toast appears right after createShortcut returns, with no check of any outcome, so it
      // shows on every tap.
      case R.id.pref_shortcut:
        ShortcutUtils.createShortcut(this);
        Toast.makeText(this, R.string.one_tap_boost_shortcut_toast, Toast.LENGTH_SHORT).show();
        break;
      case R.id.pref_about:
        AboutActivity.start(this);
        break;
      case R.id.back_btn:
        finish();
        break;
    }
  }
}
