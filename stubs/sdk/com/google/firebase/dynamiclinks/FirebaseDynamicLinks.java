// Stand-in for Firebase Dynamic Links (useless without Google's servers): the short link is made on the
// device, and a short link that opened the app is read back to its deep link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private final Map<Uri, Uri> deepLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    synchronized Uri shorten(String domainUriPrefix, Uri link) {
        Uri shortLink = Uri.parse(domainUriPrefix + "/" + Integer.toHexString(link.toString().hashCode()));
        deepLinks.put(shortLink, link);
        return shortLink;
    }

    // null data when the intent carries no short link made here
    public synchronized Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri deepLink = intent == null || intent.getData() == null ? null : deepLinks.get(intent.getData());
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(deepLink));
    }
}
