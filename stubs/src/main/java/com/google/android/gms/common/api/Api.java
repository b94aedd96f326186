// Stand-in for Google Play services (a Google service, not available here): names an API to add to a client.
package com.google.android.gms.common.api;

public final class Api {
}
