// Stand-in for Facebook Audience Network, which no registry here serves: no ad network is reached, so every load fails.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    /** The ad loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);
}
