/*
 * Connects ResignActivity's fields and click handlers to the views of its layout. The constructor
 * looks up each view by id in source, casts it and stores it in the target field. The toolbar icon
 * and submit button get DebouncingOnClickListener wrappers that call OnClick and resignSubmit.
 * unbind nulls those fields, removes both listeners and drops the target.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ResignActivity_ViewBinding<T extends ResignActivity> implements Unbinder {
    /**
     * Kept until unbind; its null state marks bindings as already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View commonToolbarIconView;
    private View resignSubmitView;

    @UiThread
    public ResignActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method this one view serves, since it is both
        // assigned and given a listener.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'OnClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // The debouncing wrapper drops a click that arrives while a previous click is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.mResignRule = Utils.findRequiredViewAsType(source, R.id.resign_rule, "field 'mResignRule'", TextView.class);
        view = Utils.findRequiredView(source, R.id.resign_submit, "field 'mResignSubmit' and method 'resignSubmit'");
        target.mResignSubmit = Utils.castView(view, R.id.resign_submit, "field 'mResignSubmit'", Button.class);
        resignSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resignSubmit();
            }
        });
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.mResignRule = null;
        target.mResignSubmit = null;
        target.dialogLoading = null;

        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        resignSubmitView.setOnClickListener(null);
        resignSubmitView = null;

        this.target = null;
    }
}
