// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks with empty defaults that subclasses call through super.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
