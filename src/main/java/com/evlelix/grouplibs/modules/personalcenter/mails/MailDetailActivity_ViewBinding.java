/*
 * Connects MailDetailActivity's annotated fields and click handlers to its layout's views, and
 * releases them on unbind. The constructor finds each required view and casts it into the
 * activity's field. Clicks on the toolbar icon go to backPressed and clicks on the delete button
 * go to deleteUserMail, through debouncing listeners. Those two views are also kept here so unbind
 * can detach their listeners.
 */
package com.evlelix.grouplibs.modules.personalcenter.mails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class MailDetailActivity_ViewBinding<T extends MailDetailActivity> implements Unbinder {
  protected T target;

  private View commonToolbarIconView;
  private View deleteBtnView;

  @UiThread
  public MailDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup fail with an error built from this description, so a layout
    // lacking any of these ids fails at bind time rather than on later use.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.mail_detail_delete, "field 'mDelBtn' and method 'deleteUserMail'");
    target.mDelBtn = Utils.castView(view, R.id.mail_detail_delete, "field 'mDelBtn'", Button.class);
    deleteBtnView = view;
    // Debouncing drops a rapid repeat click, so a quick double tap does not open two confirmation
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteUserMail();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mail_detail_title, "field 'mTitle'", TextView.class);
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.mail_detail_time, "field 'mTimestamp'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.mail_detail_content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mDelBtn = null;
    target.mTitle = null;
    target.mTimestamp = null;
    target.mContent = null;

    // Listeners are removed before the private references are dropped, so the views no longer call
    // into the activity.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;

    this.target = null;
  }
}
