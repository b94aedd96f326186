/*
 * Binds the chat settings screen: the toolbar, the other user's details, the row toggles such as
 * pin and mute, and the delete and forbid buttons are found in an inflated layout and written into
 * the activity's fields. Eleven of those views forward clicks to the activity's one onClick method
 * through a debouncing listener. The binding owns the target reference from construction until
 * unbind, which nulls every field, detaches every listener, and then drops the target so a second
 * unbind is reported as an error. Construction must happen after the layout is inflated, because
 * each lookup is required and throws when its id is missing.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Stands alone as the Unbinder, unlike the main chat binding, so it keeps the target itself and
 * guards against double unbinding.
 */
public class ChattingSettingActivity_ViewBinding<T extends ChattingSettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared". Protected,
   * so a subclass binding can reach it too.
   */
  protected T target;

  /**
   * Eleven fields below keep the clicked-view references, one per listener attached in the
   * constructor, so unbind can detach them.
   */
  private View commonToolbarIconView;

  private View userDetailsLayoutView;

  private View activityChattingTopLayoutView;

  private View activityChattingMessageNoNotifyLayoutView;

  private View activityRenameNicknameView;

  private View activityRecommentToFriendView;

  private View activityLookMessageChattingView;

  private View activityClearMessageChattingView;

  private View activityUserShiledView;

  private View buttonUserDeleteFriendView;

  private View buttonUserForbiddenFriendView;

  @UiThread
  public ChattingSettingActivity_ViewBinding(final T target, View source) {
    // Stored before any lookup so unbind can always reach the activity, even though a failing
    // lookup aborts construction.
    this.target = target;

    View view;
    // Throws with the quoted description if the id is absent; castView then fails the same way if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener ignores a repeat click, on any view using this listener type, until
    // the main thread has re-enabled clicks, so one tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // Unlike the main chat binding, the second toolbar icon here is only looked up and given no
    // listener, so tapping it does not reach onClick.
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.userDetailsUidMaleimage1 = Utils.findRequiredViewAsType(source, R.id.user_details_uid_maleimage1, "field 'userDetailsUidMaleimage1'", ImageView.class);
    target.userDetailsUidNickname = Utils.findRequiredViewAsType(source, R.id.user_details_uid_nickname, "field 'userDetailsUidNickname'", TextView.class);
    target.userDetailsUid = Utils.findRequiredViewAsType(source, R.id.user_details_uid, "field 'userDetailsUid'", TextView.class);
    // Whole rows are the clickable targets, while their inner image or text views below are bound
    // without listeners; onClick receives the row, not the image.
    view = Utils.findRequiredView(source, R.id.user_details_layout, "field 'userDetailsLayout' and method 'onClick'");
    target.userDetailsLayout = Utils.castView(view, R.id.user_details_layout, "field 'userDetailsLayout'", RelativeLayout.class);
    userDetailsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityChattingTopImage = Utils.findRequiredViewAsType(source, R.id.activity_chatting_top_image, "field 'activityChattingTopImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_chatting_top_layout, "field 'activityChattingTopLayout' and method 'onClick'");
    target.activityChattingTopLayout = Utils.castView(view, R.id.activity_chatting_top_layout, "field 'activityChattingTopLayout'", RelativeLayout.class);
    activityChattingTopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image inside the mute row is stored separately so the activity can change its state
    // without another lookup.
    target.activityChattingMessageNoNotifyImage = Utils.findRequiredViewAsType(source, R.id.activity_chatting_message_no_notify_image, "field 'activityChattingMessageNoNotifyImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_chatting_message_no_notify_layout, "field 'activityChattingMessageNoNotifyLayout' and method 'onClick'");
    target.activityChattingMessageNoNotifyLayout = Utils.castView(view, R.id.activity_chatting_message_no_notify_layout, "field 'activityChattingMessageNoNotifyLayout'", RelativeLayout.class);
    activityChattingMessageNoNotifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityRenameNicknameTextview = Utils.findRequiredViewAsType(source, R.id.activity_rename_nickname_textview, "field 'activityRenameNicknameTextview'", TextView.class);
    target.activityRenameNicknameImage = Utils.findRequiredViewAsType(source, R.id.activity_rename_nickname_image, "field 'activityRenameNicknameImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_rename_nickname, "field 'activityRenameNickname' and method 'onClick'");
    target.activityRenameNickname = Utils.castView(view, R.id.activity_rename_nickname, "field 'activityRenameNickname'", RelativeLayout.class);
    activityRenameNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_recomment_to_friend, "field 'activityRecommentToFriend' and method 'onClick'");
    target.activityRecommentToFriend = Utils.castView(view, R.id.activity_recomment_to_friend, "field 'activityRecommentToFriend'", RelativeLayout.class);
    activityRecommentToFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_look_message_chatting, "field 'activityLookMessageChatting' and method 'onClick'");
    target.activityLookMessageChatting = Utils.castView(view, R.id.activity_look_message_chatting, "field 'activityLookMessageChatting'", RelativeLayout.class);
    activityLookMessageChattingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_clear_message_chatting, "field 'activityClearMessageChatting' and method 'onClick'");
    target.activityClearMessageChatting = Utils.castView(view, R.id.activity_clear_message_chatting, "field 'activityClearMessageChatting'", RelativeLayout.class);
    activityClearMessageChattingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityUserShiledImage = Utils.findRequiredViewAsType(source, R.id.activity_user_shiled_image, "field 'activityUserShiledImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_user_shiled, "field 'activityUserShiled' and method 'onClick'");
    target.activityUserShiled = Utils.castView(view, R.id.activity_user_shiled, "field 'activityUserShiled'", RelativeLayout.class);
    activityUserShiledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The forbidden ImageButton and its layout are bound only as fields; the clickable forbid
    // action is buttonUserForbiddenFriend further down.
    target.userDetailsForbiddenButton = Utils.findRequiredViewAsType(source, R.id.user_details_forbidden_button, "field 'userDetailsForbiddenButton'", ImageButton.class);
    target.userDetailsForbiddenLayout = Utils.findRequiredViewAsType(source, R.id.user_details_forbidden_layout, "field 'userDetailsForbiddenLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_user_delete_friend, "field 'buttonUserDeleteFriend' and method 'onClick'");
    target.buttonUserDeleteFriend = Utils.castView(view, R.id.button_user_delete_friend, "field 'buttonUserDeleteFriend'", Button.class);
    buttonUserDeleteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_user_forbidden_friend, "field 'buttonUserForbiddenFriend' and method 'onClick'");
    target.buttonUserForbiddenFriend = Utils.castView(view, R.id.button_user_forbidden_friend, "field 'buttonUserForbiddenFriend'", Button.class);
    buttonUserForbiddenFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last, after all listeners, so a missing loading view still aborts construction with
    // listeners already attached to the earlier views.
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of running the listener calls
    // below on views that were nulled on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 25 activity fields are cleared so the activity holds no views from the layout once
    // unbound.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.userDetailsUidMaleimage1 = null;
    target.userDetailsUidNickname = null;
    target.userDetailsUid = null;
    target.userDetailsLayout = null;
    target.activityChattingTopImage = null;
    target.activityChattingTopLayout = null;
    target.activityChattingMessageNoNotifyImage = null;
    target.activityChattingMessageNoNotifyLayout = null;
    target.activityRenameNicknameTextview = null;
    target.activityRenameNicknameImage = null;
    target.activityRenameNickname = null;
    target.activityRecommentToFriend = null;
    target.activityLookMessageChatting = null;
    target.activityClearMessageChatting = null;
    target.activityUserShiledImage = null;
    target.activityUserShiled = null;
    target.userDetailsForbiddenButton = null;
    target.userDetailsForbiddenLayout = null;
    target.buttonUserDeleteFriend = null;
    target.buttonUserForbiddenFriend = null;
    target.dialogLoading = null;

    // Detaching each listener drops its captured reference to target; nulling the field afterwards
    // releases the view held by this binding.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    userDetailsLayoutView.setOnClickListener(null);
    userDetailsLayoutView = null;
    activityChattingTopLayoutView.setOnClickListener(null);
    activityChattingTopLayoutView = null;
    activityChattingMessageNoNotifyLayoutView.setOnClickListener(null);
    activityChattingMessageNoNotifyLayoutView = null;
    activityRenameNicknameView.setOnClickListener(null);
    activityRenameNicknameView = null;
    activityRecommentToFriendView.setOnClickListener(null);
    activityRecommentToFriendView = null;
    activityLookMessageChattingView.setOnClickListener(null);
    activityLookMessageChattingView = null;
    activityClearMessageChattingView.setOnClickListener(null);
    activityClearMessageChattingView = null;
    activityUserShiledView.setOnClickListener(null);
    activityUserShiledView = null;
    buttonUserDeleteFriendView.setOnClickListener(null);
    buttonUserDeleteFriendView = null;
    buttonUserForbiddenFriendView.setOnClickListener(null);
    buttonUserForbiddenFriendView = null;

    // Cleared last, so an exception earlier in unbind leaves target set and a retry is not
    // mistaken for a completed unbind.
    this.target = null;
  }
}
