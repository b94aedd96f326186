/*
 * Wires the views of FriendApplicationActivity to its fields and routes clicks on six of them to
 * its onClick method. The constructor looks up each id in the source view, casts it to the field's
 * type and stores it. It keeps its own reference to every clickable view so that unbind can detach
 * the listeners. unbind clears every field it set and must not be called twice.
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
 * T is bounded to the activity so that the constructor can assign its package-visible fields
 * directly.
 */
public class FriendApplicationActivity_ViewBinding<T extends FriendApplicationActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is how unbind detects a second call.
   */
  protected T target;

  /**
   * Each clickable view is stored separately from the target field so its listener can be removed
   * after the target fields are nulled.
   */
  private View commonToolbarIconView;

  private View activityUserShiledView;

  private View userDetailsForbiddenButtonView;

  private View buttonUserSayHollowView;

  private View buttonUserAddFriendView;

  private View activityUserTopicView;

  @UiThread
  public FriendApplicationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For clickable views, the view is found untyped first, then cast into the field, then given a
    // listener, all from the same reference.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick, which adds to the
    // button disabling done in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.userDetailsUidMaleimage1 = Utils.findRequiredViewAsType(source, R.id.user_details_uid_maleimage1, "field 'userDetailsUidMaleimage1'", ImageView.class);
    target.userDetailsUidNickname = Utils.findRequiredViewAsType(source, R.id.user_details_uid_nickname, "field 'userDetailsUidNickname'", TextView.class);
    target.userDetailsUidMaleimage2 = Utils.findRequiredViewAsType(source, R.id.user_details_uid_maleimage2, "field 'userDetailsUidMaleimage2'", ImageView.class);
    target.userDetailsUid = Utils.findRequiredViewAsType(source, R.id.user_details_uid, "field 'userDetailsUid'", TextView.class);
    target.userDetailsLayout = Utils.findRequiredViewAsType(source, R.id.user_details_layout, "field 'userDetailsLayout'", RelativeLayout.class);
    target.activityUserLongitudeTextview = Utils.findRequiredViewAsType(source, R.id.activity_user_longitude_textview, "field 'activityUserLongitudeTextview'", TextView.class);
    target.activityUserLongitudeLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_longitude_layout, "field 'activityUserLongitudeLayout'", RelativeLayout.class);
    target.activityUserNewyearTextview = Utils.findRequiredViewAsType(source, R.id.activity_user_newyear_textview, "field 'activityUserNewyearTextview'", TextView.class);
    target.activityUserNewyear = Utils.findRequiredViewAsType(source, R.id.activity_user_newyear, "field 'activityUserNewyear'", RelativeLayout.class);
    target.activityUserSourceTextview = Utils.findRequiredViewAsType(source, R.id.activity_user_source_textview, "field 'activityUserSourceTextview'", TextView.class);
    target.activityUserSource = Utils.findRequiredViewAsType(source, R.id.activity_user_source, "field 'activityUserSource'", RelativeLayout.class);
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
    view = Utils.findRequiredView(source, R.id.user_details_forbidden_button, "field 'userDetailsForbiddenButton' and method 'onClick'");
    target.userDetailsForbiddenButton = Utils.castView(view, R.id.user_details_forbidden_button, "field 'userDetailsForbiddenButton'", ImageButton.class);
    userDetailsForbiddenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userDetailsForbiddenLayout = Utils.findRequiredViewAsType(source, R.id.user_details_forbidden_layout, "field 'userDetailsForbiddenLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_user_say_hollow, "field 'buttonUserSayHollow' and method 'onClick'");
    target.buttonUserSayHollow = Utils.castView(view, R.id.button_user_say_hollow, "field 'buttonUserSayHollow'", Button.class);
    buttonUserSayHollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_user_add_friend, "field 'buttonUserAddFriend' and method 'onClick'");
    target.buttonUserAddFriend = Utils.castView(view, R.id.button_user_add_friend, "field 'buttonUserAddFriend'", Button.class);
    buttonUserAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityUserForbiddenImage = Utils.findRequiredViewAsType(source, R.id.activity_user_forbidden_image, "field 'activityUserForbiddenImage'", ImageView.class);
    target.activityUserForbidden = Utils.findRequiredViewAsType(source, R.id.activity_user_forbidden, "field 'activityUserForbidden'", RelativeLayout.class);
    target.activityUserVsuserImage = Utils.findRequiredViewAsType(source, R.id.activity_user_vsuser_image, "field 'activityUserVsuserImage'", ImageView.class);
    target.activityUserVsuser = Utils.findRequiredViewAsType(source, R.id.activity_user_vsuser, "field 'activityUserVsuser'", RelativeLayout.class);
    target.userDetailsForbiddenTextview = Utils.findRequiredViewAsType(source, R.id.user_details_forbidden_textview, "field 'userDetailsForbiddenTextview'", TextView.class);
    // The field name activityUserTopic is bound to the id activity_ta_post; onClick switches on
    // that same id to open the posting screen.
    view = Utils.findRequiredView(source, R.id.activity_ta_post, "field 'activityUserTopic' and method 'onClick'");
    target.activityUserTopic = Utils.castView(view, R.id.activity_ta_post, "field 'activityUserTopic'", RelativeLayout.class);
    activityUserTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run on the thread that owns the views. Subclasses that override it have to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of dereferencing the cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding the view tree once unbound; any later
    // access to these fields in the activity would then hit null.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.userDetailsUidMaleimage1 = null;
    target.userDetailsUidNickname = null;
    target.userDetailsUidMaleimage2 = null;
    target.userDetailsUid = null;
    target.userDetailsLayout = null;
    target.activityUserLongitudeTextview = null;
    target.activityUserLongitudeLayout = null;
    target.activityUserNewyearTextview = null;
    target.activityUserNewyear = null;
    target.activityUserSourceTextview = null;
    target.activityUserSource = null;
    target.activityUserShiledImage = null;
    target.activityUserShiled = null;
    target.userDetailsForbiddenButton = null;
    target.userDetailsForbiddenLayout = null;
    target.buttonUserSayHollow = null;
    target.buttonUserAddFriend = null;
    target.activityUserForbiddenImage = null;
    target.activityUserForbidden = null;
    target.activityUserVsuserImage = null;
    target.activityUserVsuser = null;
    target.userDetailsForbiddenTextview = null;
    target.activityUserTopic = null;

    // Listeners are removed before the stored views are dropped, so these views no longer call
    // back into the activity through target.onClick.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    activityUserShiledView.setOnClickListener(null);
    activityUserShiledView = null;
    userDetailsForbiddenButtonView.setOnClickListener(null);
    userDetailsForbiddenButtonView = null;
    buttonUserSayHollowView.setOnClickListener(null);
    buttonUserSayHollowView = null;
    buttonUserAddFriendView.setOnClickListener(null);
    buttonUserAddFriendView = null;
    activityUserTopicView.setOnClickListener(null);
    activityUserTopicView = null;

    // Cleared last, after all field and listener work has used the local copy.
    this.target = null;
  }
}
