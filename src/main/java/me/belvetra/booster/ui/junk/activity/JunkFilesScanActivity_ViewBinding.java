/*
 * Connects the inflated layout to the scan activity's fields. The constructor looks up each
 * required view by id and type, routes clicks on the clean and back buttons to the activity's
 * onClick, and loads the icons, header colour and strings from resources using the context's
 * theme. unbind reverses the view side, clearing the view fields and removing the click listeners
 * so the activity's views are no longer referenced.
 */
package me.belvetra.booster.ui.junk.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.belvetra.booster.widget.CleanBounceButton;
import me.belvetra.booster.widget.NumberAnimTextView;

/**
 * Parameterised on T so the same bindings apply to any subclass of the activity.
 */
public class JunkFilesScanActivity_ViewBinding<T extends JunkFilesScanActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View cleanButtonView;
    private View backButtonView;

    public JunkFilesScanActivity_ViewBinding(T target, View view) {
        super(target, view.getContext());

        // findRequiredViewAsType throws with a message naming the field if the id is missing from
        // the layout or the view has another type.
        target.mTitleTv = Utils.findRequiredViewAsType(view, R.id.enter_title_tv, "field 'mTitleTv'", TextView.class);
        target.mJunkLv = Utils.findRequiredViewAsType(view, R.id.junk_list, "field 'mJunkLv'", FloatingGroupExpandableListView.class);
        target.mCanCleanMemTotalSizeTv = Utils.findRequiredViewAsType(view, R.id.ram_can_clean_tv, "field 'mCanCleanMemTotalSizeTv'", NumberAnimTextView.class);
        target.mPakNamePbTv = Utils.findRequiredViewAsType(view, R.id.junk_progress_pakname_tv, "field 'mPakNamePbTv'", TextView.class);
        target.mMainHeaderLl = Utils.findRequiredViewAsType(view, R.id.junk_header_main_ll, "field 'mMainHeaderLl'", LinearLayout.class);
        target.mSelectedMemSizeTv = Utils.findRequiredViewAsType(view, R.id.junk_selected_tv, "field 'mSelectedMemSizeTv'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        View cleanView = Utils.findRequiredView(view, R.id.junk_clean_btn, "field 'mCleanBounceBtn' and method 'onClick'");
        target.mCleanBounceBtn = Utils.castView(cleanView, R.id.junk_clean_btn, "field 'mCleanBounceBtn'", CleanBounceButton.class);
        cleanButtonView = cleanView;
        // The debouncing listener keeps rapid repeat taps from each reaching onClick.
        cleanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View backView = Utils.findRequiredView(view, R.id.back_btn, "method 'onClick'");
        backButtonView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Context context = view.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Drawables and the colour are resolved with the context's theme; bigFileIcon loads the
        // same drawable as moreIcon.
        target.sysIcon = Utils.getDrawable(res, theme, R.drawable.tac_ic_junk_files);
        target.apkIcon = Utils.getDrawable(res, theme, R.drawable.tac_ic_apk);
        target.moreIcon = Utils.getDrawable(res, theme, R.drawable.tac_ic_more);
        target.bigFileIcon = Utils.getDrawable(res, theme, R.drawable.tac_ic_more);
        target.memIcon = Utils.getDrawable(res, theme, R.drawable.tac_ic_memory);
        target.toColor = Utils.getColor(res, theme, R.color.color_red_400);
        target.sysCacheTitle = res.getString(R.string.junk_cache_title);
        target.apkTitle = res.getString(R.string.obsolete_apk_title);
        target.moreTitle = res.getString(R.string.clean_more_title);
        target.memJunkTitle = res.getString(R.string.memory_junk_group_title);
        target.mSelectedStr = res.getString(R.string.selected_text);
        target.mTitleStr = res.getString(R.string.junk_files_text);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        // Only view fields and listeners are cleared here; the drawables, colour and strings stay
        // on the activity.
        target.mTitleTv = null;
        target.mJunkLv = null;
        target.mCanCleanMemTotalSizeTv = null;
        target.mPakNamePbTv = null;
        target.mMainHeaderLl = null;
        target.mSelectedMemSizeTv = null;
        target.mCleanBounceBtn = null;
        cleanButtonView.setOnClickListener(null);
        cleanButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
