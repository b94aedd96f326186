/*
 * Binds the views of a ForumMymineActivity layout to that activity's fields and sends taps on
 * seventeen of them to its onClick(View), then undoes all of it in unbind. The constructor looks
 * up each id under source, casts it to the field's type and stores it on target. For clickable ids
 * it also keeps the raw View in a private field and attaches a listener that forwards to
 * target.onClick. unbind nulls the activity fields, detaches every listener and finally clears
 * target, so it can run only once per binding.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;

/**
 * The type parameter lets the same binding serve ForumMymineActivity or any subclass of it, since
 * only fields and onClick declared on the activity are touched.
 */
public class ForumMymineActivity_ViewBinding<T extends ForumMymineActivity> implements Unbinder {
  /**
   * A non-null target means the binding is live; unbind reads it as its "already cleared" check
   * and nulls it as its last step.
   */
  protected T target;

  /**
   * This field and the sixteen like it below keep the clickable views for one purpose: unbind uses
   * them to remove the listeners after the activity's own fields have been nulled.
   */
  private View commonToolbarIconView;

  private View commonToolbarView;

  private View layoutMyForumPostingView;

  private View layoutMyForumRepliesView;

  private View layoutMyForumFollowView;

  private View layoutMyForumClicklikeView;

  private View layoutMyForumBrowseView;

  private View layoutMyForumModeratorView;

  private View layoutMyForumGagrecordsView;

  private View layoutMyForumReportrecordsView;

  private View layoutMyForumMaskingrecordsView;

  private View layoutMyForumPlayingrecordsView;

  private View layoutMyForumUseplayingView;

  private View layoutMyForumSubscriberView;

  private View myFollowDiscussRlView;

  private View myJoinDiscussRlView;

  private View myJoinVoteRlView;

