/*
 * Binds JunkFilesResultActivity's views, drawables and strings from the inflated layout and routes
 * back-button clicks to onClick(). unbind() later clears the views and the click link. The two ad
 * ids bound here are read later by loadAdMobInterstitial() and by the result-ad failure callback,
 * so this constructor must finish before initViews() runs.
 */
package me.belvetra.booster.ui.junk.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.belvetra.booster.widget.AdMobResultView;
import me.belvetra.booster.widget.JunkFilesLayout;
import me.belvetra.booster.widget.ResultAdLayout;

public class JunkFilesResultActivity_ViewBinding<T extends JunkFilesResultActivity> extends BaseActivity_ViewBinding<T> {
    private View backBtnView;

    public JunkFilesResultActivity_ViewBinding(final T target, View source) {
        super(target, source.getContext());
        View view;
        Context context;
        Resources res;
        Resources.Theme theme;
        target.mResultTipsTv = Utils.findRequiredViewAsType(source, R.id.result_cleaned_mem_tips_tv, "field 'mResultTipsTv'", TextView.class);
        target.mResultAdLayout = Utils.findRequiredViewAsType(source, R.id.result_ad_layout, "field 'mResultAdLayout'", ResultAdLayout.class);
        target.mAdMobResultView = Utils.findRequiredViewAsType(source, R.id.boost_result_ad_view, "field 'mAdMobResultView'", AdMobResultView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mTitleTv'", TextView.class);
        target.mJunkCleanFl = Utils.findRequiredViewAsType(source, R.id.junk_clean_layout, "field 'mJunkCleanFl'", JunkFilesLayout.class);
        // The back button is looked up once and serves as both the mBackBtn field and the click
        // source. castView then checks that it is a FrameLayout and names the field in any error.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onClick'");
        target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", FrameLayout.class);
        backBtnView = view;
        // Taps pass through the debouncing listener, so back taps fired close together do not
        // reach onClick() twice. The clicked view is forwarded so onClick() can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        context = source.getContext();
        res = context.getResources();
        theme = context.getTheme();
        target.defAdBg = Utils.getDrawable(res, theme, R.drawable.tac_default_ad_bg);
        target.mTips = Utils.getDrawable(res, theme, R.drawable.tac_junk_result_tips);
        // Strings do not depend on the theme, so they are read from resources directly, while the
        // drawables above are resolved through the theme.
        target.mTitleStr = res.getString(R.string.junk_files_text);
        target.mCompleteStr = res.getString(R.string.junk_clean_complete);
        target.mTipsStr = res.getString(R.string.result_cleaned_mem);
        target.admobJunkAdId = res.getString(R.string.ad_junk_result);
        target.mJunkResultAdInterId = res.getString(R.string.ad_junk_result_in);
    }

    @Override
    public void unbind() {
        JunkFilesResultActivity target = (JunkFilesResultActivity) this.target;
        super.unbind();
        target.mResultTipsTv = null;
        target.mResultAdLayout = null;
        target.mAdMobResultView = null;
        target.mTitleTv = null;
        target.mJunkCleanFl = null;
        target.mBackBtn = null;
        // Detaching the listener releases the view's hold on the activity. The drawables and
        // strings stay set after unbind().
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
