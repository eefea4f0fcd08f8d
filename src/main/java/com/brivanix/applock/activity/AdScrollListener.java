/*
 * Hides the ad banner while the user drags the app list and shows it again five seconds after
 * scrolling stops. Each idle event replaces any pending show with a new ShowAdRunnable, so only
 * the last one fires.
 */
package com.brivanix.applock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivanix.applock.AppLockerApplication;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

class AdScrollListener extends RecyclerView.OnScrollListener {
    final AppListActivity activity;
    final AdView adView;
    /**
     * Pending delayed show, kept so that a later idle event can cancel it.
     */
    private Runnable hideAdTask;

    AdScrollListener(AppListActivity activity, AdView adView) {

        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AppLockerApplication application = (AppLockerApplication) activity.getApplication();
        application.log("scroll", "" + newState);
        // SCROLL_STATE_SETTLING matches neither branch, so a fling leaves the ad's visibility
        // unchanged.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A non-null tag on the ad view blocks the delayed reshow.
            if (adView.getTag() == null) {
                if (hideAdTask != null) {
                    // Cancelling the earlier task restarts the countdown. Idle at 0 s and again at
                    // 3 s shows the ad at 8 s, not at 5 s.
                    adView.getHandler().removeCallbacks(hideAdTask);
                }
                hideAdTask = new ShowAdRunnable(this);
                adView.postDelayed(hideAdTask, TimeUnit.SECONDS.toMillis(5));
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            adView.setVisibility(View.GONE);
        }
    }
}
