/*
 * Fills the function-introduction activity's view fields by resource id and routes taps on the
 * toolbar's back icon to its onClick. Utils throws during construction if a required view is
 * absent or of another type. unbind reverses every step, and a second call throws because the
 * target is already null.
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
 * 功能介绍
 */
public class FunctionIntroductionActivity_ViewBinding<T extends FunctionIntroductionActivity> implements Unbinder {
    protected T target;

    /**
     * Stored separately because unbind nulls the activity's icon field but still has to reach the
     * view to remove the listener.
     */
    private View view2131624604;

    @UiThread
    public FunctionIntroductionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.versionTextview = Utils.findRequiredViewAsType(source, R.id.version_textview, "field 'versionTextview'", TextView.class);
        target.announcementTextview = Utils.findRequiredViewAsType(source, R.id.announcement_textview, "field 'announcementTextview'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        // The icon is looked up untyped first because it is bound both as a field and as a click
        // source, and the message names both for errors.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        view2131624604 = view;
        // The debouncing listener swallows a tap that arrives while another is still being
        // handled, so onBackPressed is not triggered twice in quick succession.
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
        // This guard trips only if unbind already ran, since that call leaves the target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.versionTextview = null;
        target.announcementTextview = null;
        target.commonToolbar = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon = null;
        target.commonToolbarIcon2 = null;

        // Clearing the listener frees the anonymous class's reference to the activity.
        view2131624604.setOnClickListener(null);
        view2131624604 = null;

        this.target = null;

    }
}
