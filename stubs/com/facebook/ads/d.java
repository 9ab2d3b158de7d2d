// Stand-in for the Facebook Audience Network SDK (not served): its AdListener under the short name d.
package com.facebook.ads;

/**
 * Callbacks of one ad: onError, a = loaded, b = clicked, c = impression logged.
 */
public interface d {
    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
