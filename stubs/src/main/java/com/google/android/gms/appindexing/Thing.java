// Stand-in for Google app indexing (a Google service, not available here): a thing an action is about.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
