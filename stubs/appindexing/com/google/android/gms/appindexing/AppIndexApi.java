// Stand-in for the app-indexing service's start/end calls; both do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {

    /**
     * The real start and end report to Google and return a PendingResult; these do nothing.
     */
    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
