/*
 * Sends app events to two analytics backends through one enum singleton. The Facebook logger is
 * built when INSTANCE is first touched, so App's context must exist by then. The Google tracker
 * stays null until initTracker succeeds; until then sendEvent, sendEventWithBuilder and
 * trackScreen send nothing. The public string fields supply category, action and screen names for
 * callers.
 */
package me.belvetra.booster.utils;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import me.belvetra.booster.App;

public enum AnalyticsTracker {
    INSTANCE;

    private AppEventsLogger facebookLogger;
    private Tracker tracker;

    AnalyticsTracker() {
        facebookLogger = AppEventsLogger.newLogger(App.getAppContext());
    }

    /**
     * Shared names for events, categories and screens; each value is the literal string sent to
     * the backends.
     */
    public static String
            categoryMain = "category_main", clickBoost = "click_boost", clickJunkFiles = "click_junk_files", clickHeaderBoost = "click_header_boost",
            clickHeaderFiles = "click_header_files", clickRocketButton = "click_rocket_btn", clickJunkButton = "click_junk_btn",

    boostResultShow = "boost_result_show", junkResultShow = "junk_result_show",
            categorySettings = "category_settings", closeSmartLocker = "close_smart_locker",
            categorySmartLocker = "category_smart_locker", smartLockerShow = "smart_locker_show",

    clickSmartLockerBoost = "click_smart_locker_boost", smartLockerBoostYellow = "smart_locker_boost_yellow",
            smartLockerBoostRed = "smart_locker_boost_red", smartLockerBoostNormal = "smart_locker_boost_normal",
            smartLockerBoostYellowClick = "smart_locker_boost_yellow_click", smartLockerBoostRedClick = "smart_locker_boost_red_click",
            smartLockerBoostNormalClick = "smart_locker_boost_normal_click",

    notiClickBoostScan = "noti_click_boost_scan", notiClickBoostResult = "noti_click_boost_result",

    categoryRate = "category_rate", click5StarButton = "click_5_star_btn", clickDislikeButton = "click_dislike_btn",

    categoryAdError = "category_ad_error", lockerAdError = "locker_ad_error", boostAdError = "boost_ad_error", junkAdError = "junk_ad_error",
            mainVisit = "main_visit", junkFilesVisit = "junk_files_visit", boostVisit = "boost_visit",
            junkFilesResultVisit = "junk_files_result_visit", boostResultVisit = "boost_result_visit",
            smartLockerVisit = "smart_locker_visit", settingsVisit = "settings_visit", whiteListVisit = "white_list_visit", whiteListAddVisit = "white_list_add_visit",
            boostShortcutVisit = "boost_shortcut_visit", boostShortcutVisitFromLocker = "boost_shortcut_visit_from_locker";

    public void logEvent(String event) {
        if (facebookLogger != null) {
            facebookLogger.logEvent(event);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker. A failure is swallowed
     * and leaves tracker null, so a later call tries again.
     */
    public synchronized void initTracker(Context context) {
        if (tracker == null) {
            try {
                tracker = GoogleAnalytics.getInstance(context).newTracker("UA-000000000-0");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends with value 0 and a fresh builder. Any exception from the send is swallowed here,
     * unlike in sendEventWithBuilder.
     */
    public void sendEvent(String category, String action, String label) {
        try {
            sendEventWithBuilder(category, action, label, 0L, new HitBuilders.EventBuilder());
        } catch (Exception ignored) {
        }
    }

    public void sendEvent(String category, String action) {
        // Same as the three-argument form, with the label set to null.
        sendEvent(category, action, null);
    }

    /**
     * Callers may pass a preconfigured builder, but its category, action, label and value are
     * overwritten here before the hit is built. Does nothing while the tracker is uninitialized.
     */
    public void sendEventWithBuilder(String category, String action, String label, long value, HitBuilders.EventBuilder eventBuilder) {
        if (tracker != null) {
            tracker.send(
                    eventBuilder.setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(value)
                            .build());
        }
    }

    public void trackScreen(String screen) {
        if (tracker != null) {
            // The screen name stays set on the tracker, so later hits also carry it until another
            // screen is tracked.
            tracker.setScreenName(screen);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
