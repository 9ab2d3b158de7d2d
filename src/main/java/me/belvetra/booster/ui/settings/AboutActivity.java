/*
 * Shows an About screen with a fixed title and a version line, with the toolbar tinted in the base
 * activity's default colour; it closes on the back button.
 */
package me.belvetra.booster.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.utils.AppUtils;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.tool_bar_main_ll)
  LinearLayout mMainToolBarLl;
  @BindView(R.id.enter_title_tv)
  TextView mToolBarTitleTv;
  @BindView(R.id.about_versions)
  TextView mVersionsTv;

  @BindString(R.string.about_page_title)
  String mTitleStr;
  @BindString(R.string.versions)
  String mVersionsStr;

  /**
   * Starts the screen from the given context; a non-activity context would need a new-task flag,
   * which this does not add.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, AboutActivity.class);
    context.startActivity(starter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  public void initViews() {
    mMainToolBarLl.setBackgroundColor(defColor);
    mToolBarTitleTv.setText(mTitleStr);
    // The label and the version are joined with no separator, so any space must be part of the
    // versions string.
    mVersionsTv.setText(mVersionsStr + AppUtils.getCurrentAppVersion(this));
  }

  @OnClick({R.id.back_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_btn:
        finish();
        break;
    }
  }
}
