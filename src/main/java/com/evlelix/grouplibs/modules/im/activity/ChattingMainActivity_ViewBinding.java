/*
 * Looks up the chat screen's toolbar, message list, reply input, voice-recording and loading views
 * in an inflated layout and stores them in the activity's fields. It also routes clicks from six
 * of them to the activity's single onClick method. The constructor runs the parent binding first
 * and then resolves each view by id, failing at once if one is absent or of the wrong type. unbind
 * undoes this in reverse spirit: the parent's bindings are released, these fields are nulled, and
 * the six click listeners are detached so the views no longer point back at the activity.
 */
package com.evlelix.grouplibs.modules.im.activity;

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

/**
 * Adds this screen's views on top of what ListCommon2Activity_ViewBinding binds, so T must be a
 * ChattingMainActivity that exposes every field assigned below plus an onClick(View) method.
 */
public class ChattingMainActivity_ViewBinding<T extends ChattingMainActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Each of the six View fields below holds a clickable view exactly as found, so unbind can clear
   * its listener without looking the id up again.
   */
  private View commonToolbarIconView;

  private View commonToolbarIcon2View;

  private View postingSendcommentReplyButtonView;

  private View forumPostingSpeakingReplyCommentView;

  private View forumPostingCallReplyView;

  private View moreSelectButtonView;

  @UiThread
  public ChattingMainActivity_ViewBinding(final T target, View source) {
    // The parent is bound first; the fields set here belong only to ChattingMainActivity and do
    // not depend on the parent's fields.
    super(target, source);

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted description names the
    // field and method in that error message; castView then checks the view really is an ImageView
    // before storing it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // ButterKnife's debouncing listener drops a second click, on any view using this listener
    // type, until the main thread has run the re-enable step posted after the first one, which
    // stops a double tap firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, so the activity's onClick must tell the views
        // apart, for example by the clicked view's id.
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType, such as this title, get no listener and are stored
    // only in the activity's fields.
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
    target.dmqChatMainList = Utils.findRequiredViewAsType(source, R.id.dmq_chat_main_list, "field 'dmqChatMainList'", ListView.class);
    target.postingInputCommentReplyEdittext = Utils.findRequiredViewAsType(source, R.id.posting_input_comment_reply_edittext, "field 'postingInputCommentReplyEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.posting_sendcomment_reply_button, "field 'postingSendcommentReplyButton' and method 'onClick'");
    target.postingSendcommentReplyButton = Utils.castView(view, R.id.posting_sendcomment_reply_button, "field 'postingSendcommentReplyButton'", Button.class);
    postingSendcommentReplyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forum_posting_speaking_reply_comment, "field 'forumPostingSpeakingReplyComment' and method 'onClick'");
    target.forumPostingSpeakingReplyComment = Utils.castView(view, R.id.forum_posting_speaking_reply_comment, "field 'forumPostingSpeakingReplyComment'", Button.class);
    forumPostingSpeakingReplyCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forum_posting_call_reply, "field 'forumPostingCallReply' and method 'onClick'");
    target.forumPostingCallReply = Utils.castView(view, R.id.forum_posting_call_reply, "field 'forumPostingCallReply'", Button.class);
    forumPostingCallReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dmqChatmainLayout = Utils.findRequiredViewAsType(source, R.id.dmq_chatmain_layout, "field 'dmqChatmainLayout'", LinearLayout.class);
    target.itemReplyLayout = Utils.findRequiredViewAsType(source, R.id.item_reply_layout, "field 'itemReplyLayout'", RelativeLayout.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.recordingContainer = Utils.findRequiredViewAsType(source, R.id.recording_container, "field 'recordingContainer'", RelativeLayout.class);
    target.voiceRcdHintTooshort = Utils.findRequiredViewAsType(source, R.id.voice_rcd_hint_tooshort, "field 'voiceRcdHintTooshort'", LinearLayout.class);
    target.chatmainNofriendTextview = Utils.findRequiredViewAsType(source, R.id.chatmain_nofriend_textview, "field 'chatmainNofriendTextview'", TextView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.more_select_button, "field 'moreSelectButton' and method 'onClick'");
    target.moreSelectButton = Utils.castView(view, R.id.more_select_button, "field 'moreSelectButton'", Button.class);
    moreSelectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moreSelectLayout = Utils.findRequiredViewAsType(source, R.id.more_select_layout, "field 'moreSelectLayout'", LinearLayout.class);
    target.pressSpeakForVoice = Utils.findRequiredViewAsType(source, R.id.press_speak_for_voice, "field 'pressSpeakForVoice'", Button.class);
    target.onlineWaittingShow = Utils.findRequiredViewAsType(source, R.id.online_waitting_show, "field 'onlineWaittingShow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(); in the sibling binding's unbind, shown in
    // ChattingSettingActivity_ViewBinding, the target reference is set to null, so reading
    // this.target afterwards could fail.
    T target = this.target;
    super.unbind();

    // Nulling the 22 activity fields lets the old view tree be collected even while the activity
    // object lives on.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.dmqChatMainList = null;
    target.postingInputCommentReplyEdittext = null;
    target.postingSendcommentReplyButton = null;
    target.forumPostingSpeakingReplyComment = null;
    target.forumPostingCallReply = null;
    target.dmqChatmainLayout = null;
    target.itemReplyLayout = null;
    target.micImage = null;
    target.recordingHint = null;
    target.recordingContainer = null;
    target.voiceRcdHintTooshort = null;
    target.chatmainNofriendTextview = null;
    target.swiperefreshlayout = null;
    target.dialogLoading = null;
    target.moreSelectButton = null;
    target.moreSelectLayout = null;
    target.pressSpeakForVoice = null;
    target.onlineWaittingShow = null;

    // Each listener captured target, so clearing it breaks the link from the view back to the
    // activity; the field is nulled afterwards so this binding keeps no view either.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    commonToolbarIcon2View.setOnClickListener(null);
    commonToolbarIcon2View = null;
    postingSendcommentReplyButtonView.setOnClickListener(null);
    postingSendcommentReplyButtonView = null;
    forumPostingSpeakingReplyCommentView.setOnClickListener(null);
    forumPostingSpeakingReplyCommentView = null;
    forumPostingCallReplyView.setOnClickListener(null);
    forumPostingCallReplyView = null;
    moreSelectButtonView.setOnClickListener(null);
    moreSelectButtonView = null;
  }
}
