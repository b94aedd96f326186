/*
 * Connects ChangePwdActivity's layout views to its annotated fields and click methods, and removes
 * those links in unbind. The constructor finds each view in source by id, casts it and assigns it
 * to the target. The three clickable views are kept in private fields so their listeners can be
 * detached later. Clicks go through DebouncingOnClickListener to backPressed, pwdSubmit and
 * retAccountMain. unbind nulls every view field on the target, clears the listeners, and throws
 * IllegalStateException if called again.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The toolbar icon is both a field and a click target, so it is looked up once and cast, and
    // its listener forwards the view to backPressed.
    View view = Utils.findRequiredView(source, R.id.common_toolbar_icon,
        "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'",
        ImageView.class);
    this.view2131624604 = view;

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
    // The form and success panels are looked up like any other field; the activity switches their
    // visibility after a successful change.
    target.mPwdChangingLL = Utils.findRequiredViewAsType(source, R.id.pwd_changing_LL, "field 'mPwdChangingLL'",
        LinearLayout.class);
    target.mOldPwd = Utils.findRequiredViewAsType(source, R.id.account_old_pwd, "field 'mOldPwd'", EditText.class);
    target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.account_new_pwd, "field 'mNewPwd'", EditText.class);
    target.mRepeatNewPwd = Utils.findRequiredViewAsType(source, R.id.account_repeat_new_pwd,
        "field 'mRepeatNewPwd'", EditText.class);
    target.mPwdSuccessLL = Utils.findRequiredViewAsType(source, R.id.pwd_success_LL, "field 'mPwdSuccessLL'",
        LinearLayout.class);
    target.mSuccessHint = Utils.findRequiredViewAsType(source, R.id.pwd_success_hint, "field 'mSuccessHint'",
        TextView.class);

    // The submit button has no field on the activity; this field is the only reference kept for
    // clearing its listener.
    view = Utils.findRequiredView(source, R.id.accout_change_pwd_submit, "method 'pwdSubmit'");
    this.view2131624107 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.pwdSubmit(p0);
      }
    });
    // The return button on the success panel is likewise held only here, and its clicks reach
    // retAccountMain.
    view = Utils.findRequiredView(source, R.id.account_return_main, "method 'retAccountMain'");
    this.view2131624110 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.retAccountMain(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the check stops a second call from touching views
    // that were already released.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {

      target.commonToolbarIcon = null;
      target.commonToolbarTitle = null;
      target.commonToolbar = null;
      target.mPwdChangingLL = null;
      target.mOldPwd = null;
      target.mNewPwd = null;
      target.mRepeatNewPwd = null;
      target.mPwdSuccessLL = null;
      target.mSuccessHint = null;
      this.view2131624604.setOnClickListener(null);
      this.view2131624604 = null;
      this.view2131624107.setOnClickListener(null);
      this.view2131624107 = null;
      this.view2131624110.setOnClickListener(null);
      this.view2131624110 = null;

      this.target = null;
    }
  }
  /**
   * Set by the constructor and cleared by unbind; non-null while the bindings are active.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131624604;

  private View view2131624107;

  private View view2131624110;
}
