/*
 * Wires InviteFriendActivity to its layout: it looks up each required view by id, stores the view
 * fields on the target and attaches debouncing click listeners that forward to the target's click
 * methods. The clickable views are also kept in fields here so that unbind can detach their
 * listeners, null the target's view fields and drop the target.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  /**
   * References kept only so that unbind can remove the click listeners attached in the
   * constructor.
   */
  private View view2131624604;

  private View view2131624402;

  private View view2131624403;

  private View view2131624404;

  private View view2131624405;

  private View view2131624406;

  /**
   * Utils.findRequiredView throws if an id is absent from the layout, so a missing view fails at
   * bind time rather than on click. DebouncingOnClickListener filters out repeated clicks in quick
   * succession before they reach the target.
   */
  @UiThread
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The toolbar icon is both a bound field and a click target, so one lookup serves the field
    // assignment and the back-press listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mGroupHint = Utils.findRequiredViewAsType(source, R.id.invite_group_id, "field 'mGroupHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_friend_share_wx, "method 'shareByWX'");
    view2131624402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByWX();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend_share_pyq, "method 'shareByPYQ'");
    view2131624403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByPYQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend_share_qq, "method 'shareByQQ'");
    view2131624404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend_share_weibo, "method 'shareByWeiBo'");
    view2131624405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByWeiBo();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend_share_message, "method 'shareByMsg'");
    view2131624406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByMsg();
      }
    });
  }

  /**
   * A second call finds target already null and throws. Otherwise it clears the target's view
   * fields, detaches every listener and releases the target, so the activity is not held through
   * its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mGroupHint = null;

    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624402.setOnClickListener(null);
    view2131624402 = null;
    view2131624403.setOnClickListener(null);
    view2131624403 = null;
    view2131624404.setOnClickListener(null);
    view2131624404 = null;
    view2131624405.setOnClickListener(null);
    view2131624405 = null;
    view2131624406.setOnClickListener(null);
    view2131624406 = null;

    this.target = null;
  }
}
