/*
 * Binds an activity's layout views to the activity's fields and wires their clicks, then undoes
 * that binding. The constructor looks up each view by resource id inside the source view, checks
 * its type, and stores it in a field of the target. Four of those views get a debouncing click
 * listener that forwards to the target's single onClick method. unbind is meant to be called once
 * after construction: it nulls the same 23 fields, detaches the four listeners and drops the
 * target.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class FriendDetails2Activity_ViewBinding<T extends FriendDetails2Activity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * cleared and makes any further unbind throw.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its click listener; the other three View fields below serve the
   * same purpose for their views.
   */
  private View commonToolbarIconView;

  private View activityUserTaPostView;

  private View buttonUserSendmessageView;

  private View buttonUserTeleMessageView;

  @UiThread
  public FriendDetails2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so one reference can be cast into the field, kept for unbind
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // A click that arrives before the reset posted by the last accepted click is dropped, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call this same method, so the activity has to tell them apart
        // by the view it is passed, for example by its id.
        target.onClick(p0);
      }
    });
    // From here on, views without a listener are found and cast in one call and are only used by
    // the activity's own code.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.userDetailsUidMaleimage1 = Utils.findRequiredViewAsType(source, R.id.user_details_uid_maleimage1, "field 'userDetailsUidMaleimage1'", ImageView.class);
    target.userDetailsUidNickname = Utils.findRequiredViewAsType(source, R.id.user_details_uid_nickname, "field 'userDetailsUidNickname'", TextView.class);
    target.userDetailsUidMaleimage2 = Utils.findRequiredViewAsType(source, R.id.user_details_uid_maleimage2, "field 'userDetailsUidMaleimage2'", ImageView.class);
    target.userDetailsUidQuan = Utils.findRequiredViewAsType(source, R.id.user_details_uid_quan, "field 'userDetailsUidQuan'", TextView.class);
    target.userDetailsUid = Utils.findRequiredViewAsType(source, R.id.user_details_uid, "field 'userDetailsUid'", TextView.class);
    target.userDetailsLayout = Utils.findRequiredViewAsType(source, R.id.user_details_layout, "field 'userDetailsLayout'", RelativeLayout.class);
    target.activityUserFriendLevelImage = Utils.findRequiredViewAsType(source, R.id.activity_user_friend_level_image, "field 'activityUserFriendLevelImage'", ImageView.class);
    target.activityUserFriendLevelImage2 = Utils.findRequiredViewAsType(source, R.id.activity_user_friend_level_image2, "field 'activityUserFriendLevelImage2'", Button.class);
    target.activityUserFriendLevel = Utils.findRequiredViewAsType(source, R.id.activity_user_friend_level, "field 'activityUserFriendLevel'", RelativeLayout.class);
    target.activityUserLongitudeTextview = Utils.findRequiredViewAsType(source, R.id.activity_user_longitude_textview, "field 'activityUserLongitudeTextview'", TextView.class);
    target.activityUserLongitudeLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_longitude_layout, "field 'activityUserLongitudeLayout'", RelativeLayout.class);
    target.activityUserNewyearTextview = Utils.findRequiredViewAsType(source, R.id.activity_user_newyear_textview, "field 'activityUserNewyearTextview'", TextView.class);
    target.activityUserNewyear = Utils.findRequiredViewAsType(source, R.id.activity_user_newyear, "field 'activityUserNewyear'", RelativeLayout.class);
    target.activityUserSourceTextview = Utils.findRequiredViewAsType(source, R.id.activity_user_source_textview, "field 'activityUserSourceTextview'", TextView.class);
    target.activityUserSource = Utils.findRequiredViewAsType(source, R.id.activity_user_source, "field 'activityUserSource'", RelativeLayout.class);
    // Clicks are taken on this container layout, not on a child inside it.
    view = Utils.findRequiredView(source, R.id.activity_user_ta_post, "field 'activityUserTaPost' and method 'onClick'");
    target.activityUserTaPost = Utils.castView(view, R.id.activity_user_ta_post, "field 'activityUserTaPost'", RelativeLayout.class);
    activityUserTaPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_user_sendmessage, "field 'buttonUserSendmessage' and method 'onClick'");
    target.buttonUserSendmessage = Utils.castView(view, R.id.button_user_sendmessage, "field 'buttonUserSendmessage'", Button.class);
    buttonUserSendmessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_user_tele_message, "field 'buttonUserTeleMessage' and method 'onClick'");
    target.buttonUserTeleMessage = Utils.castView(view, R.id.button_user_tele_message, "field 'buttonUserTeleMessage'", Button.class);
    buttonUserTeleMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check runs before anything is cleared, so a second call throws without changing any
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, activity code that reads any of these fields gets null, so it must not use them
    // once unbinding has happened.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.userDetailsUidMaleimage1 = null;
    target.userDetailsUidNickname = null;
    target.userDetailsUidMaleimage2 = null;
    target.userDetailsUidQuan = null;
    target.userDetailsUid = null;
    target.userDetailsLayout = null;
    target.activityUserFriendLevelImage = null;
    target.activityUserFriendLevelImage2 = null;
    target.activityUserFriendLevel = null;
    target.activityUserLongitudeTextview = null;
    target.activityUserLongitudeLayout = null;
    target.activityUserNewyearTextview = null;
    target.activityUserNewyear = null;
    target.activityUserSourceTextview = null;
    target.activityUserSource = null;
    target.activityUserTaPost = null;
    target.buttonUserSendmessage = null;
    target.buttonUserTeleMessage = null;
    target.dialogLoading = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the activity
    // reachable from that view.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    activityUserTaPostView.setOnClickListener(null);
    activityUserTaPostView = null;
    buttonUserSendmessageView.setOnClickListener(null);
    buttonUserSendmessageView = null;
    buttonUserTeleMessageView.setOnClickListener(null);
    buttonUserTeleMessageView = null;

    // Cleared last, after every field and listener, so a repeat call hits the guard above.
    this.target = null;
  }
}
