/*
 * Runnable that makes the holder's ad view visible and clears that view's tag when it runs.
 */
package com.brivanix.applock.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final BannerAdListener holder;

    ShowViewRunnable(BannerAdListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adView.setVisibility(View.VISIBLE);
        holder.adView.setTag(null);
    }
}
