/*
 * Connects AccountActivity's annotated fields and click methods to the views in a given source
 * view. Each required id is looked up, the fields are cast and assigned, and click listeners are
 * attached that call back into the target. Views that get a listener are kept in fields so unbind
 * can detach them. unbind nulls the target's view fields, removes each listener and then clears
 * target, so a second unbind call fails.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * Non-null while bound. unbind relies on it being null to detect that bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Each of these five fields keeps one clicked view so unbind can remove its listener. They hold
   * only listener views, not the plain text or toolbar views.
   */
  private View view2131624604;

  private View view2131624083;

  private View view2131624084;

  private View view2131624087;

  private View view2131624088;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and method for that message.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding the view to
    // the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.account_change_pwd_rl, "field 'mChangePwdRow' and method 'changePwd'");
    target.mChangePwdRow = Utils.castView(view, R.id.account_change_pwd_rl, "field 'mChangePwdRow'", RelativeLayout.class);
    view2131624083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bind_phone_rl, "field 'mBindPhoneRow' and method 'reqBindPhone'");
    target.mBindPhoneRow = Utils.castView(view, R.id.account_bind_phone_rl, "field 'mBindPhoneRow'", RelativeLayout.class);
    view2131624084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reqBindPhone(p0);
      }
    });
    target.mBindedPhone = Utils.findRequiredViewAsType(source, R.id.account_binded_phone, "field 'mBindedPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_login_records_rl, "field 'mLoginRecordsRow' and method 'displayLoginRecords'");
    target.mLoginRecordsRow = Utils.castView(view, R.id.account_login_records_rl, "field 'mLoginRecordsRow'", RelativeLayout.class);
    view2131624087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayLoginRecords(p0);
      }
    });
    // The exit button has no field on the activity. It is looked up only to receive the
    // exitAccount click.
    view = Utils.findRequiredView(source, R.id.account_exit_btn, "method 'exitAccount'");
    view2131624088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitAccount(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because every later line dereferences fields that the first
    // call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mChangePwdRow = null;
    target.mBindPhoneRow = null;
    target.mBindedPhone = null;
    target.mLoginRecordsRow = null;

    // Clearing listeners drops the anonymous callbacks that capture target, so the activity is not
    // reachable through its views afterwards.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624083.setOnClickListener(null);
    view2131624083 = null;
    view2131624084.setOnClickListener(null);
    view2131624084 = null;
    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624088.setOnClickListener(null);
    view2131624088 = null;

    this.target = null;
  }
}
