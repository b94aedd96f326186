/*
 * Links SystemSettingsActivity's annotated fields to views found under a source view and routes
 * their clicks to the activity's handlers, using ButterKnife's helper classes. The constructor
 * looks up each view by id and casts it into the matching target field. For the eight clickable
 * views it also keeps the view in a field of its own and sets a debouncing listener that calls
 * onClick() for the toolbar icon or onClick(View) for the seven setting rows. unbind reverses this
 * by clearing the target's fields, detaching those listeners and dropping the target, so it can
 * run only once per binding.
 */
package com.evlelix.grouplibs.modules.personalcenter;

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

public class SystemSettingsActivity_ViewBinding<T extends SystemSettingsActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners after the target's
   * fields have been cleared.
   */
  private View commonToolbarIconView;

  private View layoutAutoReceiveMailView;

  private View layoutCleanMessagesView;

  private View layoutCleanChatRecordsView;

  private View layoutCleanCacheView;

  private View activityNightModelLayoutView;

  private View activityScrollSavestatusLayoutView;

  private View activityNotAllowReplyLaView;

  @UiThread
  public SystemSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been released, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The toolbar icon is routed to the no-argument onClick, which goes back.
        target.onClick();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one step
    // and keeps no separate reference.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.autoReceiveMailImageview = Utils.findRequiredViewAsType(source, R.id.auto_receive_mail_imageview, "field 'autoReceiveMailImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_auto_receive_mail, "field 'layoutAutoReceiveMail' and method 'onClick'");
    target.layoutAutoReceiveMail = Utils.castView(view, R.id.layout_auto_receive_mail, "field 'layoutAutoReceiveMail'", RelativeLayout.class);
    layoutAutoReceiveMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The setting rows pass the clicked view, because the activity's handler chooses its
        // action by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clean_messages, "field 'layoutCleanMessages' and method 'onClick'");
    target.layoutCleanMessages = Utils.castView(view, R.id.layout_clean_messages, "field 'layoutCleanMessages'", RelativeLayout.class);
    layoutCleanMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clean_chat_records, "field 'layoutCleanChatRecords' and method 'onClick'");
    target.layoutCleanChatRecords = Utils.castView(view, R.id.layout_clean_chat_records, "field 'layoutCleanChatRecords'", RelativeLayout.class);
    layoutCleanChatRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clean_cache, "field 'layoutCleanCache' and method 'onClick'");
    target.layoutCleanCache = Utils.castView(view, R.id.layout_clean_cache, "field 'layoutCleanCache'", RelativeLayout.class);
    layoutCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityNightModelImage = Utils.findRequiredViewAsType(source, R.id.activity_night_model_image, "field 'activityNightModelImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_night_model_layout, "field 'activityNightModelLayout' and method 'onClick'");
    target.activityNightModelLayout = Utils.castView(view, R.id.activity_night_model_layout, "field 'activityNightModelLayout'", RelativeLayout.class);
    activityNightModelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityScrollSavestatusImage = Utils.findRequiredViewAsType(source, R.id.activity_scroll_savestatus_image, "field 'activityScrollSavestatusImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_scroll_savestatus_layout, "field 'activityScrollSavestatusLayout' and method 'onClick'");
    target.activityScrollSavestatusLayout = Utils.castView(view, R.id.activity_scroll_savestatus_layout, "field 'activityScrollSavestatusLayout'", RelativeLayout.class);
    activityScrollSavestatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_not_allow_reply_la, "field 'activityNotAllowReplyLa' and method 'onClick'");
    target.activityNotAllowReplyLa = Utils.castView(view, R.id.activity_not_allow_reply_la, "field 'activityNotAllowReplyLa'", RelativeLayout.class);
    activityNotAllowReplyLaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch icon for the no-comment row is bound last, but the activity only reads it after
    // binding completes.
    target.activityNotAllowReplyLv = Utils.findRequiredViewAsType(source, R.id.activity_not_allow_reply_lv, "field 'activityNotAllowReplyLv'", ImageView.class);
  }

  /**
   * Throws IllegalStateException if this binding was already unbound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity holds no views after unbinding.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.autoReceiveMailImageview = null;
    target.layoutAutoReceiveMail = null;
    target.layoutCleanMessages = null;
    target.layoutCleanChatRecords = null;
    target.layoutCleanCache = null;
    target.activityNightModelImage = null;
    target.activityNightModelLayout = null;
    target.activityScrollSavestatusImage = null;
    target.activityScrollSavestatusLayout = null;
    target.activityNotAllowReplyLa = null;
    target.activityNotAllowReplyLv = null;

    // Listeners are removed through the stored views, since the target's fields were set to null
    // above.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    layoutAutoReceiveMailView.setOnClickListener(null);
    layoutAutoReceiveMailView = null;
    layoutCleanMessagesView.setOnClickListener(null);
    layoutCleanMessagesView = null;
    layoutCleanChatRecordsView.setOnClickListener(null);
    layoutCleanChatRecordsView = null;
    layoutCleanCacheView.setOnClickListener(null);
    layoutCleanCacheView = null;
    activityNightModelLayoutView.setOnClickListener(null);
    activityNightModelLayoutView = null;
    activityScrollSavestatusLayoutView.setOnClickListener(null);
    activityScrollSavestatusLayoutView = null;
    activityNotAllowReplyLaView.setOnClickListener(null);
    activityNotAllowReplyLaView = null;

    // Clearing target last marks the binding as used, so the null check above rejects any further
    // unbind call.
    this.target = null;
  }
}
