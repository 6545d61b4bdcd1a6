// Stand-in for Firebase Dynamic Links (useless without Google's servers): the short link is made on the
// device, and a short link that opened the app is read back to its deep link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
