// Stand-in for Google Mobile Ads (an ad service, not served here); no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** A banner as wide as asked, in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width; the library also works out a height.
        return new AdSize(width);
    }
}
