/*
 * Connects a SelectAreaActivity to its layout: the constructor finds each view by ID under the
 * given root, stores the toolbar, title, icon, content, loading and save-button views into the
 * activity's fields, and attaches debounced listeners that send the toolbar icon and the cancel
 * button to backPressed and the save button to onSaveBtnClicked. unbind undoes both steps and may
 * be called only once; a second call throws.
 */
package com.evlelix.grouplibs.modules.personalcenter.area;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * 地区选择界面的视图绑定
 */
public class SelectAreaActivity_ViewBinding<T extends SelectAreaActivity> implements Unbinder {

    /**
     * Null after unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners; the cancel
     * button has no field on the activity, so this is its only reference.
     */
    private View commonToolbarIconView;
    private View saveBtnView;
    private View cancelBtnView;

    @UiThread
    public SelectAreaActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, citing this description, if the layout
        // lacks the ID; castView likewise rejects a view of the wrong type.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // Debounced so a quick double tap runs the handler once; the listener captures target,
        // which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed(p0);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentView'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'mLoadingView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sel_area_save_btn, "field 'mSaveBtn' and method 'onSaveBtnClicked'");
        target.mSaveBtn = Utils.castView(view, R.id.sel_area_save_btn, "field 'mSaveBtn'", Button.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.sel_area_cancel_btn, "method 'backPressed'");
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.mContentView = null;
        target.mLoadingView = null;
        target.mSaveBtn = null;

        // Removing the listeners drops the views' references to the activity held through the
        // anonymous listeners.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

        this.target = null;
    }
}
