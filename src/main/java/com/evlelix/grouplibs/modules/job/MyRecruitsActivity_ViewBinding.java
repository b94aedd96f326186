/*
 * Binds MyRecruitsActivity's four annotated views from the inflated layout and clears them again
 * on unbind, after the parent binding has done its own fields.
 */
package com.evlelix.grouplibs.modules.job;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class MyRecruitsActivity_ViewBinding<T extends MyRecruitsActivity> extends ListCommonActivity_ViewBinding<T> {
    @UiThread
    public MyRecruitsActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredView throws if the id is not in the layout, so each of these four views must
        // exist.
        target.layoutCommand = Utils.findRequiredView(source, R.id.layout_itemcommand, "field 'layoutCommand'");
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView_command, "field 'textView'", TextView.class);
        target.textView_des = Utils.findRequiredViewAsType(source, R.id.textView_des, "field 'textView_des'", TextView.class);
        target.createRecruit = Utils.findRequiredView(source, R.id.create_recruit, "field 'createRecruit'");
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind() so the fields below can still be cleared on it.
        T target = this.target;

        super.unbind();

        target.layoutCommand = null;
        target.textView = null;
        target.textView_des = null;
        target.createRecruit = null;
    }
}
