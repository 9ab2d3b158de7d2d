// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.Ad.
package com.facebook.ads;

/**
 * The public name of the ad interface; every stand-in ad is also an a_2 (a() destroys it).
 */
public interface Ad extends a_2 {
}
