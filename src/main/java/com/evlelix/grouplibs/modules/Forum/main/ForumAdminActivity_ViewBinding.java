/*
 * Looks up two dozen views inside a source view hierarchy, stores them into fields of a
 * ForumAdminActivity, and routes clicks on eleven of them to that activity's single onClick
 * method. The constructor does all binding in one pass and keeps its own reference to each
 * clickable view. unbind later nulls the activity's fields, detaches those listeners and drops the
 * target, so it can succeed only once per binding. Construction must happen on the UI thread, and
 * the activity fields must be visible to this class because they are assigned directly.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Implementing Unbinder lets the owner hold this object and release every binding through unbind
 * when the view hierarchy goes away. The type parameter also accepts subclasses of
 * ForumAdminActivity.
 */
public class ForumAdminActivity_ViewBinding<T extends ForumAdminActivity> implements Unbinder {
  /**
   * The activity receiving the views. It stays non-null from construction until unbind, and a null
   * value is what marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each of these private View fields keeps the raw view that got a click listener, separate from
   * the typed field in the activity. That way unbind can still remove the listener after the
   * activity fields have been set to null.
   */
  private View commonToolbarIconView;

  private View layoutIconIntentfloorModeratorView;

  private View layoutMyForumRefreshView;

  private View layoutMyForumSearchlandlorddataView;

  private View layoutMyForumAddquoteView;

  private View layoutMyForumToptopostView;

  private View layoutMyForumDeletethispostView;

  private View layoutMyForumTransferthispostView;

  private View layoutMyForumCopythispostView;

  private View layoutMyForumGagthepostAdminView;

  private View choiceEssenceTopTopicRlView;

