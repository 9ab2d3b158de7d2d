/*
 * Connects IgnoreChooseActivity's annotated fields to views under the given source view. It routes
 * clicks on the choose and back views to target.onClick through DebouncingOnClickListener, and
 * sets the title string from resources. The constructor keeps both clickable views, so unbind can
 * clear the fields and detach the listeners; unbind must follow the constructor and run only once.
 */
package me.belvetra.booster.ui.boost.activity.ignore;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class IgnoreChooseActivity_ViewBinding<T extends IgnoreChooseActivity> extends BaseActivity_ViewBinding<T> {

    private View chooseBtnView;

    private View backBtnView;

    public IgnoreChooseActivity_ViewBinding(final T target, View source) {
        super(target, source.getContext());

        target.mChooseRv = Utils.findRequiredViewAsType(source, R.id.ignore_choose_rv, "field 'mChooseRv'", RecyclerView.class);
        View choose_btn = Utils.findRequiredView(source, R.id.choose_btn, "field 'mChooseBtn' and method 'onClick'");
        target.mChooseBtn = Utils.castView(choose_btn, R.id.choose_btn, "field 'mChooseBtn'", FrameLayout.class);
        // Kept only so unbind can remove this view's click listener.
        chooseBtnView = choose_btn;
        // The debouncing listener drops a quick second tap, which keeps a double tap from running
        // the save-post-finish sequence twice.
        choose_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
        // This is the progress bar that the load callback hides when apps arrive.
        target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.ig_loading_cir_pb, "field 'mLoadingPb'", MaterialProgressBar.class);
        target.mToolBarTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mToolBarTitleTv'", TextView.class);
        // The back view is bound only for its click and is not stored on the target.
        View back_btn = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView = back_btn;
        back_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.mTitleStr = res.getString(R.string.ignore_add_title);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind, so the fields below can still be
        // cleared.
        IgnoreChooseActivity target = this.target;

        super.unbind();

        target.mChooseRv = null;
        target.mChooseBtn = null;
        target.mMainToolBarLl = null;
        target.mLoadingPb = null;
        target.mToolBarTitleTv = null;

        // Removing the listeners leaves the views with no reference back to the activity.
        chooseBtnView.setOnClickListener(null);
        chooseBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
