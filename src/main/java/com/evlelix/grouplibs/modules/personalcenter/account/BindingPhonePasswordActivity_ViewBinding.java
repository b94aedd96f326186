/*
 * Connects BindingPhonePasswordActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each view in source, assigns it to the target's field, and
 * attaches click listeners that call backPressed and submitPwd. unbind undoes all of this and may
 * be called only once, because it clears target.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class BindingPhonePasswordActivity_ViewBinding<T extends BindingPhonePasswordActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * The toolbar icon view, kept so that unbind can remove its click listener.
   */
  private View view2131624604;

  /**
   * The submit button view, kept for the same reason.
   */
  private View view2131624581;

  @UiThread
  public BindingPhonePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and it uses the quoted text in
    // that error. The same view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    // castView checks that the found view really is an ImageView before assigning it.
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.register_edittext_password, "field 'mPwd'", EditText.class);
    target.mRepeatPwd = Utils.findRequiredViewAsType(source, R.id.register_edittext_reuserpass, "field 'mRepeatPwd'", EditText.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.bind_phone_hint, "field 'mHint'", TextView.class);
    // The submit button has no field and is used only for its click handler.
    view = Utils.findRequiredView(source, R.id.register_button_submit, "method 'submitPwd'");
    view2131624581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mPwd = null;
    target.mRepeatPwd = null;
    target.mHint = null;

    // Removing the listeners drops the views' references to the target activity.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624581.setOnClickListener(null);
    view2131624581 = null;

    this.target = null;
  }
}
