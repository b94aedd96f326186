/*
 * Binds AddFriendActivity's toolbar, postingEdittextAddfriend and entry rows from a root view, and
 * wires seven clickable views to the activity's onClick(View). Each clickable view is looked up
 * untyped, cast to its declared class, saved in a private field and given its own debouncing
 * listener. The activity therefore has to branch on the view's id to tell apart the toolbar icon,
 * postingEdittextImageview1 and 2, and the four RelativeLayout rows. A missing id or wrong class
 * throws during construction, naming the field. unbind() runs once: it nulls all eleven activity
 * fields, detaches the seven listeners and then clears target.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the search box and the four ways to find friends (school, same city, nearby, online); all
 * clickable views share onClick(View).
 */
public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  /**
   * Null only after unbind(); the guard in unbind() relies on that.
   */
  protected T target;

  /**
   * This and the six View fields below hold the clickable views the activity also holds; they
   * outlive the activity's own references during unbind(), so each listener can still be removed.
   */
  private View commonToolbarIconView;

  private View postingEdittextImageview2View;

  private View postingEdittextImageview1View;

  private View activityAddFriendSchoolLayoutView;

  private View activityAddFriendOnecityLayoutView;

  private View activityAddFriendLongitudeLayoutView;

  private View activityAddFriendOnlineLayoutView;

  /**
   * Must run on the UI thread with a source that contains all eleven ids; a failure midway leaves
   * the earlier activity fields set and their listeners attached.
   */
  @UiThread
  public AddFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // commonToolbarTitle, commonToolbarIcon2 and postingEdittextAddfriend are bound directly as
    // their types and get no listener.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.postingEdittextAddfriend = Utils.findRequiredViewAsType(source, R.id.posting_edittext_addfriend, "field 'postingEdittextAddfriend'", EditText.class);
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
    target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
    postingEdittextImageview2View = view;
    // Debouncing drops rapid repeat taps before they reach onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
    target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
    postingEdittextImageview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four RelativeLayout rows are clickable as whole layouts, so the activity receives the
    // layout itself as the clicked view.
    view = Utils.findRequiredView(source, R.id.activity_addFriend_school_layout, "field 'activityAddFriendSchoolLayout' and method 'onClick'");
    target.activityAddFriendSchoolLayout = Utils.castView(view, R.id.activity_addFriend_school_layout, "field 'activityAddFriendSchoolLayout'", RelativeLayout.class);
    activityAddFriendSchoolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_addFriend_onecity_layout, "field 'activityAddFriendOnecityLayout' and method 'onClick'");
    target.activityAddFriendOnecityLayout = Utils.castView(view, R.id.activity_addFriend_onecity_layout, "field 'activityAddFriendOnecityLayout'", RelativeLayout.class);
    activityAddFriendOnecityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_addFriend_longitude_layout, "field 'activityAddFriendLongitudeLayout' and method 'onClick'");
    target.activityAddFriendLongitudeLayout = Utils.castView(view, R.id.activity_addFriend_longitude_layout, "field 'activityAddFriendLongitudeLayout'", RelativeLayout.class);
    activityAddFriendLongitudeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_addFriend_online_layout, "field 'activityAddFriendOnlineLayout' and method 'onClick'");
    target.activityAddFriendOnlineLayout = Utils.castView(view, R.id.activity_addFriend_online_layout, "field 'activityAddFriendOnlineLayout'", RelativeLayout.class);
    activityAddFriendOnlineLayoutView = view;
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
    // A second unbind() throws here instead of calling setOnClickListener on the saved views,
    // which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's eleven fields are cleared first; the saved copies below still allow the
    // listeners to be removed afterward.
    target.commonToolbar = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.postingEdittextAddfriend = null;
    target.postingEdittextImageview2 = null;
    target.postingEdittextImageview1 = null;
    target.activityAddFriendSchoolLayout = null;
    target.activityAddFriendOnecityLayout = null;
    target.activityAddFriendLongitudeLayout = null;
    target.activityAddFriendOnlineLayout = null;

    // Detaching each listener drops that listener's captured reference to target.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    postingEdittextImageview2View.setOnClickListener(null);
    postingEdittextImageview2View = null;
    postingEdittextImageview1View.setOnClickListener(null);
    postingEdittextImageview1View = null;
    activityAddFriendSchoolLayoutView.setOnClickListener(null);
    activityAddFriendSchoolLayoutView = null;
    activityAddFriendOnecityLayoutView.setOnClickListener(null);
    activityAddFriendOnecityLayoutView = null;
    activityAddFriendLongitudeLayoutView.setOnClickListener(null);
    activityAddFriendLongitudeLayoutView = null;
    activityAddFriendOnlineLayoutView.setOnClickListener(null);
    activityAddFriendOnlineLayoutView = null;

    // Done last, so the guard at the top fires on any repeat call.
    this.target = null;
  }
}
