// Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib): where to check for updates and how to read the answer.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.UpdateParser;

import java.lang.ref.WeakReference;

public final class UpdateConfig {
    private static UpdateConfig config;

    private String url;
    private UpdateParser jsonParser;
    private Application application;
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    private UpdateConfig(Application application) {
        this.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (resumed.get() == activity) {
                        resumed = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static synchronized UpdateConfig getConfig() {
        // The update dialogs need the activity in front; the process's Application reports it
        // (a host that starts a new Application gets a new config).
        Application current = null;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.w("UpdateConfig", "no application to show update dialogs in", e);
        }
        if (config == null || config.application != current) {
            config = new UpdateConfig(current);
        }
        return config;
    }

    public UpdateConfig url(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    String getUrl() {
        return url;
    }

    UpdateParser getJsonParser() {
        return jsonParser;
    }

    Application getApplication() {
        return application;
    }

    /** The activity in front, or null when none is. */
    Activity getResumedActivity() {
        return resumed.get();
    }
}
