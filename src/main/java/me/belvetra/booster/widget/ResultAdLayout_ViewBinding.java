/*
 * Connects the ResultAdLayout fields marked with @BindView to views found by id, and can clear
 * them again. The constructor looks up each id in source and casts it to the field's type. unbind
 * nulls every field and the stored target, so the binding can be cleared only once.
 */
package me.belvetra.booster.widget;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.mikhaellopez.circularimageview.CircularImageView;

import me.belvetra.booster.R;

public class ResultAdLayout_ViewBinding<T extends ResultAdLayout> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout
     * must contain all nine ids with matching classes.
     */
    public ResultAdLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.mAdHeader = Utils.findRequiredViewAsType(source, R.id.ad_header, "field 'mAdHeader'", FrameLayout.class);
        target.mAdCenter = Utils.findRequiredViewAsType(source, R.id.ad_center, "field 'mAdCenter'", LinearLayout.class);
        target.mAdMainLayout = Utils.findRequiredViewAsType(source, R.id.ad_main_layout, "field 'mAdMainLayout'", PercentRelativeLayout.class);
        target.mAdIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'mAdIcon'", CircularImageView.class);
        target.mAdTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'mAdTitle'", TextView.class);
        target.mAdCover = Utils.findRequiredViewAsType(source, R.id.ad_cover, "field 'mAdCover'", MediaView.class);
        target.mAdBody = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'mAdBody'", TextView.class);
        target.mAdAction = Utils.findRequiredViewAsType(source, R.id.ad_action, "field 'mAdAction'", FlickerButton.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAdHeader = null;
        target.mAdCenter = null;
        target.mAdMainLayout = null;
        target.mAdIcon = null;
        target.mAdTitle = null;
        target.mAdCover = null;
        target.mAdBody = null;
        target.mAdAction = null;
        target.adChoicesContainer = null;

        this.target = null;
    }
}
