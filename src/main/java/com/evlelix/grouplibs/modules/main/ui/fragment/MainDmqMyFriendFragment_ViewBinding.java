/*
 * Binds a MainDmqMyFriendFragment's layout views into its fields and sends clicks on four of them
 * to its onClick. The constructor looks up every view by id in source, casts it where a specific
 * type is needed and assigns it to the matching field on target. Each clickable view is also kept
 * in a private field so that unbind can detach its listener later. unbind reverses all of this: it
 * nulls each target field, removes the listeners and drops target. Calling unbind a second time
 * throws.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;

public class MainDmqMyFriendFragment_ViewBinding<T extends MainDmqMyFriendFragment> implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View commonToolbarIcon2View;

  private View postingEdittextImageview1View;

  private View postingEdittextImageview2View;

  private View friendApplicationView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here, with the quoted
   * text naming the field that could not be bound.
   */
  @UiThread
  public MainDmqMyFriendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.textWarnning = Utils.findRequiredViewAsType(source, R.id.common_text_warnning, "field 'textWarnning'", TextView.class);
    target.textToDo = Utils.findRequiredViewAsType(source, R.id.common_text_tologin, "field 'textToDo'", TextView.class);
    target.commonToolbarIcon = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The description mentions both the field and the method because this view gets a field and a
    // click handler.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2' and method 'onClick'");
    target.commonToolbarIcon2 = Utils.castView(view, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    commonToolbarIcon2View = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled, which stops a double tap from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share target.onClick, so that method must tell them apart by
        // the id of p0.
        target.onClick(p0);
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.postingEdittext = Utils.findRequiredViewAsType(source, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
    target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
    postingEdittextImageview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
    target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
    postingEdittextImageview2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forumPostingCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_count, "field 'forumPostingCount'", TextView.class);
    target.postingListview = Utils.findRequiredViewAsType(source, R.id.posting_listview, "field 'postingListview'", ListView.class);
    target.postingPushlishNewpost = Utils.findRequiredViewAsType(source, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost'", Button.class);
    target.textviewForrecordCount = Utils.findRequiredViewAsType(source, R.id.textview_forrecord_count, "field 'textviewForrecordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.friend_application, "field 'friendApplication' and method 'onClick'");
    target.friendApplication = Utils.castView(view, R.id.friend_application, "field 'friendApplication'", LinearLayout.class);
    friendApplicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    target.textviewForrecordCountLayout = Utils.findRequiredViewAsType(source, R.id.textview_forrecord_count_layout, "field 'textviewForrecordCountLayout'", LinearLayout.class);
    // The badge is a project widget rather than a framework view, so it is cast to
    // MaterialBadgeTextView here.
    target.friendCountUnknown = Utils.findRequiredViewAsType(source, R.id.friendCount_unknown, "field 'friendCountUnknown'", MaterialBadgeTextView.class);
    target.friendApplicationLayout = Utils.findRequiredViewAsType(source, R.id.friend_application_layout, "field 'friendApplicationLayout'", LinearLayout.class);
    target.forrecord_count_layout = Utils.findRequiredViewAsType(source, R.id.Relayout_textview_forrecord_count_layout, "field 'forrecord_count_layout'", RelativeLayout.class);
  }

  /**
   * Must be called at most once per binding and should be called when the fragment's views are
   * destroyed; subclasses overriding it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this point with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field releases the fragment's references to views from a layout that is no
    // longer shown.
    target.swipeRefreshLayout = null;
    target.layoutEmpty = null;
    target.textWarnning = null;
    target.textToDo = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.postingEdittext = null;
    target.postingEdittextImageview1 = null;
    target.postingEdittextImageview2 = null;
    target.forumPostingCount = null;
    target.postingListview = null;
    target.postingPushlishNewpost = null;
    target.textviewForrecordCount = null;
    target.friendApplication = null;
    target.dialogLoading = null;
    target.textviewForrecordCountLayout = null;
    target.friendCountUnknown = null;
    target.friendApplicationLayout = null;
    target.forrecord_count_layout = null;

    // Removing the listeners stops the views from keeping the fragment reachable through their
    // click callbacks.
    commonToolbarIcon2View.setOnClickListener(null);
    commonToolbarIcon2View = null;
    postingEdittextImageview1View.setOnClickListener(null);
    postingEdittextImageview1View = null;
    postingEdittextImageview2View.setOnClickListener(null);
    postingEdittextImageview2View = null;
    friendApplicationView.setOnClickListener(null);
    friendApplicationView = null;

    // Clearing target last lets the null check at the top reject any later call.
    this.target = null;
  }
}
