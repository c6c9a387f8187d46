// Stand-in for the ad service: it serves no ads and makes no network calls.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no ad service, so every load ends in onError.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No ad service is available"));
        }
    }

    public boolean show() {
        return false;
    }
}
