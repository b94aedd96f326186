// Stand-in for the iFlytek speech SDK (cloud speech service, not available here): the SDK's registration with an app id (kept locally).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    /** The registration made by createUtility, or null. */
    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public void destroy() {
        synchronized (SpeechUtility.class) {
            if (utility == this) {
                utility = null;
            }
        }
    }
}
