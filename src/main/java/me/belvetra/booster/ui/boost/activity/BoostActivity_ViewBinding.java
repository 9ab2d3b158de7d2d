package me.belvetra.booster.ui.boost.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.belvetra.booster.widget.CleanBounceButton;
import me.belvetra.booster.widget.LoadingLayout;
import me.belvetra.booster.widget.NumberAnimTextView;

/**
 * Binds BoostActivity's nine views, the clean button's click, its two strings, the rocket drawable
 * and the colour the header fades to. Every view is required, so a layout missing one of these
 * ids fails at bind time.
 */
public class BoostActivity_ViewBinding<T extends BoostActivity> extends BaseActivity_ViewBinding<T> {
    private View boostCleanBtnView;

    public BoostActivity_ViewBinding(final T target, View source) {
        super(target, source.getContext());
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBoostLoadingLl = Utils.findRequiredViewAsType(source, R.id.boost_loading_ll, "field 'mBoostLoadingLl'", LoadingLayout.class);
        target.mLoadingFl = Utils.findRequiredViewAsType(source, R.id.loading_cir_fl, "field 'mLoadingFl'", FrameLayout.class);
        target.mRunningAppTitleTv = Utils.findRequiredViewAsType(source, R.id.running_app_title, "field 'mRunningAppTitleTv'", TextView.class);
        target.mSelectedTv = Utils.findRequiredViewAsType(source, R.id.boost_mem_can_clean_sum_tv, "field 'mSelectedTv'", TextView.class);
        target.mMainHeaderLl = Utils.findRequiredViewAsType(source, R.id.boost_header_main_ll, "field 'mMainHeaderLl'", LinearLayout.class);
        target.mMemCanCleanTv = Utils.findRequiredViewAsType(source, R.id.boost_mem_can_clean_tv, "field 'mMemCanCleanTv'", NumberAnimTextView.class);
        // One lookup serves both the field and the click target; castView fails at bind time if
        // the view is not a CleanBounceButton.
        view = Utils.findRequiredView(source, R.id.boost_clean_btn, "field 'mBoostCleanBtn' and method 'onClick'");
        target.mBoostCleanBtn = Utils.castView(view, R.id.boost_clean_btn, "field 'mBoostCleanBtn'", CleanBounceButton.class);
        boostCleanBtnView = view;
        // Debounced, so a quick double tap calls onClick once. The clicked view is passed along so
        // that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mBoostRv = Utils.findRequiredViewAsType(source, R.id.boost_recycler_view, "field 'mBoostRv'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Colour and drawable are resolved against the theme, strings straight from resources.
        target.toColor = Utils.getColor(res, theme, R.color.color_red_400);
        target.mBoostDrawable = Utils.getDrawable(res, theme, R.drawable.tac_ic_rocket_white);
        target.mSelectedStr = res.getString(R.string.running_apps_selected);
        target.mTitleStr = res.getString(R.string.memory_boost_text);
    }

    @Override
    public void unbind() {
        // Taken before super.unbind(), which clears this.target.
        BoostActivity target = this.target;
        super.unbind();

        // Only view fields are cleared; the colour, drawable and strings stay assigned.
        target.mToolbar = null;
        target.mBoostLoadingLl = null;
        target.mLoadingFl = null;
        target.mRunningAppTitleTv = null;
        target.mSelectedTv = null;
        target.mMainHeaderLl = null;
        target.mMemCanCleanTv = null;
        target.mBoostCleanBtn = null;
        target.mBoostRv = null;

        // The click listener is removed so the button no longer refers to the activity.
        boostCleanBtnView.setOnClickListener(null);
        boostCleanBtnView = null;
    }
}
