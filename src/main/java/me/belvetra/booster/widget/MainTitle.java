package me.belvetra.booster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.belvetra.booster.R;

/**
 * The main screen's title bar: the app name on the left and a menu button on the right.
 */
public class MainTitle extends FrameLayout {
    private TextView titleTv;
    private RippleView rightButton;

    public MainTitle(Context context) {
        super(context);
        init();
    }

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_main_title, this, true);
        titleTv = findViewById(R.id.widget_main_title_tv);
        rightButton = findViewById(R.id.widget_main_title_right_btn);
        // The title text is white, so the bar keeps a dark background unless the layout gives one.
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_title_bg);
        }
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /** The right (menu) button's click, delivered through its ripple. */
    public void setRightButtonOnclickListener(RippleView.OnRippleClickListener listener) {
        rightButton.setOnRippleClickListener(listener);
    }
}
