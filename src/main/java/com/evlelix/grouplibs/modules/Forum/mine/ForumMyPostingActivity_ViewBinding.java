/*
 * Binds the views of a forum posting list screen from a source View into fields of the target
 * activity, on top of the views its parent binding already sets. The constructor looks up each
 * view by resource id through Utils' required lookups, which reject a missing or wrongly typed
 * view. Four of those views also get click listeners that all forward to target.onClick. unbind
 * reverses this by nulling the target's fields and detaching the listeners, so it relies on the
 * constructor having run first.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class ForumMyPostingActivity_ViewBinding<T extends ForumMyPostingActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Keeps the toolbar icon view so unbind can detach its listener; the other three view fields do
   * the same for the two edit-text image views and the publish button.
   */
  private View view2131624604;

  private View view2131624090;

  private View view2131624091;

  private View view2131624352;

  @UiThread
  public ForumMyPostingActivity_ViewBinding(final T target, View source) {
    // The parent binds its own fields first, so this constructor only adds the ones for this
    // screen.
    super(target, source);

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    // Reused for each view that needs both a field and a listener: findRequiredView returns a
    // plain View, which is then cast and also stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All four
    // listeners call the same target.onClick with the clicked view, so onClick has to tell them
    // apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The edit text gets only a field and a type check, with no listener to remove later.
    target.postingEdittext = Utils.findRequiredViewAsType(source, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
    target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
    target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
    view2131624091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forumPostingCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_count, "field 'forumPostingCount'", TextView.class);
    target.postingListview = Utils.findRequiredViewAsType(source, R.id.posting_listview, "field 'postingListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost' and method 'onClick'");
    target.postingPushlishNewpost = Utils.castView(view, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost'", Button.class);
    view2131624352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textviewForrecordCountLayout = Utils.findRequiredViewAsType(source, R.id.textview_forrecord_count_layout, "field 'textviewForrecordCountLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() so the fields below are cleared on the same
    // activity, whatever the parent's cleanup does to this.target.
    T target = this.target;

    super.unbind();

    // Clearing these lets the activity drop its references to views once binding ends.
    target.swiperefreshlayout = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.postingEdittext = null;
    target.postingEdittextImageview1 = null;
    target.postingEdittextImageview2 = null;
    target.forumPostingCount = null;
    target.postingListview = null;
    target.postingPushlishNewpost = null;
    target.textviewForrecordCountLayout = null;

    // The anonymous listeners hold target, so they are removed before the view fields are nulled.
    // After this, a second unbind would hit null fields, so unbind is meant to run once.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
    view2131624352.setOnClickListener(null);
    view2131624352 = null;
  }
}
