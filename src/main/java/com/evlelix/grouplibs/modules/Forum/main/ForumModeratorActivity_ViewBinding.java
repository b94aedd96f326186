/*
 * Binds the views of a ForumModeratorActivity layout to that activity's fields, sends taps on
 * thirteen of them to its onClick, and undoes all of this on request. The constructor looks up
 * each id under the source view and casts it to the field's declared type before storing it on the
 * target. For clickable views it also keeps the raw View in a private field and attaches a
 * debouncing listener. unbind relies on those private fields: it nulls every target field,
 * detaches each stored listener and drops the target, so it can run only once per binding.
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

public class ForumModeratorActivity_ViewBinding<T extends ForumModeratorActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is kept so unbind can clear them, and unbind sets it
   * to null at the end, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Raw reference to the toolbar back icon, kept only so unbind can remove the click listener set
   * on it. The other private View fields below play the same role for their clickable layouts.
   */
  private View commonToolbarIconView;

  private View layoutIconIntentfloorModeratorView;

  private View layoutMyForumRefreshView;

  private View layoutMyForumSearchlandlorddataView;

  private View layoutMyForumAddquoteView;

  private View layoutMyForumToptopostView;

  private View layoutMyForumGagthepostView;

  private View layoutMyForumDeletethispostView;

  private View layoutMyForumTransferthispostView;

  private View layoutMyForumCopythispostView;

  private View layoutMyForumRewardthispostView;

  private View layoutMyForumReleasethispostView;

  /**
   * Last of the thirteen views that carry a listener. Views bound without a click handler, such as
   * the title text or the send-message layout, have no such field because unbind has no listener
   * to remove from them.
   */
  private View iconMyBoutiqueLayoutView;

  /**
   * Must run on the UI thread, because it reads the view hierarchy and sets listeners. If a
   * required id is absent from source, or present with the wrong class, the Utils lookup throws,
   * so the layout inflated into source must contain every id below.
   */
  @UiThread
  public ForumModeratorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the untyped lookup result so the same instance can
    // be cast for the target field and also remembered for listener removal.
    View view;
    // The description string appears only in the exception message when the id is missing, naming
    // both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    // castView checks the found view against ImageView, so the layout element must be that class
    // or a subclass.
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick. Every listener
    // here forwards the tapped view to the same target.onClick, which must tell the actions apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display or lay out content are fetched and cast in one step and get no
    // listener.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.iconIntentfloorModeratorTextview = Utils.findRequiredViewAsType(source, R.id.icon_intentfloor_moderator_textview, "field 'iconIntentfloorModeratorTextview'", TextView.class);
    // Each clickable item follows the same four steps: find the view, cast it into the target
    // field, remember it for unbind, and attach the forwarding listener. A new clickable item
    // needs all four, plus matching lines in unbind.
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
    target.iconMySendmessagetolandlordTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_sendmessagetolandlord_textview, "field 'iconMySendmessagetolandlordTextview'", TextView.class);
    // Bound as a field but given no click handler, so taps on this layout do not reach onClick
    // through this binding.
    target.layoutMyForumSendmessagetolandlord = Utils.findRequiredViewAsType(source, R.id.layout_my_forum_sendmessagetolandlord, "field 'layoutMyForumSendmessagetolandlord'", RelativeLayout.class);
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
    target.iconMyCopypostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_copypost_textview, "field 'iconMyCopypostTextview'", TextView.class);
    // The id with the trailing 1 is the one looked up, and the view found under it is what the
    // field layoutMyForumGagthepost and its listener receive. Renaming that id in the layout means
    // changing it here too.
    view = Utils.findRequiredView(source, R.id.layout_my_forum_gagthepost1, "field 'layoutMyForumGagthepost' and method 'onClick'");
    target.layoutMyForumGagthepost = Utils.castView(view, R.id.layout_my_forum_gagthepost1, "field 'layoutMyForumGagthepost'", RelativeLayout.class);
    layoutMyForumGagthepostView = view;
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
    target.iconMyRewardthispostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_rewardthispost_textview, "field 'iconMyRewardthispostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_rewardthispost, "field 'layoutMyForumRewardthispost' and method 'onClick'");
    target.layoutMyForumRewardthispost = Utils.castView(view, R.id.layout_my_forum_rewardthispost, "field 'layoutMyForumRewardthispost'", RelativeLayout.class);
    layoutMyForumRewardthispostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyReleasethispostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_releasethispost_textview, "field 'iconMyReleasethispostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_forum_releasethispost, "field 'layoutMyForumReleasethispost' and method 'onClick'");
    target.layoutMyForumReleasethispost = Utils.castView(view, R.id.layout_my_forum_releasethispost, "field 'layoutMyForumReleasethispost'", RelativeLayout.class);
    layoutMyForumReleasethispostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyBoutiqueTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_boutique_textview, "field 'iconMyBoutiqueTextview'", TextView.class);
    // The boutique item follows the same pattern, with the layout id doubling as the listener's
    // view; its click reaches onClick like the other twelve.
    view = Utils.findRequiredView(source, R.id.icon_my_boutique_layout, "field 'iconMyBoutiqueLayout' and method 'onClick'");
    target.iconMyBoutiqueLayout = Utils.castView(view, R.id.icon_my_boutique_layout, "field 'iconMyBoutiqueLayout'", RelativeLayout.class);
    iconMyBoutiqueLayoutView = view;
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
    // Copying the field into a local lets the method null this.target last while still clearing
    // the activity's fields through the local.
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields lets the activity drop its hold on the views once the layout is
    // gone, so a later access sees null rather than a detached view.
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
    target.iconMySendmessagetolandlordTextview = null;
    target.layoutMyForumSendmessagetolandlord = null;
    target.iconMyAddquoteTextview = null;
    target.layoutMyForumAddquote = null;
    target.iconMyToptopostTextview = null;
    target.layoutMyForumToptopost = null;
    target.iconMyCopypostTextview = null;
    target.layoutMyForumGagthepost = null;
    target.iconMyDeletethispostTextview = null;
    target.layoutMyForumDeletethispost = null;
    target.iconMyTransferthispostTextview = null;
    target.layoutMyForumTransferthispost = null;
    target.iconMyCopythispostTextview = null;
    target.layoutMyForumCopythispost = null;
    target.iconMyRewardthispostTextview = null;
    target.layoutMyForumRewardthispost = null;
    target.iconMyReleasethispostTextview = null;
    target.layoutMyForumReleasethispost = null;
    target.iconMyBoutiqueTextview = null;
    target.iconMyBoutiqueLayout = null;

    // Each stored view has its listener removed before the reference is dropped. The listeners
    // capture target, so leaving them attached would keep the activity reachable from the views.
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
    layoutMyForumGagthepostView.setOnClickListener(null);
    layoutMyForumGagthepostView = null;
    layoutMyForumDeletethispostView.setOnClickListener(null);
    layoutMyForumDeletethispostView = null;
    layoutMyForumTransferthispostView.setOnClickListener(null);
    layoutMyForumTransferthispostView = null;
    layoutMyForumCopythispostView.setOnClickListener(null);
    layoutMyForumCopythispostView = null;
    layoutMyForumRewardthispostView.setOnClickListener(null);
    layoutMyForumRewardthispostView = null;
    layoutMyForumReleasethispostView.setOnClickListener(null);
    layoutMyForumReleasethispostView = null;
    iconMyBoutiqueLayoutView.setOnClickListener(null);
    iconMyBoutiqueLayoutView = null;

    // Cleared last, so the check at the top trips on any later unbind.
    this.target = null;
  }
}
