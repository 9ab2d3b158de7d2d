/*
 * Fills BoostResultActivity's annotated fields from the inflated layout and from resources when
 * constructed, and routes back-button clicks to the activity's onClick. unbind() reverses this:
 * view fields are nulled and the click listener is removed, while the four strings stay assigned.
 * The activity's late callbacks test mResultTv and mAdMobResultView for null before touching the
 * screen, so those checks depend on unbind() clearing the fields.
 */
package me.belvetra.booster.ui.boost.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.belvetra.booster.widget.AdMobResultView;
import me.belvetra.booster.widget.ResultAdLayout;

/**
 * Binds the boost result screen's views, back-button click and strings. Every view is required,
 * so a layout missing one of these ids fails at bind time.
 */
public class BoostResultActivity_ViewBinding<T extends BoostResultActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept here because the activity has no field for the back button, and unbind() still needs it
     * to remove the listener.
     */
    private View backBtnView;

    public BoostResultActivity_ViewBinding(final T target, View source) {
        super(target, source.getContext());
        View view;
        target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mTitleTv'", TextView.class);
        target.mResultTv = Utils.findRequiredViewAsType(source, R.id.result_boost_mem_tv, "field 'mResultTv'", TextView.class);
        target.mResultAdLayout = Utils.findRequiredViewAsType(source, R.id.result_ad_layout, "field 'mResultAdLayout'", ResultAdLayout.class);
        target.mAdMobResultView = Utils.findRequiredViewAsType(source, R.id.boost_result_ad_view, "field 'mAdMobResultView'", AdMobResultView.class);
        // Only the click needs this view and it is not stored on the activity, so the description
        // passed for the missing-view error names just the method.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView = view;
        // Back clicks go through target.onClick, which picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        context.getTheme();
        // Each string is read once here; the activity later formats mTipsStr with the memory text
        // after the kill finishes.
        target.mTitleStr = res.getString(R.string.memory_boost_text);
        target.mTipsStr = res.getString(R.string.result_boost_mem);
        target.mBestStr = res.getString(R.string.result_boost_best);
        target.admobBoostAdId = res.getString(R.string.ad_boost_result);
    }

    @Override
    public void unbind() {
        // Taken before super.unbind(), which clears this.target.
        BoostResultActivity target = this.target;
        super.unbind();

        // Only view fields are cleared; the strings stay assigned.
        target.mMainToolBarLl = null;
        target.mTitleTv = null;
        target.mResultTv = null;
        target.mResultAdLayout = null;
        target.mAdMobResultView = null;

        // Removing the listener drops the button's reference to the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
