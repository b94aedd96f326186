/*
 * Connects the version-details screen's text views and toolbar to its activity through
 * ButterKnife. The constructor fills each field from the source view by id, and a missing view or
 * one of the wrong type makes Utils throw. The back icon's clicks go to the activity's onClick.
 * unbind nulls the fields, detaches that listener and clears the target, so calling it twice
 * throws.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * 个人设置-版本说明
 */
public class DetailedVersionInfoActivity_ViewBinding<T extends DetailedVersionInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the back icon view so unbind can still reach it to detach the listener after the field
     * has been nulled.
     */
    private View view2131624604;

    @UiThread
    public DetailedVersionInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.versionTextview = Utils.findRequiredViewAsType(source, R.id.version_textview, "field 'versionTextview'", TextView.class);
        target.updateTimeTextview = Utils.findRequiredViewAsType(source, R.id.update_time_textview, "field 'updateTimeTextview'", TextView.class);
        target.detailsTextview = Utils.findRequiredViewAsType(source, R.id.details_textview, "field 'detailsTextview'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        // Fetched first as a generic View because the same view becomes both a field and a click
        // target, and the error text mentions both roles.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        view2131624604 = view;
        // The debouncing wrapper ignores a tap that arrives while an earlier one is still pending,
        // so the back action does not fire twice.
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
        // The target is null only after a previous unbind, so this guard makes unbinding a
        // one-time operation.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.versionTextview = null;
        target.updateTimeTextview = null;
        target.detailsTextview = null;
        target.commonToolbar = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon = null;
        target.commonToolbarIcon2 = null;

        // Detaching the listener releases the anonymous class's reference to the activity.
        view2131624604.setOnClickListener(null);
        view2131624604 = null;

        this.target = null;

    }
}
