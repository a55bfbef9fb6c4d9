// Stand-in for the app-indexing service's entry point; nothing is sent anywhere.
package com.google.android.gms.appindexing;

public final class AppIndex {

    /**
     * In the real library, API is an Api object; here it is a bare Object.
     */
    public static final Object API = new Object();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
