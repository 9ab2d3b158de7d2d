/*
 * Full-screen rating prompt: the store button opens this app's Play Store page, records the click
 * in preferences and closes the dialog, while the close icon only dismisses. openPlayStore first
 * targets the store app directly and falls back to any handler for the same URL.
 */
package me.belvetra.booster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.belvetra.booster.R;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.PrefsHelper;

public class RateUsDialog extends Dialog {

    public RateUsDialog(Context context) {
        super(context, R.style.ShareDialog);
        setContentView(R.layout.rate_us_dialog);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick({R.id.go_to_gp_btn, R.id.dialog_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_to_gp_btn:
                openPlayStore();
                dismiss();
                // The flag is written even when neither intent could start, because openPlayStore
                // swallows its failures.
                PrefsHelper.putBoolean(getContext(), "CLICK_GO_TO_GP_KEY", true);
                break;
            case R.id.dialog_close_iv:
                dismiss();
                break;
        }
    }

    private void openPlayStore() {
        try {
            // Try Google play
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppUtils.getPlayStoreUrl()));
            // NEW_TASK lets startActivity succeed when the dialog's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            getContext().startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse(AppUtils.getPlayStoreUrl());
            // if Google play was not installed we use browser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can show the URL either, the failure is ignored and the dialog still
            // closes normally.
            try {
                getContext().startActivity(intent);
            } catch (Exception exception) {

            }
        }
    }
}
