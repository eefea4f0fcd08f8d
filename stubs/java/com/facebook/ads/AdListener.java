// Stand-in for Facebook Audience Network, which no registry here serves: no ad network is reached, so every load fails.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
