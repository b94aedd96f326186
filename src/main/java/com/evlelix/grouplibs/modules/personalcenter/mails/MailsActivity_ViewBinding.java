/*
 * Binds the mails screen's layout to a MailsActivity: the constructor looks up each required view
 * in the source hierarchy, assigns the typed views to the activity's fields and wires click
 * listeners that forward to the activity's handlers. The parent binding runs first, so list views
 * it binds are already set. unbind reverses everything: it clears the activity's view fields and
 * detaches every listener this class installed. The private View fields exist only so unbind can
 * reach the clickable views again.
 */
package com.evlelix.grouplibs.modules.personalcenter.mails;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;

/**
 * Generic over T so a subclass of MailsActivity can reuse this binding while the parent binding
 * holds the same typed target.
 */
public class MailsActivity_ViewBinding<T extends MailsActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * These eight fields keep the clickable views only so their listeners can be removed in unbind;
   * none is read anywhere else.
   */
  private View commonToolbarIconView;

  private View commonToolbarIcon2View;

  private View tabSystemView;

  private View tabDmqView;

  private View tabForumView;

  private View tabRecruitView;

  private View voiceSearchImageView;

  private View actionSearchImageView;

  @UiThread
  public MailsActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The back icon is looked up once and used twice, as a typed field and as a click source, so a
    // single lookup serves both.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener forwards a click only when no earlier debounced click is still
    // pending, so rapid double taps reach backPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The second toolbar icon marks every mail as read; unlike backPressed, markAllReaded takes no
    // view argument.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2' and method 'markAllReaded'");
    target.commonToolbarIcon2 = Utils.castView(view, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    commonToolbarIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.markAllReaded();
      }
    });
    // Each tab has a label and an icon bound to separate fields, which lets the activity restyle
    // the selected tab.
    target.tabSystemTextview = Utils.findRequiredViewAsType(source, R.id.tab_system_textview, "field 'tabSystemTextview'", TextView.class);
    target.tabSystemImageview = Utils.findRequiredViewAsType(source, R.id.tab_system_imageview, "field 'tabSystemImageview'", ImageView.class);
    target.tabDmqTextview = Utils.findRequiredViewAsType(source, R.id.tab_dmq_textview, "field 'tabDmqTextview'", TextView.class);
    target.tabDmqImageView = Utils.findRequiredViewAsType(source, R.id.tab_dmq_image_view, "field 'tabDmqImageView'", ImageView.class);
    target.tabForumTextView = Utils.findRequiredViewAsType(source, R.id.tab_forum_text_view, "field 'tabForumTextView'", TextView.class);
    target.tabForumImageView = Utils.findRequiredViewAsType(source, R.id.tab_forum_image_view, "field 'tabForumImageView'", ImageView.class);
    target.tabRecruitTextview = Utils.findRequiredViewAsType(source, R.id.tab_recruit_textview, "field 'tabRecruitTextview'", TextView.class);
    target.tabRecruitImageview = Utils.findRequiredViewAsType(source, R.id.tab_recruit_imageview, "field 'tabRecruitImageview'", ImageView.class);
    target.mTextSearch = Utils.findRequiredViewAsType(source, R.id.text_search_edittext, "field 'mTextSearch'", EditText.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mails_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The four badge views carry unread counts for the system, social, forum and job tabs.
    target.mSystemUnreadHint = Utils.findRequiredViewAsType(source, R.id.system_unread_hint, "field 'mSystemUnreadHint'", MaterialBadgeTextView.class);
    target.mSocialUnreadHint = Utils.findRequiredViewAsType(source, R.id.social_unread_hint, "field 'mSocialUnreadHint'", MaterialBadgeTextView.class);
    target.mForumUnreadHint = Utils.findRequiredViewAsType(source, R.id.forum_unread_hint, "field 'mForumUnreadHint'", MaterialBadgeTextView.class);
    target.mJobUnreadHint = Utils.findRequiredViewAsType(source, R.id.job_unread_hint, "field 'mJobUnreadHint'", MaterialBadgeTextView.class);
    // The tab containers are not stored on the activity; they only get a listener, and all four
    // share target.onClick, which must tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tab_system, "method 'onClick'");
    tabSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_dmq, "method 'onClick'");
    tabDmqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_forum, "method 'onClick'");
    tabForumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_recruit, "method 'onClick'");
    tabRecruitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The voice and action search icons also route to the same onClick, so that method covers six
    // different ids in all.
    view = Utils.findRequiredView(source, R.id.voice_search_imageview, "method 'onClick'");
    voiceSearchImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_search_imageview, "method 'onClick'");
    actionSearchImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once: a second call would call setOnClickListener on the view fields already
   * set to null below.
   */
  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() so the fields below are cleared on the
    // same activity whatever the parent does with its own reference.
    T target = this.target;

    // The parent's views are released first, then this class's.
    super.unbind();

    // Nulling the activity's fields drops its references to views of a layout that is being torn
    // down.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarIcon2 = null;
    target.tabSystemTextview = null;
    target.tabSystemImageview = null;
    target.tabDmqTextview = null;
    target.tabDmqImageView = null;
    target.tabForumTextView = null;
    target.tabForumImageView = null;
    target.tabRecruitTextview = null;
    target.tabRecruitImageview = null;
    target.mTextSearch = null;
    target.swiperefreshlayout = null;
    target.mRecyclerView = null;
    target.mSystemUnreadHint = null;
    target.mSocialUnreadHint = null;
    target.mForumUnreadHint = null;
    target.mJobUnreadHint = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // captures target, so the view no longer keeps the activity reachable.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    commonToolbarIcon2View.setOnClickListener(null);
    commonToolbarIcon2View = null;
    tabSystemView.setOnClickListener(null);
    tabSystemView = null;
    tabDmqView.setOnClickListener(null);
    tabDmqView = null;
    tabForumView.setOnClickListener(null);
    tabForumView = null;
    tabRecruitView.setOnClickListener(null);
    tabRecruitView = null;
    voiceSearchImageView.setOnClickListener(null);
    voiceSearchImageView = null;
    actionSearchImageView.setOnClickListener(null);
    actionSearchImageView = null;
  }
}
