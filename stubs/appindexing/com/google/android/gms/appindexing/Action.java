// Stand-in for the app-indexing service's Action; building it has no effect.
package com.google.android.gms.appindexing;

public class Action {

    private Action() {
    }

    public static class Builder {

        public Builder(String actionType) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        /**
         * The real build keeps the type, object and status; this one drops them.
         */
        public Action build() {
            return new Action();
        }
    }
}
