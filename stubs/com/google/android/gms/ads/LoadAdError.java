// Stand-in for Google Mobile Ads (an ad service, not served here); no ad network is reached.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
