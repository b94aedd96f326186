/*
 * Wires the register-step-4 fragment to its layout: the constructor finds each view by id in the
 * given root, stores it in a fragment field, and hooks five clickable views to the fragment's
 * single onClick(View). Each clickable view is also kept in a private field so that unbind can
 * later detach its listener. unbind is meant to run once per binding, after the constructor. It
 * clears the fragment's fields and the listeners.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class RegisterStep4Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null state to reject a second call.
   */
  private RegisterStep4Fragment target;

  /**
   * These view fields exist only so unbind can reach the same view instances and remove the
   * listeners attached in the constructor.
   */
  private View view2131690950;

  private View view2131690955;

  private View view2131690954;

  private View view2131690946;

  private View view2131690953;

  @UiThread
  public RegisterStep4Fragment_ViewBinding(final RegisterStep4Fragment target, View source) {
    this.target = target;

    target.registerPhoneEt = Utils.findRequiredViewAsType(source, R.id.register_phone_et, "field 'registerPhoneEt'", AppCompatEditText.class);
    target.registerCodeEt = Utils.findRequiredViewAsType(source, R.id.register_code_et, "field 'registerCodeEt'", AppCompatEditText.class);
    // The view is fetched once as a plain View, so the same instance is cast into the field and
    // also receives the listener.
    View view = Utils.findRequiredView(source, R.id.register_code_btn, "field 'registerCodeBtn' and method 'onClick'");
    target.registerCodeBtn = Utils.castView(view, R.id.register_code_btn, "field 'registerCodeBtn'", TextView.class);
    view2131690950 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same onClick, which has to tell them apart by the view
        // it receives.
        target.onClick(p0);
      }
    });
    target.registerPwdEt = Utils.findRequiredViewAsType(source, R.id.register_pwd_et, "field 'registerPwdEt'", AppCompatEditText.class);
    // The field registerSubmitBtn is filled from the welcome_login id, not from an id that matches
    // its own name.
    view = Utils.findRequiredView(source, R.id.welcome_login, "field 'registerSubmitBtn' and method 'onClick'");
    target.registerSubmitBtn = Utils.castView(view, R.id.welcome_login, "field 'registerSubmitBtn'", TextView.class);
    view2131690954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.registerCb = Utils.findRequiredViewAsType(source, R.id.register_cb, "field 'registerCb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_country_et, "field 'loginCountryEt' and method 'onClick'");
    target.loginCountryEt = Utils.castView(view, R.id.register_country_et, "field 'loginCountryEt'", AppCompatButton.class);
    view2131690946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginCountryPhoneEt = Utils.findRequiredViewAsType(source, R.id.register_country_phone_et, "field 'loginCountryPhoneEt'", TextView.class);
    // The agreement text only gets a click handler and has no field in the fragment, so the view
    // is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.register_agreement_tv, "method 'onClick'");
    view2131690953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_register, "method 'onClick'");
    view2131690955 = view;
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
    // The target is copied to a local and the field is cleared before anything else, so a repeated
    // call throws instead of nulling fields twice.
    RegisterStep4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerPhoneEt = null;
    target.registerCodeEt = null;
    target.registerCodeBtn = null;
    target.registerPwdEt = null;
    target.registerSubmitBtn = null;
    target.registerCb = null;
    target.loginCountryEt = null;
    target.loginCountryPhoneEt = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops the views
    // from keeping the fragment reachable.
    view2131690950.setOnClickListener(null);
    view2131690950 = null;
    view2131690954.setOnClickListener(null);
    view2131690954 = null;
    view2131690946.setOnClickListener(null);
    view2131690946 = null;
    view2131690953.setOnClickListener(null);
    view2131690953 = null;
    view2131690955.setOnClickListener(null);
    view2131690955 = null;
  }
}
