/*
 * Binds the views of a user-details layout to fields of its activity and wires their clicks, and
 * undoes that binding on request. The constructor finds each view by resource id in the source
 * view, checks its type, and writes it into the target; seven views also get a debouncing click
 * listener that forwards to the target's single onClick method. unbind reverses this exactly once:
 * it nulls all 30 assigned fields, detaches the seven listeners and then drops the target. The
 * View fields exist only so unbind can reach the clickable views again.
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

public class FriendDetailsActivity_ViewBinding<T extends FriendDetailsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; unbind uses a null value here to detect a
   * second call.
   */
  protected T target;

  /**
   * Holds the clickable view so unbind can remove its listener; the six View fields below do the
   * same for their own views.
   */
  private View commonToolbarIconView;

  private View activityUserShiledView;

  private View buttonUserSayHollowView;

  private View buttonUserAddFriendView;

  private View activityUserForbiddenView;

  private View activityUserVsuserView;

  private View activityTapostView;

  @UiThread
  public FriendDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found as an untyped View so the same reference can be cast for the field, saved for unbind,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener ignores a click that comes before the reset posted by the previous
    // accepted click, so rapid taps trigger onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this class calls this one method, so onClick must branch on the
        // view it receives, for example on its id.
        target.onClick(p0);
      }
    });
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
    // The image is bound on its own without a listener; clicks are taken by the enclosing layout
    // bound next.
    target.activityUserShiledImage = Utils.findRequiredViewAsType(source, R.id.activity_user_shiled_image, "field 'activityUserShiledImage'", ImageView.class);
    // The layout, not the image inside it, is the click target, so changing which view handles
    // taps means moving this listener.
    view = Utils.findRequiredView(source, R.id.activity_user_shiled, "field 'activityUserShiled' and method 'onClick'");
    target.activityUserShiled = Utils.castView(view, R.id.activity_user_shiled, "field 'activityUserShiled'", RelativeLayout.class);
    activityUserShiledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons are wired the same way as the toolbar icon and feed the same onClick.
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
    // Same split as the layout bound next: the image is only displayed, and the layout around it
    // takes the clicks.
    target.activityUserForbiddenImage = Utils.findRequiredViewAsType(source, R.id.activity_user_forbidden_image, "field 'activityUserForbiddenImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_user_forbidden, "field 'activityUserForbidden' and method 'onClick'");
    target.activityUserForbidden = Utils.castView(view, R.id.activity_user_forbidden, "field 'activityUserForbidden'", RelativeLayout.class);
    activityUserForbiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Again the image is left without a listener and its layout handles taps.
    target.activityUserVsuserImage = Utils.findRequiredViewAsType(source, R.id.activity_user_vsuser_image, "field 'activityUserVsuserImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_user_vsuser, "field 'activityUserVsuser' and method 'onClick'");
    target.activityUserVsuser = Utils.castView(view, R.id.activity_user_vsuser, "field 'activityUserVsuser'", RelativeLayout.class);
    activityUserVsuserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two and the loading view after them are plain bindings with no listener.
    target.userDetailsForbiddenButton = Utils.findRequiredViewAsType(source, R.id.user_details_forbidden_button, "field 'userDetailsForbiddenButton'", ImageButton.class);
    target.userDetailsForbiddenLayout = Utils.findRequiredViewAsType(source, R.id.user_details_forbidden_layout, "field 'userDetailsForbiddenLayout'", LinearLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    // The three friend-level views are bound after the loading view but are cleared in the same
    // order in unbind; the order only matters for which fields stay set if a lookup throws.
    target.activityUserFriendLevelImage = Utils.findRequiredViewAsType(source, R.id.activity_user_friend_level_image, "field 'activityUserFriendLevelImage'", ImageView.class);
    target.activityUserFriendLevelImage2 = Utils.findRequiredViewAsType(source, R.id.activity_user_friend_level_image2, "field 'activityUserFriendLevelImage2'", Button.class);
    target.activityUserFriendLevel = Utils.findRequiredViewAsType(source, R.id.activity_user_friend_level, "field 'activityUserFriendLevel'", RelativeLayout.class);
    // The id and the field name differ in form here, so searching the layout for the field name
    // will not find it; search for this id.
    view = Utils.findRequiredView(source, R.id.activity_ta_post, "field 'activityTapost' and method 'onClick'");
    target.activityTapost = Utils.castView(view, R.id.activity_ta_post, "field 'activityTapost'", RelativeLayout.class);
    activityTapostView = view;
    // The seventh and last listener; unbind detaches it last as well.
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
    // Checked before any clearing, so calling unbind twice throws and leaves the activity
    // untouched by the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, activity code that still reads these fields gets null, so nothing
    // may use them once unbind has run.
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
    target.buttonUserSayHollow = null;
    target.buttonUserAddFriend = null;
    target.activityUserForbiddenImage = null;
    target.activityUserForbidden = null;
    target.activityUserVsuserImage = null;
    target.activityUserVsuser = null;
    target.userDetailsForbiddenButton = null;
    target.userDetailsForbiddenLayout = null;
    target.dialogLoading = null;
    target.activityUserFriendLevelImage = null;
    target.activityUserFriendLevelImage2 = null;
    target.activityUserFriendLevel = null;
    target.activityTapost = null;

    // Each listener holds target through its captured variable, so detaching it stops the view
    // from keeping the activity reachable.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    activityUserShiledView.setOnClickListener(null);
    activityUserShiledView = null;
    buttonUserSayHollowView.setOnClickListener(null);
    buttonUserSayHollowView = null;
    buttonUserAddFriendView.setOnClickListener(null);
    buttonUserAddFriendView = null;
    activityUserForbiddenView.setOnClickListener(null);
    activityUserForbiddenView = null;
    activityUserVsuserView.setOnClickListener(null);
    activityUserVsuserView = null;
    activityTapostView.setOnClickListener(null);
    activityTapostView = null;

    // Cleared only after every field and listener, which arms the guard above for any repeat call.
    this.target = null;
  }
}
