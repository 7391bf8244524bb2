// Stand-in for Google Mobile Ads (an ad service, not served here); no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A real, empty View: no ad comes, so it shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing, whereas the library's loadAd requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
