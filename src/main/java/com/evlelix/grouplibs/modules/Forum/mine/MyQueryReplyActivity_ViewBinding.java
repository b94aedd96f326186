package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;

public class MyQueryReplyActivity_ViewBinding<T extends MyQueryReplyActivity> extends ListCommon2Activity_ViewBinding<T> {
  private View commonToolbarIconView;

  private View commonToolbarIcon2View;

  private View forumMyFriendPostView;

  private View forumMyCollectionPostView;

  private View postingEdittextImageview1View;

  private View postingEdittextImageview2View;

  @UiThread
  public MyQueryReplyActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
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
    view = Utils.findRequiredView(source, R.id.forum_my_friend_post, "field 'forumMyFriendPost' and method 'onClick'");
    target.forumMyFriendPost = Utils.castView(view, R.id.forum_my_friend_post, "field 'forumMyFriendPost'", RadioButton.class);
    forumMyFriendPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forum_my_collection_post, "field 'forumMyCollectionPost' and method 'onClick'");
    target.forumMyCollectionPost = Utils.castView(view, R.id.forum_my_collection_post, "field 'forumMyCollectionPost'", RadioButton.class);
    forumMyCollectionPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginRadiogroup = Utils.findRequiredViewAsType(source, R.id.login_radiogroup, "field 'loginRadiogroup'", RadioGroup.class);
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
    target.searchEdittextLayout = Utils.findRequiredViewAsType(source, R.id.search_edittext_layout, "field 'searchEdittextLayout'", LinearLayout.class);
    target.forumPostingCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_count, "field 'forumPostingCount'", TextView.class);
    target.layoutRecordCollection = Utils.findRequiredViewAsType(source, R.id.layout_record_collection, "field 'layoutRecordCollection'", LinearLayout.class);
    target.friendListview = Utils.findRequiredViewAsType(source, R.id.friend_listview, "field 'friendListview'", ListView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    target.messageCountUnknownRead = Utils.findRequiredViewAsType(source, R.id.messageCount_unknown_read, "field 'messageCountUnknownRead'", MaterialBadgeTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.forumMyFriendPost = null;
    target.forumMyCollectionPost = null;
    target.loginRadiogroup = null;
    target.postingEdittext = null;
    target.postingEdittextImageview1 = null;
    target.postingEdittextImageview2 = null;
    target.searchEdittextLayout = null;
    target.forumPostingCount = null;
    target.layoutRecordCollection = null;
    target.friendListview = null;
    target.swiperefreshlayout = null;
    target.dialogLoading = null;
    target.messageCountUnknownRead = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    commonToolbarIcon2View.setOnClickListener(null);
    commonToolbarIcon2View = null;
    forumMyFriendPostView.setOnClickListener(null);
    forumMyFriendPostView = null;
    forumMyCollectionPostView.setOnClickListener(null);
    forumMyCollectionPostView = null;
    postingEdittextImageview1View.setOnClickListener(null);
    postingEdittextImageview1View = null;
    postingEdittextImageview2View.setOnClickListener(null);
    postingEdittextImageview2View = null;
  }
}
