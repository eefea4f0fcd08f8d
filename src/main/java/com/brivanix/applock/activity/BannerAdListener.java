/*
 * Controls a banner AdView's visibility from ad events. A failed load hides the view. A successful
 * load posts a ShowViewRunnable to run ten seconds later and tags the view "willShow". Opening the
 * ad hides the view and loads a fresh request built by the owning AppListActivity.
 */
package com.brivanix.applock.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

class BannerAdListener extends AdListener {

    final AppListActivity activity;

    final AdView adView;

    BannerAdListener(AppListActivity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.postDelayed(new ShowViewRunnable(this), TimeUnit.SECONDS.toMillis(10));
        adView.setTag("willShow");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        adView.setVisibility(View.GONE);
        AdRequest request = activity.buildAdRequest();
        adView.loadAd(request);
    }
}
