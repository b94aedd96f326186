/*
 * Connects ResetPwdActivity's fields to the views of its layout and routes clicks to its onClick.
 * The constructor looks up each required view by id and casts it. It keeps the three clickable
 * views so unbind can detach their listeners and null every field. unbind may run only once, as a
 * second call throws.
 */
package com.ralranix.ieye.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private ResetPwdActivity target;

  /**
   * Keeps the code button so unbind can remove its click listener.
   */
  private View view2131690223;

  private View view2131690225;

  private View view2131690219;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has another type, so
    // a layout mismatch surfaces at bind time.
    target.registerPhoneEt = Utils.findRequiredViewAsType(source, R.id.resetpwd_phone_et, "field 'registerPhoneEt'", AppCompatEditText.class);
    target.registerCodeEt = Utils.findRequiredViewAsType(source, R.id.resetpwd_code_et, "field 'registerCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.resetpwd_code_btn, "field 'registerCodeBtn' and method 'onClick'");
    target.registerCodeBtn = Utils.castView(view, R.id.resetpwd_code_btn, "field 'registerCodeBtn'", TextView.class);
    view2131690223 = view;
    // The debouncing listener forwards each accepted click to the activity's single onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.registerPwdEt = Utils.findRequiredViewAsType(source, R.id.resetpwd_pwd_et, "field 'registerPwdEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.resetpwd_submit_btn, "field 'registerSubmitBtn' and method 'onClick'");
    target.registerSubmitBtn = Utils.castView(view, R.id.resetpwd_submit_btn, "field 'registerSubmitBtn'", AppCompatButton.class);
    view2131690225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetpwd_country_et, "field 'loginCountryEt' and method 'onClick'");
    target.loginCountryEt = Utils.castView(view, R.id.resetpwd_country_et, "field 'loginCountryEt'", AppCompatButton.class);
    view2131690219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginCountryPhoneEt = Utils.findRequiredViewAsType(source, R.id.resetpwd_country_phone_et, "field 'loginCountryPhoneEt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerPhoneEt = null;
    target.registerCodeEt = null;
    target.registerCodeBtn = null;
    target.registerPwdEt = null;
    target.registerSubmitBtn = null;
    target.loginCountryEt = null;
    target.loginCountryPhoneEt = null;

    // Detaching the listeners drops their references to the activity.
    view2131690223.setOnClickListener(null);
    view2131690223 = null;
    view2131690225.setOnClickListener(null);
    view2131690225 = null;
    view2131690219.setOnClickListener(null);
    view2131690219 = null;
  }
}
