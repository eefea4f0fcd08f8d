// Stand-in for Facebook Audience Network, which no registry here serves: no ad network is reached, so every load fails.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad network is here, so the listener hears an error. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad network"));
        }
    }

    /** Unregisters the views of an earlier ad. */
    public void unregisterView() {
    }

    /**
     * Empty here; Audience Network makes the view report clicks and impressions.
     */
    public void registerViewForInteraction(View view) {
    }
}
