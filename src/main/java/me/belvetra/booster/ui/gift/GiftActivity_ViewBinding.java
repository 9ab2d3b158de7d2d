/*
 * Binds GiftActivity's views, color resources and close-button click once its layout exists, and
 * undoes the view and click parts in unbind(). The constructor fills every field the activity
 * reads in initViews(), so it has to run before that. unbind() clears the same view fields but
 * leaves the colors in place. The close view is kept in a field only so unbind() can detach its
 * listener.
 */
package me.belvetra.booster.ui.gift;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;

import nl.dionsegijn.konfetti.KonfettiView;

public class GiftActivity_ViewBinding<T extends GiftActivity> extends BaseActivity_ViewBinding<T> {

    private View closeGiftView;

    public GiftActivity_ViewBinding(final T target, View source) {
        // The base binder is given the target and the context of the root view that was passed in.
        super(target, source.getContext());

        View view;
        // Each required lookup throws when the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.mKonfettiView = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mKonfettiView'", KonfettiView.class);
        target.mAdMainCv = Utils.findRequiredViewAsType(source, R.id.gift_ad_main_cv, "field 'mAdMainCv'", CardView.class);
        target.mAdMediaIv = Utils.findRequiredViewAsType(source, R.id.gift_ad_media, "field 'mAdMediaIv'", ImageView.class);
        target.mAdIconIv = Utils.findRequiredViewAsType(source, R.id.gift_ad_icon, "field 'mAdIconIv'", ImageView.class);
        target.mAdTitleTv = Utils.findRequiredViewAsType(source, R.id.gift_ad_title, "field 'mAdTitleTv'", TextView.class);
        target.mAdsocialTv = Utils.findRequiredViewAsType(source, R.id.gift_adsocial_tv, "field 'mAdsocialTv'", TextView.class);
        target.mAdBodyTv = Utils.findRequiredViewAsType(source, R.id.gift_ad_body, "field 'mAdBodyTv'", TextView.class);
        target.mAdActionBtn = Utils.findRequiredViewAsType(source, R.id.gift_ad_action, "field 'mAdActionBtn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_gift_iv_two, "method 'click'");
        closeGiftView = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap does not call click() and finish() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Colors are resolved against the activity theme, giving the values the confetti burst
        // uses.
        target.yellow = Utils.getColor(res, theme, R.color.lt_yellow);
        target.orange = Utils.getColor(res, theme, R.color.lt_orange);
        target.purple = Utils.getColor(res, theme, R.color.lt_purple);
        target.pink = Utils.getColor(res, theme, R.color.lt_pink);
    }

    @Override
    public void unbind() {
        GiftActivity target = (GiftActivity)this.target;

        super.unbind();
        target.mKonfettiView = null;
        target.mAdMainCv = null;
        target.mAdMediaIv = null;
        target.mAdIconIv = null;
        target.mAdTitleTv = null;
        target.mAdsocialTv = null;
        target.mAdBodyTv = null;
        target.mAdActionBtn = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        closeGiftView.setOnClickListener(null);
        closeGiftView = null;
    }
}
