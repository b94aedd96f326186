/*
 * Connects a SelectBirthActivity to its layout: the constructor finds the toolbar, its icon and
 * title, and the save button by ID, stores them in the activity's fields, and attaches debounced
 * listeners sending the icon and the cancel button to backPressed and the save button to
 * saveSelected. unbind clears those fields and listeners and must run at most once, since it
 * throws when target is already null.
 */
package com.evlelix.grouplibs.modules.personalcenter.birth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * 选择出生日期的视图绑定
 */
public class SelectBirthActivity_ViewBinding<T extends SelectBirthActivity> implements Unbinder {

    protected T target;

    /**
     * Kept so unbind can detach their listeners; the cancel button is bound for its click only and
     * has no field on the activity.
     */
    private View commonToolbarIconView;
    private View saveBtnView;
    private View cancelBtnView;

    @UiThread
    public SelectBirthActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed(p0);
            }
        });
        
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        // The description names both the field and the handler, so a missing view reports both in
        // the exception.
        view = Utils.findRequiredView(source, R.id.sel_birth_save_btn, "field 'mSaveBtn' and method 'saveSelected'");
        target.mSaveBtn = Utils.castView(view, R.id.sel_birth_save_btn, "field 'mSaveBtn'", Button.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveSelected();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.sel_birth_cancel_btn, "method 'backPressed'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Nulling the fields lets the activity drop its views; detaching the listeners below
        // removes the views' hold on the activity through target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.mSaveBtn = null;

        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

        // Cleared last so the guard above rejects any later call.
        this.target = null;
    }
}
