/*
 * Binds the views of an add-friend verification screen into fields of the target activity and
 * sends clicks on three of them to its onClick(View). The constructor looks up each view by id in
 * source and casts it. It keeps the three clickable views so unbind() can detach their listeners
 * later. unbind() nulls every field it set, then the listener references, and can succeed only
 * once for each binding object.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class AddFriendVerificationActivity_ViewBinding<T extends AddFriendVerificationActivity> implements Unbinder {
  /**
   * Set in the constructor and held until unbind(); null afterwards marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener installed on this view; the two fields
   * below serve the same purpose for their views.
   */
  private View commonToolbarIconView;

  private View deleteAllButtonView;

  private View operationConfirmPublishpostView;

  @UiThread
  public AddFriendVerificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to the target's
    // single onClick, which must tell the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.publishnewpostThemeEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext'", EditText.class);
    // One lookup serves both the field and the listener, as with the toolbar icon above.
    view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton' and method 'onClick'");
    target.publishnewpostThemeEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton'", ImageView.class);
    deleteAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.publishnewpostThemeEdittextCount = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_count, "field 'publishnewpostThemeEdittextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    operationConfirmPublishpostView = view;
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
    // A second unbind() call fails here instead of reaching the view references below, which were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.publishnewpostThemeEdittext = null;
    target.publishnewpostThemeEdittextDeleteallbutton = null;
    target.publishnewpostThemeEdittextCount = null;
    target.operationConfirmPublishpost = null;

    // Listeners are removed as well as fields nulled, because each anonymous listener holds a
    // reference to the target activity.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    deleteAllButtonView.setOnClickListener(null);
    deleteAllButtonView = null;
    operationConfirmPublishpostView.setOnClickListener(null);
    operationConfirmPublishpostView = null;

    // Clearing target last makes any later unbind() hit the check above.
    this.target = null;
  }
}
