/*
 * Connects the views of the plate's post list screen to fields of a PlatePostActivity and sends
 * clicks on seven of them to the activity's onClick, passing the clicked view. The parent binding
 * runs first; then each view is looked up by resource id and stored into the target. For each
 * clickable view, the view itself is also kept in a private field. unbind clears the target's
 * fields after the parent has unbound, then detaches the seven listeners in the order they were
 * attached. A new clickable view needs a field here, a listener in the constructor and a matching
 * detach in unbind.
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

public class PlatePostActivity_ViewBinding<T extends PlatePostActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Each private View field holds a clickable view only so unbind can clear its listener; there is
   * one per view wired to onClick.
   */
  private View showForbiddenPostTextviewFView;

  private View commonToolbarIconView;

  private View commonToolbarIcon2View;

  private View postingEdittextImageview1View;

  private View postingEdittextImageview2View;

  private View postingPushlishNewpostView;

  private View openTopView;

  @UiThread
  public PlatePostActivity_ViewBinding(final T target, View source) {
    // The parent binds its views before this class adds its own.
    super(target, source);

    View view;
    // Lookups run in this order and stop at the first missing id, with an exception that names the
    // field.
    target.friendApplication = Utils.findRequiredViewAsType(source, R.id.friend_application, "field 'friendApplication'", LinearLayout.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    // The two forbidden-post text views are bound differently: the T view is only assigned, while
    // the F view is also clickable.
    target.showForbiddenPostTextviewT = Utils.findRequiredViewAsType(source, R.id.show_forbidden_post_textviewT, "field 'showForbiddenPostTextviewT'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not a TextView. Both errors quote the description string.
    view = Utils.findRequiredView(source, R.id.show_forbidden_post_textviewF, "field 'showForbiddenPostTextviewF' and method 'onClick'");
    target.showForbiddenPostTextviewF = Utils.castView(view, R.id.show_forbidden_post_textviewF, "field 'showForbiddenPostTextviewF'", TextView.class);
    showForbiddenPostTextviewFView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap reaches onClick once. The view argument tells onClick which of the
    // seven views was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.showForbiddenPost = Utils.findRequiredViewAsType(source, R.id.show_forbidden_post, "field 'showForbiddenPost'", RelativeLayout.class);
    target.forumMinemenuPosttingLayout = Utils.findRequiredViewAsType(source, R.id.forum_minemenu_postting_layout, "field 'forumMinemenuPosttingLayout'", LinearLayout.class);
    target.friendApplicationLayout = Utils.findRequiredViewAsType(source, R.id.friend_application_layout, "field 'friendApplicationLayout'", LinearLayout.class);
    target.textviewForrecordCount = Utils.findRequiredViewAsType(source, R.id.textview_forrecord_count, "field 'textviewForrecordCount'", TextView.class);
    target.textviewForrecordCountLayout = Utils.findRequiredViewAsType(source, R.id.textview_forrecord_count_layout, "field 'textviewForrecordCountLayout'", LinearLayout.class);
    // The field and id names differ: textviewForrecordCountRelay comes from
    // Relayout_textview_forrecord_count_layout.
    target.textviewForrecordCountRelay = Utils.findRequiredViewAsType(source, R.id.Relayout_textview_forrecord_count_layout, "field 'textviewForrecordCountRelay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // Here the second toolbar icon is clickable as well as the first, so both have a stored view.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2' and method 'onClick'");
    target.commonToolbarIcon2 = Utils.castView(view, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    commonToolbarIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost' and method 'onClick'");
    target.postingPushlishNewpost = Utils.castView(view, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost'", Button.class);
    postingPushlishNewpostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // openTop is a RelativeLayout, so its whole area reacts to taps, not only the text inside it.
    view = Utils.findRequiredView(source, R.id.open_top, "field 'openTop' and method 'onClick'");
    target.openTop = Utils.castView(view, R.id.open_top, "field 'openTop'", RelativeLayout.class);
    openTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field open_top_textview is filled from the id open_top_textviewT.
    target.open_top_textview = Utils.findRequiredViewAsType(source, R.id.open_top_textviewT, "field 'open_top_textview'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is saved in a local before super.unbind, so the clearing below still has it even
    // if the parent drops its own reference.
    T target = this.target;
    super.unbind();

    target.friendApplication = null;
    target.swiperefreshlayout = null;
    target.showForbiddenPostTextviewT = null;
    target.showForbiddenPostTextviewF = null;
    target.showForbiddenPost = null;
    target.forumMinemenuPosttingLayout = null;
    target.friendApplicationLayout = null;
    target.textviewForrecordCount = null;
    target.textviewForrecordCountLayout = null;
    target.textviewForrecordCountRelay = null;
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
    target.openTop = null;
    target.open_top_textview = null;

    // Listeners are removed after the fields are nulled. Each listener keeps the activity
    // reachable, so one left on a view would hold the activity for as long as the view lives.
    showForbiddenPostTextviewFView.setOnClickListener(null);
    showForbiddenPostTextviewFView = null;
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    commonToolbarIcon2View.setOnClickListener(null);
    commonToolbarIcon2View = null;
    postingEdittextImageview1View.setOnClickListener(null);
    postingEdittextImageview1View = null;
    postingEdittextImageview2View.setOnClickListener(null);
    postingEdittextImageview2View = null;
    postingPushlishNewpostView.setOnClickListener(null);
    postingPushlishNewpostView = null;
    openTopView.setOnClickListener(null);
    openTopView = null;
  }
}
