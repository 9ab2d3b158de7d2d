package me.belvetra.booster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.settings.FeedbackActivity;
import me.belvetra.booster.ui.settings.SettingsActivity;

/**
 * The main screen's drop-down menu: a "Settings" row and a "Feedback" row. It starts hidden; the
 * owner opens and closes it through its visibility. Choosing a row closes the menu and opens that
 * screen.
 */
public class SettingMenuView extends FrameLayout implements View.OnClickListener {

    public SettingMenuView(Context context) {
        super(context);
        init();
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_menu, this, true);
        findViewById(R.id.widget_menu_settings_tv).setOnClickListener(this);
        findViewById(R.id.widget_menu_feedback_tv).setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        int id = v.getId();
        if (id == R.id.widget_menu_settings_tv) {
            SettingsActivity.start(getContext());
        } else if (id == R.id.widget_menu_feedback_tv) {
            FeedbackActivity.start(getContext());
        }
    }
}
