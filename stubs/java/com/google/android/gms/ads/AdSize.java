// Stand-in for the Google Mobile Ads SDK's AdSize: only the size the project asks for.
package com.google.android.gms.ads;

public class AdSize {
    /** A banner as wide as the screen with the height the screen suits. */
    public static final AdSize SMART_BANNER = new AdSize();
}
