// Stand-in for Google app indexing (a Google service, not available here): an action to index.
package com.google.android.gms.appindexing;

public final class Action {

    public static class Builder {

        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
