/*
 * Fills the lock screen's ad slot. When the native ad loads, it inflates an ad layout into the
 * template container and registers it for clicks; when the ad fails, it loads the banner ad
 * instead.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.mone.app.lock.applock.R;

class NativeAdListener implements AdListener {
    final LockScreenView lockScreen;

    NativeAdListener(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        lockScreen.loadBannerAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any ad other than the lock screen's current native ad are ignored.
        if (ad == lockScreen.nativeAd) {
            // Inflate Native Ad into Container
            Context context = lockScreen.getContext();
            FrameLayout adContainer = (FrameLayout) lockScreen.findViewById(R.id.template_container);
            RelativeLayout adView = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.ad_unit, adContainer, false);
            adContainer.addView(adView);

            MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

            // The ad is unregistered from any earlier view before it is registered with the new
            // container.
            lockScreen.nativeAd.unregisterView();

            nativeAdMedia.setNativeAd(lockScreen.nativeAd);
            lockScreen.nativeAd.registerViewForInteraction(adContainer);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
