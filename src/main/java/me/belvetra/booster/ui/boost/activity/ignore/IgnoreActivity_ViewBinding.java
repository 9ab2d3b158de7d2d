/*
 * Connects IgnoreActivity's annotated fields to views found under the given source view. It routes
 * clicks on the add, remove and back views to target.onClick through DebouncingOnClickListener,
 * and reads the title string from resources. The constructor fills the fields and keeps the three
 * clickable views. unbind clears those fields and detaches the listeners from the kept views, so
 * it must follow the constructor and run only once; a second call would dereference the nulled
 * views.
 */
package me.belvetra.booster.ui.boost.activity.ignore;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;

public class IgnoreActivity_ViewBinding<T extends IgnoreActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View addBtnView;

    private View removeBtnView;

    private View backBtnView;

    /**
     * Each quoted string names the field or method in the Butter Knife error raised when a
     * required id is missing from source.
     */
    public IgnoreActivity_ViewBinding(final T target, View source) {
        super(target, source.getContext());

        target.mIgnoreRv = Utils.findRequiredViewAsType(source, R.id.ignore_rv, "field 'mIgnoreRv'", RecyclerView.class);
        // Found once and used both for the mAddBtn field and for the click listener, since it is
        // bound as a field and a method.
        View add_btn = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.castView(add_btn, R.id.add_btn, "field 'mAddBtn'", FrameLayout.class);
        addBtnView = add_btn;
        // DebouncingOnClickListener drops a rapid second click before forwarding to
        // target.onClick, which decides by view id.
        add_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMainFl = Utils.findRequiredViewAsType(source, R.id.ignore_main_fl, "field 'mMainFl'", FrameLayout.class);
        target.mToolBarTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mToolBarTitleTv'", TextView.class);
        target.mClickTipsTv = Utils.findRequiredViewAsType(source, R.id.ignore_click_tips_tv, "field 'mClickTipsTv'", TextView.class);
        target.mContentLl = Utils.findRequiredViewAsType(source, R.id.ignore_content_ll, "field 'mContentLl'", LinearLayout.class);
        View ignore_remove_btn = Utils.findRequiredView(source, R.id.ignore_remove_btn, "field 'mRemoveBtn' and method 'onClick'");
        target.mRemoveBtn = Utils.castView(ignore_remove_btn, R.id.ignore_remove_btn, "field 'mRemoveBtn'", Button.class);
        removeBtnView = ignore_remove_btn;
        ignore_remove_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
        // The back view is bound only for its click, so no field on the target receives it.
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
        // initViews passes this title to the toolbar, so binding has to happen before initViews
        // for the title to be set.
        target.mTitleStr = res.getString(R.string.ignore_list_title);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the clearing below uses it whatever
        // super.unbind does with the inherited field.
        IgnoreActivity target = this.target;

        super.unbind();

        target.mIgnoreRv = null;
        target.mAddBtn = null;
        target.mMainFl = null;
        target.mToolBarTitleTv = null;
        target.mClickTipsTv = null;
        target.mContentLl = null;
        target.mRemoveBtn = null;
        target.mMainToolBarLl = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        addBtnView.setOnClickListener(null);
        addBtnView = null;
        removeBtnView.setOnClickListener(null);
        removeBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
