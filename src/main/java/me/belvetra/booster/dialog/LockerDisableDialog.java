/*
 * Full-screen confirm dialog with disable and cancel actions; both dismiss it, and only disable
 * notifies the listener set through setListener.
 */
package me.belvetra.booster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.belvetra.booster.R;

public class LockerDisableDialog extends Dialog{
    private LockerDisableDialog.OnDisableListener listener;

    public LockerDisableDialog(Context context) {
        super(context, R.style.ShareDialog);
        setContentView(R.layout.dialog_locker_disable);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick({R.id.disable_tv, R.id.cancel_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.disable_tv:
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing; with no listener set, disable behaves like cancel.
                dismiss();
                if (listener != null){
                    listener.onDisable();
                }
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the callback off.
     */
    public void setListener(OnDisableListener listener) {
        this.listener = listener;
    }

    public interface OnDisableListener{
        void onDisable();
    }
}
