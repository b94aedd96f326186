/*
 * Connects the views of the open-plate screen's layout to fields of an OpenPlateActivity and sends
 * clicks on four of them to that activity's onClick. The constructor runs on the UI thread after
 * the parent binding has done its own lookups. It finds each view by resource id, stores it into
 * the target, and keeps a private reference to each clickable view. unbind reverses this: it
 * clears the target's fields, then removes each stored listener and drops its reference.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class OpenPlateActivity_ViewBinding<T extends OpenPlateActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listener from the same view. The other three private
   * View fields do the same for the other clickable views.
   */
  private View commonToolbarIconView;

  private View postingEdittextImageview1View;

  private View postingEdittextImageview2View;

  private View operationPublishView;

  @UiThread
  public OpenPlateActivity_ViewBinding(final T target, View source) {
    // The parent binding does its lookups first, so the fields it fills are set before any of the
    // ones below.
    super(target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // is what that error names. castView then fails the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once. The clicked view is passed on, which
    // lets one onClick on the activity serve all four clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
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
    // The field name and the resource id differ here: listviewActivity3Main is filled from
    // listview_activity_main.
    target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivity3Main'", ListView.class);
    view = Utils.findRequiredView(source, R.id.operation_publish, "field 'operationPublish' and method 'onClick'");
    target.operationPublish = Utils.castView(view, R.id.operation_publish, "field 'operationPublish'", Button.class);
    operationPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    target.forumPostingReplyCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_reply_count, "field 'forumPostingReplyCount'", TextView.class);
    target.forumPostingReplyTextview = Utils.findRequiredViewAsType(source, R.id.forum_posting_reply_textview, "field 'forumPostingReplyTextview'", TextView.class);
    target.listviewTextviewViewhead = Utils.findRequiredViewAsType(source, R.id.listview_textview_viewhead, "field 'listviewTextviewViewhead'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, so the fields below can still be
    // cleared even if the parent drops its own reference.
    T target = this.target;
    super.unbind();

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.postingEdittext = null;
    target.postingEdittextImageview1 = null;
    target.postingEdittextImageview2 = null;
    target.listviewActivity3Main = null;
    target.operationPublish = null;
    target.swiperefreshlayout = null;
    target.dialogLoading = null;
    target.forumPostingReplyCount = null;
    target.forumPostingReplyTextview = null;
    target.listviewTextviewViewhead = null;

    // Listeners are removed after the fields are cleared. Each anonymous listener holds the
    // activity, so a listener left on a view would keep the activity reachable through that view.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    postingEdittextImageview1View.setOnClickListener(null);
    postingEdittextImageview1View = null;
    postingEdittextImageview2View.setOnClickListener(null);
    postingEdittextImageview2View = null;
    operationPublishView.setOnClickListener(null);
    operationPublishView = null;
  }
}
