// Stand-in for the ad service: it serves no ads and makes no network calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * An empty banner: loadAd finds no ad service, so the banner stays empty.
 */
public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