  @UiThread
  public ForumMymineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used rather than findRequiredViewAsType because the untyped View is
    // needed twice: once for the cast into the activity field and once to be kept for unbind.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    // castView checks the view against ImageView.class, so changing the view's type in the layout
    // without changing the field makes binding fail here instead of at a later use.
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before clicks are
    // re-enabled on the main thread, which keeps a double tap from opening a screen twice. Every
    // clickable view in this constructor forwards to the same target.onClick(v), so the activity
    // has to tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The whole toolbar is clickable as well as its icon, so a tap anywhere on the toolbar also
    // reaches onClick with the toolbar as v.
    view = Utils.findRequiredView(source, R.id.common_toolbar, "field 'commonToolbar' and method 'onClick'");
    target.commonToolbar = Utils.castView(view, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    commonToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are bound in a single typed lookup, and no reference to them is
    // kept here, because unbind only needs to null the activity field.
    target.iconMyPostingTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_posting_textview, "field 'iconMyPostingTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_posting, "field 'layoutMyForumPosting' and method 'onClick'");
    target.layoutMyForumPosting = Utils.castView(view, R.id.layout_my_forum_posting, "field 'layoutMyForumPosting'", RelativeLayout.class);
    layoutMyForumPostingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each menu row follows the same pattern: an icon TextView bound for display only, then the
    // RelativeLayout row that carries the click listener.
    target.iconHotRepliesTextview = Utils.findRequiredViewAsType(source, R.id.icon_hot_replies_textview, "field 'iconHotRepliesTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_replies, "field 'layoutMyForumReplies' and method 'onClick'");
    target.layoutMyForumReplies = Utils.castView(view, R.id.layout_my_forum_replies, "field 'layoutMyForumReplies'", RelativeLayout.class);
    layoutMyForumRepliesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyFollowTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_follow_textview, "field 'iconMyFollowTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_follow, "field 'layoutMyForumFollow' and method 'onClick'");
    target.layoutMyForumFollow = Utils.castView(view, R.id.layout_my_forum_follow, "field 'layoutMyForumFollow'", RelativeLayout.class);
    layoutMyForumFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyClicklikeTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_clicklike_textview, "field 'iconMyClicklikeTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_clicklike, "field 'layoutMyForumClicklike' and method 'onClick'");
    target.layoutMyForumClicklike = Utils.castView(view, R.id.layout_my_forum_clicklike, "field 'layoutMyForumClicklike'", RelativeLayout.class);
    layoutMyForumClicklikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyBrowseTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_browse_textview, "field 'iconMyBrowseTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_browse, "field 'layoutMyForumBrowse' and method 'onClick'");
    target.layoutMyForumBrowse = Utils.castView(view, R.id.layout_my_forum_browse, "field 'layoutMyForumBrowse'", RelativeLayout.class);
    layoutMyForumBrowseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyModeratorTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_moderator_textview, "field 'iconMyModeratorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_moderator, "field 'layoutMyForumModerator' and method 'onClick'");
    target.layoutMyForumModerator = Utils.castView(view, R.id.layout_my_forum_moderator, "field 'layoutMyForumModerator'", RelativeLayout.class);
    layoutMyForumModeratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyGagrecordsTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_gagrecords_textview, "field 'iconMyGagrecordsTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_gagrecords, "field 'layoutMyForumGagrecords' and method 'onClick'");
    target.layoutMyForumGagrecords = Utils.castView(view, R.id.layout_my_forum_gagrecords, "field 'layoutMyForumGagrecords'", RelativeLayout.class);
    layoutMyForumGagrecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyReportrecordsTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_reportrecords_textview, "field 'iconMyReportrecordsTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_reportrecords, "field 'layoutMyForumReportrecords' and method 'onClick'");
    target.layoutMyForumReportrecords = Utils.castView(view, R.id.layout_my_forum_reportrecords, "field 'layoutMyForumReportrecords'", RelativeLayout.class);
    layoutMyForumReportrecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyMaskingrecordsTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_maskingrecords_textview, "field 'iconMyMaskingrecordsTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_maskingrecords, "field 'layoutMyForumMaskingrecords' and method 'onClick'");
    target.layoutMyForumMaskingrecords = Utils.castView(view, R.id.layout_my_forum_maskingrecords, "field 'layoutMyForumMaskingrecords'", RelativeLayout.class);
    layoutMyForumMaskingrecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconMyPlayingrecordsTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_playingrecords_textview, "field 'iconMyPlayingrecordsTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_playingrecords, "field 'layoutMyForumPlayingrecords' and method 'onClick'");
    target.layoutMyForumPlayingrecords = Utils.castView(view, R.id.layout_my_forum_playingrecords, "field 'layoutMyForumPlayingrecords'", RelativeLayout.class);
    layoutMyForumPlayingrecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name here puts "Textview" before "Useplaying", unlike its siblings, so it has to
    // be written exactly this way in the activity.
    target.iconMyTextviewUseplaying = Utils.findRequiredViewAsType(source, R.id.icon_my_textview_useplaying, "field 'iconMyTextviewUseplaying'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_useplaying, "field 'layoutMyForumUseplaying' and method 'onClick'");
    target.layoutMyForumUseplaying = Utils.castView(view, R.id.layout_my_forum_useplaying, "field 'layoutMyForumUseplaying'", RelativeLayout.class);
    layoutMyForumUseplayingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title TextView and the Space are display-only; neither gets a listener or a kept
    // reference.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.spaceSetMine = Utils.findRequiredViewAsType(source, R.id.space_set_mine, "field 'spaceSetMine'", Space.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_subscriber, "field 'layoutMyForumSubscriber' and method 'onClick'");
    target.layoutMyForumSubscriber = Utils.castView(view, R.id.layout_my_forum_subscriber, "field 'layoutMyForumSubscriber'", RelativeLayout.class);
    layoutMyForumSubscriberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both badge views must be MaterialBadgeTextView in the layout; a plain TextView at either id
    // fails the cast.
    target.messageCountUnknownMyreply = Utils.findRequiredViewAsType(source, R.id.messageCount_unknown_myreply, "field 'messageCountUnknownMyreply'", MaterialBadgeTextView.class);
    target.messageCountUnknownMyzan = Utils.findRequiredViewAsType(source, R.id.messageCount_unknown_myzan, "field 'messageCountUnknownMyzan'", MaterialBadgeTextView.class);
    // These last three rows follow the same click pattern as the earlier menu rows and feed the
    // same onClick.
    view = Utils.findRequiredView(source, R.id.my_follow_discuss_rl, "field 'myFollowDiscussRl' and method 'onClick'");
    target.myFollowDiscussRl = Utils.castView(view, R.id.my_follow_discuss_rl, "field 'myFollowDiscussRl'", RelativeLayout.class);
    myFollowDiscussRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_join_discuss_rl, "field 'myJoinDiscussRl' and method 'onClick'");
    target.myJoinDiscussRl = Utils.castView(view, R.id.my_join_discuss_rl, "field 'myJoinDiscussRl'", RelativeLayout.class);
    myJoinDiscussRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_join_vote_rl, "field 'myJoinVoteRl' and method 'onClick'");
    target.myJoinVoteRl = Utils.castView(view, R.id.my_join_vote_rl, "field 'myJoinVoteRl'", RelativeLayout.class);
    myJoinVoteRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because this.target is nulled at the end, a second call finds null and throws instead of
    // repeating the work on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity fields are nulled before the listeners are detached, so any activity code that
    // runs afterwards sees null instead of a view from a layout that is being torn down.
    target.commonToolbarIcon = null;
    target.commonToolbar = null;
    target.iconMyPostingTextview = null;
    target.layoutMyForumPosting = null;
    target.iconHotRepliesTextview = null;
    target.layoutMyForumReplies = null;
    target.iconMyFollowTextview = null;
    target.layoutMyForumFollow = null;
    target.iconMyClicklikeTextview = null;
    target.layoutMyForumClicklike = null;
    target.iconMyBrowseTextview = null;
    target.layoutMyForumBrowse = null;
    target.iconMyModeratorTextview = null;
    target.layoutMyForumModerator = null;
    target.iconMyGagrecordsTextview = null;
    target.layoutMyForumGagrecords = null;
    target.iconMyReportrecordsTextview = null;
    target.layoutMyForumReportrecords = null;
    target.iconMyMaskingrecordsTextview = null;
    target.layoutMyForumMaskingrecords = null;
    target.iconMyPlayingrecordsTextview = null;
    target.layoutMyForumPlayingrecords = null;
    target.iconMyTextviewUseplaying = null;
    target.layoutMyForumUseplaying = null;
    target.commonToolbarTitle = null;
    target.spaceSetMine = null;
    target.layoutMyForumSubscriber = null;
    target.messageCountUnknownMyreply = null;
    target.messageCountUnknownMyzan = null;
    target.myFollowDiscussRl = null;
    target.myJoinDiscussRl = null;
    target.myJoinVoteRl = null;

    // Removing the listener lets go of the anonymous listener, which holds target, so the view no
    // longer keeps the activity reachable. The field is nulled next for the same reason.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    commonToolbarView.setOnClickListener(null);
    commonToolbarView = null;
    layoutMyForumPostingView.setOnClickListener(null);
    layoutMyForumPostingView = null;
    layoutMyForumRepliesView.setOnClickListener(null);
    layoutMyForumRepliesView = null;
    layoutMyForumFollowView.setOnClickListener(null);
    layoutMyForumFollowView = null;
    layoutMyForumClicklikeView.setOnClickListener(null);
    layoutMyForumClicklikeView = null;
    layoutMyForumBrowseView.setOnClickListener(null);
    layoutMyForumBrowseView = null;
    layoutMyForumModeratorView.setOnClickListener(null);
    layoutMyForumModeratorView = null;
    layoutMyForumGagrecordsView.setOnClickListener(null);
    layoutMyForumGagrecordsView = null;
    layoutMyForumReportrecordsView.setOnClickListener(null);
    layoutMyForumReportrecordsView = null;
    layoutMyForumMaskingrecordsView.setOnClickListener(null);
    layoutMyForumMaskingrecordsView = null;
    layoutMyForumPlayingrecordsView.setOnClickListener(null);
    layoutMyForumPlayingrecordsView = null;
    layoutMyForumUseplayingView.setOnClickListener(null);
    layoutMyForumUseplayingView = null;
    layoutMyForumSubscriberView.setOnClickListener(null);
    layoutMyForumSubscriberView = null;
    myFollowDiscussRlView.setOnClickListener(null);
    myFollowDiscussRlView = null;
    myJoinDiscussRlView.setOnClickListener(null);
    myJoinDiscussRlView = null;
    myJoinVoteRlView.setOnClickListener(null);
    myJoinVoteRlView = null;

    // Clears the last reference to the activity and marks the binding as spent for the guard
    // above.
    this.target = null;
  }
}