  /**
   * Every lookup is required. If the source lacks one of the ids, or the view found there is not
   * of the field's class, ButterKnife's Utils throws an IllegalStateException whose message
   * includes the quoted description. Construction then stops partway, with the earlier fields
   * already set.
   */
  @UiThread
  public ForumAdminActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A single local is reused for each clickable view, so the same instance can be cast into the
    // activity field, saved in the matching private field and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posts after the previous click, so a fast double tap reaches onClick once. The
    // anonymous class captures target, which is why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners forward the tapped view to the same target.onClick, so the activity
        // must tell the actions apart by the view's id.
        target.onClick(p0);
      }
    });
    // Views that only display content are looked up and cast in one call and get no listener, so
    // they have no private View field here.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.iconIntentfloorModeratorTextview = Utils.findRequiredViewAsType(source, R.id.icon_intentfloor_moderator_textview, "field 'iconIntentfloorModeratorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_icon_intentfloor_moderator_, "field 'layoutIconIntentfloorModerator' and method 'onClick'");
    target.layoutIconIntentfloorModerator = Utils.castView(view, R.id.layout_icon_intentfloor_moderator_, "field 'layoutIconIntentfloorModerator'", RelativeLayout.class);
    layoutIconIntentfloorModeratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconRefreshModeratorTextview = Utils.findRequiredViewAsType(source, R.id.icon_refresh_moderator_textview, "field 'iconRefreshModeratorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_refresh, "field 'layoutMyForumRefresh' and method 'onClick'");
    target.layoutMyForumRefresh = Utils.castView(view, R.id.layout_my_forum_refresh, "field 'layoutMyForumRefresh'", RelativeLayout.class);
    layoutMyForumRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMySearchlandlorddataTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_searchlandlorddata_textview, "field 'iconMySearchlandlorddataTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_searchlandlorddata, "field 'layoutMyForumSearchlandlorddata' and method 'onClick'");
    target.layoutMyForumSearchlandlorddata = Utils.castView(view, R.id.layout_my_forum_searchlandlorddata, "field 'layoutMyForumSearchlandlorddata'", RelativeLayout.class);
    layoutMyForumSearchlandlorddataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyAddquoteTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_addquote_textview, "field 'iconMyAddquoteTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_addquote, "field 'layoutMyForumAddquote' and method 'onClick'");
    target.layoutMyForumAddquote = Utils.castView(view, R.id.layout_my_forum_addquote, "field 'layoutMyForumAddquote'", RelativeLayout.class);
    layoutMyForumAddquoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyToptopostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_toptopost_textview, "field 'iconMyToptopostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_toptopost, "field 'layoutMyForumToptopost' and method 'onClick'");
    target.layoutMyForumToptopost = Utils.castView(view, R.id.layout_my_forum_toptopost, "field 'layoutMyForumToptopost'", RelativeLayout.class);
    layoutMyForumToptopostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyDeletethispostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_deletethispost_textview, "field 'iconMyDeletethispostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_deletethispost, "field 'layoutMyForumDeletethispost' and method 'onClick'");
    target.layoutMyForumDeletethispost = Utils.castView(view, R.id.layout_my_forum_deletethispost, "field 'layoutMyForumDeletethispost'", RelativeLayout.class);
    layoutMyForumDeletethispostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyTransferthispostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_transferthispost_textview, "field 'iconMyTransferthispostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_transferthispost, "field 'layoutMyForumTransferthispost' and method 'onClick'");
    target.layoutMyForumTransferthispost = Utils.castView(view, R.id.layout_my_forum_transferthispost, "field 'layoutMyForumTransferthispost'", RelativeLayout.class);
    layoutMyForumTransferthispostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyCopythispostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_copythispost_textview, "field 'iconMyCopythispostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_copythispost, "field 'layoutMyForumCopythispost' and method 'onClick'");
    target.layoutMyForumCopythispost = Utils.castView(view, R.id.layout_my_forum_copythispost, "field 'layoutMyForumCopythispost'", RelativeLayout.class);
    layoutMyForumCopythispostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyGagthepostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_gagthepost_textview, "field 'iconMyGagthepostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_gagthepost_admin, "field 'layoutMyForumGagthepostAdmin' and method 'onClick'");
    target.layoutMyForumGagthepostAdmin = Utils.castView(view, R.id.layout_my_forum_gagthepost_admin, "field 'layoutMyForumGagthepostAdmin'", RelativeLayout.class);
    layoutMyForumGagthepostAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last pair follows the same pattern as the others: the text view is only bound, and the
    // surrounding RelativeLayout is bound and made clickable.
    target.choiceEssenceTopTopicTv = Utils.findRequiredViewAsType(source, R.id.choice_essence_top_topic_tv, "field 'choiceEssenceTopTopicTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice_essence_top_topic_rl, "field 'choiceEssenceTopTopicRl' and method 'onClick'");
    target.choiceEssenceTopTopicRl = Utils.castView(view, R.id.choice_essence_top_topic_rl, "field 'choiceEssenceTopTopicRl'", RelativeLayout.class);
    choiceEssenceTopTopicRlView = view;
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
    // A second call finds target null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling every field that the constructor assigned lets the views be collected while the
    // activity object lives on. Each of the twenty-four assignments in the constructor needs a
    // matching line here.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.iconIntentfloorModeratorTextview = null;
    target.layoutIconIntentfloorModerator = null;
    target.iconRefreshModeratorTextview = null;
    target.layoutMyForumRefresh = null;
    target.iconMySearchlandlorddataTextview = null;
    target.layoutMyForumSearchlandlorddata = null;
    target.iconMyAddquoteTextview = null;
    target.layoutMyForumAddquote = null;
    target.iconMyToptopostTextview = null;
    target.layoutMyForumToptopost = null;
    target.iconMyDeletethispostTextview = null;
    target.layoutMyForumDeletethispost = null;
    target.iconMyTransferthispostTextview = null;
    target.layoutMyForumTransferthispost = null;
    target.iconMyCopythispostTextview = null;
    target.layoutMyForumCopythispost = null;
    target.iconMyGagthepostTextview = null;
    target.layoutMyForumGagthepostAdmin = null;
    target.choiceEssenceTopTopicTv = null;
    target.choiceEssenceTopTopicRl = null;

    // Listeners are removed through the saved views, not through the now-null activity fields.
    // Without this, each view would keep its anonymous listener and, through it, a reference to
    // the activity.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    layoutIconIntentfloorModeratorView.setOnClickListener(null);
    layoutIconIntentfloorModeratorView = null;
    layoutMyForumRefreshView.setOnClickListener(null);
    layoutMyForumRefreshView = null;
    layoutMyForumSearchlandlorddataView.setOnClickListener(null);
    layoutMyForumSearchlandlorddataView = null;
    layoutMyForumAddquoteView.setOnClickListener(null);
    layoutMyForumAddquoteView = null;
    layoutMyForumToptopostView.setOnClickListener(null);
    layoutMyForumToptopostView = null;
    layoutMyForumDeletethispostView.setOnClickListener(null);
    layoutMyForumDeletethispostView = null;
    layoutMyForumTransferthispostView.setOnClickListener(null);
    layoutMyForumTransferthispostView = null;
    layoutMyForumCopythispostView.setOnClickListener(null);
    layoutMyForumCopythispostView = null;
    layoutMyForumGagthepostAdminView.setOnClickListener(null);
    layoutMyForumGagthepostAdminView = null;
    choiceEssenceTopTopicRlView.setOnClickListener(null);
    choiceEssenceTopTopicRlView = null;

    // Clearing target last is what arms the check at the top of the method for any later call.
    this.target = null;
  }
}
