// Stand-in for the Facebook Audience Network SDK (not served): its Ad interface under the short name a_2.
package com.facebook.ads;

/**
 * An ad object as AdLoader2's listeners receive it; a() destroys it.
 */
public interface a_2 {
    void a();
}
