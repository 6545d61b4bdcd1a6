// Stand-in for Google Mobile Ads (not served here, and useless without its servers): an ad never fills.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
