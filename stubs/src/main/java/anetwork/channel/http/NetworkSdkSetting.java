// Stand-in for the network SDK that comes with Umeng push (not available here): holds the application context, set by PushAgent.getInstance.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {

    /** The application context; null until PushAgent.getInstance(context) has run. */
    public static Context context;
}
