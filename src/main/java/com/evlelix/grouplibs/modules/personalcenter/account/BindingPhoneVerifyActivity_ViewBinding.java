/*
 * Connects BindingPhoneVerifyActivity's layout views to its annotated fields and click methods,
 * and undoes that in unbind. The constructor finds each view in source by id, casts it to the
 * field's type and stores it on the target. The three clickable views are also kept in private
 * fields so that unbind can remove their listeners. unbind works only once: it nulls the target's
 * view fields, detaches the listeners and clears target, and a second call throws
 * IllegalStateException.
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

public class BindingPhoneVerifyActivity_ViewBinding<T extends BindingPhoneVerifyActivity> implements Unbinder {
  @UiThread
  public BindingPhoneVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The toolbar icon is both a field and a click target, so it is found once and then cast, not
    // looked up twice.
    View view = Utils.findRequiredView(source, R.id.common_toolbar_icon,
        "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'",
        ImageView.class);
    this.view2131624604 = view;

    // DebouncingOnClickListener forwards the click to backPressed together with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.backPressed(p0);
      }
    });

    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title,
        "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'",
        Toolbar.class);
    target.mSendToHint = Utils.findRequiredViewAsType(source, R.id.register_info_verificationmessage,
        "field 'mSendToHint'", TextView.class);

    // The timeout hint is both a field and a click target; taps reach repeatRequestVerifyCode,
    // which then checks the hint text itself.
    view = Utils.findRequiredView(source, R.id.register_info_verificationmessagetime,
        "field 'mTimeoutHint' and method 'repeatRequestVerifyCode'");
    target.mTimeoutHint = Utils.castView(view, R.id.register_info_verificationmessagetime, "field 'mTimeoutHint'",
        TextView.class);
    this.view2131624589 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.repeatRequestVerifyCode();
      }
    });

    target.mVerification = Utils.findRequiredViewAsType(source, R.id.register_info_verification,
        "field 'mVerification'", EditText.class);
    // The next button has no field on the activity, so this field is the only reference kept for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.register_button_next, "method 'nextButtonClicked'");
    this.view2131624588 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.nextButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails loudly
    // instead of silently.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {

      target.commonToolbarIcon = null;
      target.commonToolbarTitle = null;
      target.commonToolbar = null;
      target.mSendToHint = null;
      target.mTimeoutHint = null;
      target.mVerification = null;
      this.view2131624604.setOnClickListener(null);
      this.view2131624604 = null;
      this.view2131624589.setOnClickListener(null);
      this.view2131624589 = null;
      this.view2131624588.setOnClickListener(null);
      this.view2131624588 = null;

      this.target = null;
    }
  }
  /**
   * Set in the constructor and cleared by unbind; while it is non-null the bindings are active.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View view2131624604;

  private View view2131624589;

  private View view2131624588;
}
