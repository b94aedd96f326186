/*
 * Extends the list screen's binding to attach ThemeContentActivity's own views. The superclass
 * constructor binds its views first, and then this one looks up thirteen more, casts them and
 * stores them on the target. Six of them get debounced click listeners that all call the same
 * target.onClick. This class keeps its own reference to each of those six so unbind can detach it.
 * unbind lets the superclass clean up first, then nulls the thirteen fields and removes the six
 * listeners.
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
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class ThemeContentActivity_ViewBinding<T extends ThemeContentActivity> extends ListCommon2Activity_ViewBinding<T> {
  private View themepostToolbarIconView;

  private View onlyLookLandloadView;

  private View collectionButtonView;

  private View themepostToolbarIcon2View;

  private View postingSendcommentButtonView;

  private View forumPostingSpeakingCommentView;

  @UiThread
  public ThemeContentActivity_ViewBinding(final T target, View source) {
    // Runs first so the superclass's views are bound before these; every id required by either
    // class must exist in source, or construction throws.
    super(target, source);

    View view;
    // The view with id themepost_toolbar_icon lands in the field named commonToolbarIcon, so
    // renaming the id in the layout means editing this lookup, not the field.
    view = Utils.findRequiredView(source, R.id.themepost_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.themepost_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    themepostToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_look_landload, "field 'onlyLookLandload' and method 'onClick'");
    target.onlyLookLandload = Utils.castView(view, R.id.only_look_landload, "field 'onlyLookLandload'", TextView.class);
    onlyLookLandloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_button, "field 'collectionButton' and method 'onClick'");
    target.collectionButton = Utils.castView(view, R.id.collection_button, "field 'collectionButton'", TextView.class);
    collectionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.themepost_toolbar_icon2, "field 'commonToolbarIcon2' and method 'onClick'");
    target.commonToolbarIcon2 = Utils.castView(view, R.id.themepost_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    themepostToolbarIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups without a listener cast straight to the field's type and throw IllegalStateException
    // if the id is missing or the view has another class.
    target.themepostToolbar = Utils.findRequiredViewAsType(source, R.id.themepost_toolbar, "field 'themepostToolbar'", Toolbar.class);
    target.replyProgressbar = Utils.findRequiredViewAsType(source, R.id.reply_progressbar, "field 'replyProgressbar'", LinearLayout.class);
    target.postingListview = Utils.findRequiredViewAsType(source, R.id.posting_listview, "field 'postingListview'", ListView.class);
    target.postingInputCommentEdittext = Utils.findRequiredViewAsType(source, R.id.posting_input_comment_edittext, "field 'postingInputCommentEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.posting_sendcomment_button, "field 'postingSendcommentButton' and method 'onClick'");
    target.postingSendcommentButton = Utils.castView(view, R.id.posting_sendcomment_button, "field 'postingSendcommentButton'", Button.class);
    postingSendcommentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The speaking-comment button shares onClick with the send button and the toolbar icons, so
    // onClick has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.forum_posting_speaking_comment, "field 'forumPostingSpeakingComment' and method 'onClick'");
    target.forumPostingSpeakingComment = Utils.castView(view, R.id.forum_posting_speaking_comment, "field 'forumPostingSpeakingComment'", Button.class);
    forumPostingSpeakingCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.postingInputCommentEdittextLayout = Utils.findRequiredViewAsType(source, R.id.posting_input_comment_edittext_layout, "field 'postingInputCommentEdittextLayout'", LinearLayout.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    // The common_toolbar id is bound separately from themepostToolbar, so the layout must contain
    // both toolbars or construction fails.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The local copy is taken before super.unbind(), so the fields below can still be cleared
    // through it after the superclass has finished its own cleanup.
    T target = this.target;
    super.unbind();
    target.commonToolbarIcon = null;
    target.onlyLookLandload = null;
    target.collectionButton = null;
    target.commonToolbarIcon2 = null;
    target.themepostToolbar = null;
    target.replyProgressbar = null;
    target.postingListview = null;
    target.postingInputCommentEdittext = null;
    target.postingSendcommentButton = null;
    target.forumPostingSpeakingComment = null;
    target.postingInputCommentEdittextLayout = null;
    target.swiperefreshlayout = null;
    target.commonToolbar = null;

    // Each of the six listeners is removed so the views stop referencing the anonymous listeners,
    // which capture target.
    themepostToolbarIconView.setOnClickListener(null);
    themepostToolbarIconView = null;
    onlyLookLandloadView.setOnClickListener(null);
    onlyLookLandloadView = null;
    collectionButtonView.setOnClickListener(null);
    collectionButtonView = null;
    themepostToolbarIcon2View.setOnClickListener(null);
    themepostToolbarIcon2View = null;
    postingSendcommentButtonView.setOnClickListener(null);
    postingSendcommentButtonView = null;
    forumPostingSpeakingCommentView.setOnClickListener(null);
    forumPostingSpeakingCommentView = null;
  }
}
