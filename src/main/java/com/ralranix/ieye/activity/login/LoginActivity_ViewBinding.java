/*
 * Looks up LoginActivity's views by resource id, stores five of them in the activity's fields and
 * wires five clickable views to the activity's onClick(View), keeping its own reference to each
 * clickable view. The constructor must run after the activity's content view is set. Each lookup
 * is required, and ButterKnife's Utils throws IllegalStateException naming the field or method
 * when an id is missing or the view has the wrong type. unbind() undoes both halves and can run
 * only once: it nulls the activity's fields and detaches every listener.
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

/**
 * Binds LoginActivity's phone, password and country fields; the five buttons share onClick(View).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which treats null here as the sign that a second call was made.
   */
  private LoginActivity target;

  /**
   * These five references are kept only so unbind() can detach their listeners; the submit,
   * register and reset buttons have no field on the activity, so this object is the only way back
   * to them.
   */
  private View loginCountryEtView;

  private View demoBtnView;

  private View loginSubmitBtnView;

  private View loginRegisterBtnView;

  private View loginResetpwdBtnView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the window's root, so every id in the activity's layout is searched;
    // called before setContentView it finds nothing and the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone_et, "field 'loginPhoneEt'", AppCompatEditText.class);
    target.loginPwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'loginPwdEt'", AppCompatEditText.class);
    // findRequiredView then castView, rather than findRequiredViewAsType, because this view is
    // needed twice: as the AppCompatButton field and, untyped, as the click source kept below.
    view = Utils.findRequiredView(source, R.id.login_country_et, "field 'loginCountryEt' and method 'onClick'");
    target.loginCountryEt = Utils.castView(view, R.id.login_country_et, "field 'loginCountryEt'", AppCompatButton.class);
    loginCountryEtView = view;
    // Each listener captures the final target, so the activity stays reachable from the view until
    // unbind() removes it; DebouncingOnClickListener ignores further clicks until the current one
    // has been posted back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginCountryPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_country_phone_et, "field 'loginCountryPhoneEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_demo_btn, "field 'demoBtn' and method 'onClick'");
    target.demoBtn = Utils.castView(view, R.id.login_demo_btn, "field 'demoBtn'", AppCompatButton.class);
    demoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Listener only: the description names the method alone, and it is the text shown in the
    // exception if login_submit_btn is missing.
    view = Utils.findRequiredView(source, R.id.login_submit_btn, "method 'onClick'");
    loginSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_btn, "method 'onClick'");
    loginRegisterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_resetpwd_btn, "method 'onClick'");
    loginResetpwdBtnView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so a repeated call is rejected by the check above.
    this.target = null;

    target.loginPhoneEt = null;
    target.loginPwdEt = null;
    target.loginCountryEt = null;
    target.loginCountryPhoneEt = null;
    target.demoBtn = null;

    // The listeners are removed as well as the references dropped, because each anonymous listener
    // holds the activity.
    loginCountryEtView.setOnClickListener(null);
    loginCountryEtView = null;
    demoBtnView.setOnClickListener(null);
    demoBtnView = null;
    loginSubmitBtnView.setOnClickListener(null);
    loginSubmitBtnView = null;
    loginRegisterBtnView.setOnClickListener(null);
    loginRegisterBtnView = null;
    loginResetpwdBtnView.setOnClickListener(null);
    loginResetpwdBtnView = null;
  }
}
