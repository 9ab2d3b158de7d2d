// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.Ad.
package com.facebook.ads;

/**
 * An ad object as AdLoader2's listeners receive it; destroy() releases it.
 */
public interface Ad {
    void destroy();
}
