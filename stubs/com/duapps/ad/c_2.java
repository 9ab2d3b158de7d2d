// Stand-in for the DU Ad Platform SDK (not served): its native ad listener under the short name c_2.
package com.duapps.ad;

/**
 * Callbacks of one DU native ad.
 */
public interface c_2 {
    void onError(f ad, a_2 error);

    void onAdLoaded(f ad);

    void onClick(f ad);
}
