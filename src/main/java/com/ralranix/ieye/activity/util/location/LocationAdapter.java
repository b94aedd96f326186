/*
 * Location backend contract: initialise with a context, announce the position, return its summary,
 * and replay the navigation prompt.
 */
package com.ralranix.ieye.activity.util.location;

import android.content.Context;

public interface LocationAdapter {

    public void init(Context context);

    public void startLocation();

    public String getLocationInfo();

    public void naviCurPlay();

}
