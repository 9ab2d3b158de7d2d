/*
 * A settings row built from styled XML attributes. The row inflates a layout holding an icon, a
 * title, a summary, a switch, a checkbox, a radio button, a right arrow, a color swatch and a
 * divider. applyAttributes shows only the parts the attributes ask for. When a key is given, each
 * shown toggle starts from the boolean stored under that key through PrefsHelper and writes back
 * on every change. Only the switch's changes are forwarded to the listener set with
 * setOnCheckedChangeListener. The checkbox alone takes part in setChecked, isChecked and the saved
 * instance state.
 */
package me.belvetra.booster.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import me.belvetra.booster.R;
import me.belvetra.booster.utils.PrefsHelper;

/**
 * 自定义preference 控件
 */
public class Preference extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected SwitchCompat switchView;
    protected ImageView rightArrowView;
    protected ImageView colorPreview;
    protected View dividerView;

    private String key;
    private boolean defaultValue;

    private CheckBox checkBox;
    private RadioButton radioButtonView;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public Preference(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    /**
     * Every constructor funnels here, so the child views exist once construction returns. The
     * public setters rely on that, and several of them dereference the views without a null check.
     */
    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().getTheme()
                .obtainStyledAttributes(attrs, me.belvetra.booster.AttrResources.Styleable.Preference, defStyleAttr, defStyleAttr);
        int icon;
        int title;
        int summary;
        Resources resources = getResources();
        boolean hasSwitch;
        boolean hasCheckBox;
        boolean hasRadioButton;
        float titleSize;
        boolean hasDivider;
        boolean hasRightArrow;
        boolean hasColorPreview;
        // The indices address entries of the custom styleable array; the key and its default value
        // decide whether toggles read and write stored preferences.
        key = typedArray.getString(0);
        defaultValue = typedArray.getBoolean(1, false);
        icon = typedArray.getResourceId(6, 0);
        title = typedArray.getResourceId(2, 0);
        summary = typedArray.getResourceId(3, 0);
        // Falls back to the R.dimen.title size when the attribute is absent, so the later
        // titleSize != 0 check only skips an explicit zero.
        titleSize = typedArray.getDimension(5,
                resources.getDimension(R.dimen.title));
        hasSwitch = typedArray.getBoolean(8, false);
        hasCheckBox = typedArray.getBoolean(9, false);
        hasRadioButton = typedArray.getBoolean(10, false);
        hasDivider = typedArray.getBoolean(11, true);
        hasRightArrow = typedArray.getBoolean(13, false);
        hasColorPreview = typedArray.getBoolean(14, false);
        // Every value is copied into locals first, so the TypedArray can be recycled before
        // inflation.
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added directly under this
        // LinearLayout.
        View v = inflater.inflate(R.layout.preference, this, true);
        iconView = v.findViewById(R.id.icon);
        titleView = v.findViewById(R.id.title);
        summaryView = v.findViewById(R.id.summary);
        switchView = v.findViewById(R.id.switch_button);
        checkBox = v.findViewById(R.id.checkbox);
        radioButtonView = v.findViewById(R.id.radioButton);
        rightArrowView = v.findViewById(R.id.right_arrow);
        colorPreview = v.findViewById(R.id.color_preview);
        dividerView = v.findViewById(R.id.divider);

        final int dividerHeight = resources.getDimensionPixelSize(R.dimen.divider_height);
        LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, dividerHeight);
        // The default is a full-width divider; it is indented by divider_margin_left only when an
        // icon drawable is actually shown.
        dividerParams.setMargins(0, 0, 0, 0); // 左对齐，全长分割线
        if (icon != 0) {
            Drawable iconDrawable = resources.getDrawable(icon);
            if (iconDrawable == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(iconDrawable);
                dividerParams.setMargins(resources.getDimensionPixelSize(R.dimen.divider_margin_left), 0, 0, 0);
            }
        } else {
            iconView.setVisibility(GONE);
        }

        dividerView.setLayoutParams(dividerParams);
        if (title != 0) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(resources.getString(title));
        } else {
            titleView.setVisibility(GONE);
        }
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (summary != 0) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(resources.getString(summary));
        } else {
            summaryView.setVisibility(GONE);
        }
        if (hasSwitch) {
            switchView.setVisibility(VISIBLE);
            // With no key, the switch keeps its layout default state and its changes are not
            // persisted, though they are still forwarded to the listener.
            if (!TextUtils.isEmpty(key)) {
                switchView.setChecked(PrefsHelper.getBoolean(getContext(), key, defaultValue));
            }
            // Routes switch events through this class's onCheckedChanged, unlike the checkbox and
            // the radio button, whose listeners below only persist.
            switchView.setOnCheckedChangeListener(this);
        }
        if (hasCheckBox) {
            checkBox.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(key)) {
                checkBox.setChecked(PrefsHelper.getBoolean(getContext(), key, defaultValue));
            }
            checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!TextUtils.isEmpty(key)) {
                        // The anonymous listener reads checkBox.isChecked() rather than the
                        // callback argument; it does not notify checkedChangeListener.
                        PrefsHelper.putBoolean(getContext(), key, checkBox.isChecked());
                    }
                }
            });
        }
        if (hasRadioButton) {
            radioButtonView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(key)) {
                radioButtonView.setChecked(PrefsHelper.getBoolean(getContext(), key, defaultValue));
            }
            radioButtonView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!TextUtils.isEmpty(key)) {
                        PrefsHelper.putBoolean(getContext(), key, radioButtonView.isChecked());
                    }
                }
            });
        }
        if (hasRightArrow) {
            rightArrowView.setVisibility(VISIBLE);
        }
        if (hasColorPreview) {
            colorPreview.setVisibility(VISIBLE);
        }
        if (!hasDivider) {
            dividerView.setVisibility(GONE);
        }
    }

    /**
     * The color only becomes visible if the color_preview attribute made the swatch visible.
     */
    public void setColorPreview(int color) {
        if (colorPreview != null) {
            colorPreview.setBackgroundColor(color);
        }
    }

    public void setTitle(String text) {
        // Null or empty text is ignored without hiding the view, so a previous title stays on
        // screen.
        if (titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(text);
        }
    }

    public void setSummary(String text) {
        if (summaryView != null && !TextUtils.isEmpty(text)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(text);
        }
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }

    public void setRightIcon(Drawable drawable) {
        if (drawable == null) {
            rightArrowView.setVisibility(GONE);
        } else {
            rightArrowView.setVisibility(VISIBLE);
            rightArrowView.setImageDrawable(drawable);
        }
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }

    public void setSwitchVisibility(boolean visible) {
        if (switchView != null)
            switchView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Checking the box programmatically also fires the persisting listener when the checkbox was
     * enabled by attributes and a key exists.
     */
    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setSwitch(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    public void setRadioButton(boolean checked) {
        if (radioButtonView != null) {
            radioButtonView.setChecked(checked);
        }
    }

    public RadioButton getRadioButton() {
        return radioButtonView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBoxVisibility(int visibility) {
        if (checkBox != null) {
            checkBox.setVisibility(visibility);
        }
    }

    /**
     * Reflects only the checkbox, not the switch or the radio button.
     */
    public boolean isChecked() {
        return checkBox != null ? checkBox.isChecked() : false;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Besides enabling the text, it swaps the colors: white and text_summary_color when enabled,
     * grey_400 for both when disabled.
     */
    public void setEnable(boolean enable) {
        titleView.setEnabled(enable);
        summaryView.setEnabled(enable);

        titleView.setTextColor(enable ? getContext().getResources().getColor(R.color.white) :
                getContext().getResources().getColor(R.color.grey_400));
        summaryView.setTextColor(enable ? getContext().getResources().getColor(R.color.text_summary_color) :
                getContext().getResources().getColor(R.color.grey_400));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
        if (!TextUtils.isEmpty(key)) {
            PrefsHelper.putBoolean(getContext(), key, isChecked);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (TextUtils.isEmpty(key)) { // 没有key的情况，不保存状态
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.checked = isChecked();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Requires the exact SavedState class; any other Parcelable goes to the superclass
        // unchanged.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            setChecked(myState.checked);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Carries the checkbox state after the parent view state. writeToParcel and the Parcel
     * constructor must keep the same field order.
     */
    static class SavedState extends BaseSavedState {

        boolean checked;

        public SavedState(Parcel source) {
            super(source);
            // Reads the flag written as 1 or 0 by writeToParcel; any value other than 1 is treated
            // as false.
            checked = source.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Creator<SavedState> CREATOR = new
                Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
