package me.belvetra.booster;

/**
 * Attribute id arrays for the app's own custom views, read by position through
 * obtainStyledAttributes. The attrs are declared in res/values/attrs.xml.
 */
public final class AttrResources {

    private AttrResources() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * widget.Preference reads these by index, so the order is fixed: 0 key, 1 default value,
         * 2 title, 3 summary, 4 summary size, 5 title size, 6 icon, 7 right icon, 8 switch,
         * 9 check box, 10 radio button, 11 divider, 12 divider colour, 13 right arrow,
         * 14 colour preview. Preference does not read 4, 7 and 12.
         */
        public static final int[] Preference = {
                R.attr.pref_key,
                R.attr.pref_default_value,
                R.attr.pref_title,
                R.attr.pref_summary,
                R.attr.pref_summary_size,
                R.attr.pref_title_size,
                R.attr.pref_icon,
                R.attr.pref_right_icon,
                R.attr.pref_switch,
                R.attr.pref_check_box,
                R.attr.pref_radio_button,
                R.attr.pref_divider,
                R.attr.pref_divider_color,
                R.attr.pref_right_arrow,
                R.attr.pref_color_preview,
        };
    }
}
