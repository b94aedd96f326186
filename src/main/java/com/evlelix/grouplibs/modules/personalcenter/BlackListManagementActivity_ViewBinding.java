/*
 * Binds the blacklist management screen's views into the fields of the target activity and wires
 * the toolbar's back icon to the activity's onClick. The constructor looks each view up by
 * resource id under the source view, and ButterKnife's Utils throw if a view is missing or has the
 * wrong type. unbind undoes the binding: it nulls every field, removes the click listener and
 * clears the target, so it can run only once.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * 黑名单管理
 */
public class BlackListManagementActivity_ViewBinding<T extends BlackListManagementActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the clickable icon so unbind can detach its listener after the target's field has been
     * nulled.
     */
    private View view2131624604;

    @UiThread
    public BlackListManagementActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.activityListview3Textview = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview, "field 'activityListview3Textview'", TextView.class);
        target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
        target.operationPublish = Utils.findRequiredViewAsType(source, R.id.operation_publish, "field 'operationPublish'", Button.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        // The icon is fetched as a plain View because it serves as both a bound field and a click
        // source, and the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        view2131624604 = view;
        // ButterKnife's debouncing listener drops a repeat tap that arrives before the first one
        // has been handled, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final T target = this.target;
        // A second unbind call fails here because the target was cleared at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.activityListview3Textview = null;
        target.listviewActivity3Main = null;
        target.operationPublish = null;
        target.commonToolbar = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon = null;
        target.commonToolbarIcon2 = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        view2131624604.setOnClickListener(null);
        view2131624604 = null;

        this.target = null;

    }
}
