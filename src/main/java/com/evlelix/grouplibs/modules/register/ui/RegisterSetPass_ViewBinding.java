/*
 * Binds the password step's views onto a RegisterSetPass. The constructor finds each view by id
 * under source, casts it into the target's field and, for each clickable view, installs a listener
 * that forwards the click to target.onClick. The binding keeps its own references to the clickable
 * views so that unbind can detach their listeners after clearing the target's fields. unbind works
 * once per constructor call; a second call throws IllegalStateException.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the two password fields and the submit button; each of the three goes to onClick(View).
 */
public class RegisterSetPass_ViewBinding<T extends RegisterSetPass> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; the null check in unbind relies on it
   * to spot a repeat call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the target holds the same view as an
   * EditText.
   */
  private View registerEdittextPasswordView;

  private View registerEdittextReuserpassView;

  private View registerButtonSubmitView;

  @UiThread
  public RegisterSetPass_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The label is only assigned, never given a listener, so the binding keeps no reference of its
    // own to it.
    target.settingpassRegisterTextview1 = Utils.findRequiredViewAsType(source, R.id.settingpass_register_textview1, "field 'settingpassRegisterTextview1'", TextView.class);
    // Finding and casting are separate steps because the same untyped view is needed both for the
    // typed field and for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.register_edittext_password, "field 'registerEdittextPassword' and method 'onClick'");
    target.registerEdittextPassword = Utils.castView(view, R.id.register_edittext_password, "field 'registerEdittextPassword'", EditText.class);
    registerEdittextPasswordView = view;
    // Each listener captures target, so it must be removed in unbind or the views would keep the
    // target reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_edittext_reuserpass, "field 'registerEdittextReuserpass' and method 'onClick'");
    target.registerEdittextReuserpass = Utils.castView(view, R.id.register_edittext_reuserpass, "field 'registerEdittextReuserpass'", EditText.class);
    registerEdittextReuserpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button_submit, "field 'registerButtonSubmit' and method 'onClick'");
    target.registerButtonSubmit = Utils.castView(view, R.id.register_button_submit, "field 'registerButtonSubmit'", Button.class);
    registerButtonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the target drop its views.
    target.settingpassRegisterTextview1 = null;
    target.registerEdittextPassword = null;
    target.registerEdittextReuserpass = null;
    target.registerButtonSubmit = null;

    registerEdittextPasswordView.setOnClickListener(null);
    registerEdittextPasswordView = null;
    registerEdittextReuserpassView.setOnClickListener(null);
    registerEdittextReuserpassView = null;
    registerButtonSubmitView.setOnClickListener(null);
    registerButtonSubmitView = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
