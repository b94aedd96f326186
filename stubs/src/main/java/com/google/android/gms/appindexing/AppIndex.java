// Stand-in for Google app indexing (a Google service, not available here): start and end return quietly.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api();

    public static final IndexApi AppIndexApi = new IndexApi();

    public static final class IndexApi {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }

    private AppIndex() {
    }
}
