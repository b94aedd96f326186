/*
 * Binds the profile activity's toolbar views and loading overlay to the target's fields, and
 * routes toolbar clicks to the target. The constructor does all lookups at once and keeps the two
 * clickable views so that unbind can detach their listeners. unbind then nulls every bound field
 * and can run only once per binding.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class PersonalProfileActivity_ViewBinding<T extends PersonalProfileActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listeners; the target's fields are nulled
     * separately.
     */
    private View commonToolbarIconView;
    private View commonToolbarIcon2View;

    @UiThread
    public PersonalProfileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string appears
        // only in that error message.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'OnClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // The debouncing listener filters rapid repeated taps, so OnClick receives the tapped view
        // only once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2' and method 'doSign'");
        target.commonToolbarIcon2 = Utils.castView(view, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        commonToolbarIcon2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // doSign is called without the view, unlike the first icon's handler.
                target.doSign();
            }
        });
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.dialogLoading = null;

        // Detaching listeners stops the views from calling back into a target whose fields are now
        // null.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        commonToolbarIcon2View.setOnClickListener(null);
        commonToolbarIcon2View = null;

        this.target = null;
    }

}
