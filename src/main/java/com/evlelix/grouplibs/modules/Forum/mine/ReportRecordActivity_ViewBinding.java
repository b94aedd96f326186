/*
 * Connects ReportRecordActivity's annotated fields to views found in the given source view and
 * routes toolbar-icon clicks to its onClick(). unbind clears those fields and removes the listener
 * again.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class ReportRecordActivity_ViewBinding<T extends ReportRecordActivity> extends ListCommon2Activity_ViewBinding<T> {
    /**
     * Held only so unbind can remove the click listener from this view.
     */
    private View commonToolbarIconView;

    @UiThread
    public ReportRecordActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredView throws an exception naming the field and method if the layout lacks the
        // id, so a missing view shows up at bind time rather than as a later null.
        View view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap on the back icon reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivityMain'", ListView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the fields below can still be
        // cleared through it.
        T target = this.target;

        super.unbind();

        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.listviewActivityMain = null;
        target.swiperefreshlayout = null;

        // Removing the listener drops the view's reference back to the activity through the
        // anonymous listener.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
    }
}
