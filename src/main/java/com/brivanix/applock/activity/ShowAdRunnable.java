/*
 * Makes the listener's ad view visible. AdScrollListener posts it to run five seconds after
 * scrolling stops.
 */
package com.brivanix.applock.activity;

import android.view.View;

class ShowAdRunnable implements Runnable {
    final AdScrollListener scrollListener;

    ShowAdRunnable(AdScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.adView.setVisibility(View.VISIBLE);
    }
}
