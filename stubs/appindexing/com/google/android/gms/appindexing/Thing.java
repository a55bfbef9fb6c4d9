// Stand-in for the app-indexing service's Thing; building it has no effect.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private Thing() {
    }

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        /**
         * The real build keeps the name and URL; this one drops both.
         */
        public Thing build() {
            return new Thing();
        }
    }
}
