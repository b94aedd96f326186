// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    /** A new unique id, e.g. for a shared object's identify field. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }

    private Utility() {
    }
}
