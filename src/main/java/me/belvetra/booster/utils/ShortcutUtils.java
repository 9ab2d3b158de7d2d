package me.belvetra.booster.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.shortcut.BoostShortcutActivity;

/**
 * Home-screen shortcut for the one-tap boost.
 */
public class ShortcutUtils {

    /** Shortcut id: asking again updates the same shortcut instead of adding a second one. */
    private static final String BOOST_SHORTCUT_ID = "one_tap_boost";

    /**
     * Asks the launcher to pin a shortcut that opens BoostShortcutActivity. On Android 8+ this
     * goes through ShortcutManager (the launcher may ask the user to confirm); before that
     * ShortcutManagerCompat sends the legacy INSTALL_SHORTCUT broadcast. Returns false when the
     * launcher supports neither. The caller shows its own toast.
     */
    public static boolean createShortcut(Context context) {
        Context appContext = context.getApplicationContext();
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(appContext)) {
            return false;
        }
        // Shortcut intents must carry an action; NEW_TASK because the launcher starts it.
        Intent intent = new Intent(appContext, BoostShortcutActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String label = appContext.getString(R.string.boost_shortcut_label);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(appContext, BOOST_SHORTCUT_ID)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIcon(IconCompat.createWithResource(appContext, R.drawable.tac_ic_rocket_white))
                .setIntent(intent)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(appContext, shortcut, null);
    }
}
