// Stand-in for the DU Ad Platform SDK (not served): com.duapps.ad.base.DuAdNetwork.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the placement config (assets/json.txt): {"native":[{"pid":"0"}, ...]}. Only the listed
 * native placement ids are known to the stand-in ads.
 */
public final class DuAdNetwork {
    private static final String TAG = "DuAdNetworkStandIn";
    private static final Set<Integer> nativePids = new HashSet<>();

    private DuAdNetwork() {
    }

    /** A malformed config is logged and leaves no placements. */
    public static synchronized void init(Context context, String configJson) {
        nativePids.clear();
        try {
            JSONArray natives = new JSONObject(configJson).optJSONArray("native");
            if (natives != null) {
                for (int i = 0; i < natives.length(); i++) {
                    nativePids.add(Integer.parseInt(natives.getJSONObject(i).getString("pid").trim()));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "bad DU config: " + e.getMessage());
        }
        Log.i(TAG, "init, native pids " + nativePids);
    }

    public static synchronized boolean isPidConfigured(int pid) {
        return nativePids.contains(pid);
    }
}
