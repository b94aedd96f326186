/*
 * Support Toolbar subclass whose only member is a constructor that hands the context to its
 * parent.
 */
package com.evlelix.grouplibs.common.ui;

import android.content.Context;
import android.support.v7.widget.Toolbar;

public class BaseToolBar extends Toolbar {

    public BaseToolBar(Context context) {
        super(context);
    }
}
