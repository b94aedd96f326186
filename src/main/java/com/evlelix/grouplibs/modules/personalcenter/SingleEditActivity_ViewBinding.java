/*
 * Connects SingleEditActivity's view fields and click handlers to a view hierarchy. The
 * constructor looks up each required view in source, stores it in the target's field, and attaches
 * debouncing click listeners that forward to OnClick, OnSave and OnVoiceInputClick. unbind undoes
 * this by clearing the fields, removing the listeners and dropping the target. It can run only
 * once per binding.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class SingleEditActivity_ViewBinding<T extends SingleEditActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners; the voice input view has
     * no field on the activity, so this is its only reference.
     */
    private View view2131624604;
    private View view2131624560;
    private View view2131624558;

    @UiThread
    public SingleEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source; the description string names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'OnClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        view2131624604 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.se_edit, "field 'mEditText'", EditText.class);
        target.mMaxCharNumberHint = Utils.findRequiredViewAsType(source, R.id.se_max_char_num, "field 'mMaxCharNumberHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.se_save_btn, "field 'mSaveBtn' and method 'OnSave'");
        target.mSaveBtn = Utils.castView(view, R.id.se_save_btn, "field 'mSaveBtn'", Button.class);
        view2131624560 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnSave(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_input_imageview, "method 'OnVoiceInputClick'");
        view2131624558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnVoiceInputClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.mEditText = null;
        target.mMaxCharNumberHint = null;
        target.mSaveBtn = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // the anonymous listeners.
        view2131624604.setOnClickListener(null);
        view2131624604 = null;
        view2131624560.setOnClickListener(null);
        view2131624560 = null;
        view2131624558.setOnClickListener(null);
        view2131624558 = null;

        this.target = null;
    }
}
