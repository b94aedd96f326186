/*
 * Binds the chat history screen's toolbar, list, input and recording views into fields of the
 * target activity, after the base list binding has run. Both toolbar icons forward debounced
 * clicks to the target's onClick(View). Their views are kept so unbind() can detach those
 * listeners. unbind() first runs the base unbinding, then nulls every field this class set and
 * both listener references.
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

public class ChatMessageViewActivity_ViewBinding<T extends ChatMessageViewActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Held only so unbind() can clear the listener set on the back icon.
   */
  private View commonToolbarIconView;

  /**
   * Held only so unbind() can clear the listener on the clear-history icon.
   */
  private View commonToolbarIcon2View;

  @UiThread
  public ChatMessageViewActivity_ViewBinding(final T target, View source) {
    // The base binding runs before any lookup in this constructor.
    super(target, source);

    View view;
    // findRequiredView throws if the layout lacks the id, so every view looked up here must exist
    // in the layout, including the hidden input and recording views.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // Rapid repeat taps are filtered before they reach the target's onClick, which tells the two
    // icons apart by id.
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
    // The remaining fields are bound without listeners; the activity sets visibility, text or an
    // adapter on the ones it uses.
    target.dmqChatMainList = Utils.findRequiredViewAsType(source, R.id.dmq_chat_main_list, "field 'dmqChatMainList'", ListView.class);
    target.postingInputCommentReplyEdittext = Utils.findRequiredViewAsType(source, R.id.posting_input_comment_reply_edittext, "field 'postingInputCommentReplyEdittext'", EditText.class);
    target.postingSendcommentReplyButton = Utils.findRequiredViewAsType(source, R.id.posting_sendcomment_reply_button, "field 'postingSendcommentReplyButton'", Button.class);
    target.forumPostingSpeakingReplyComment = Utils.findRequiredViewAsType(source, R.id.forum_posting_speaking_reply_comment, "field 'forumPostingSpeakingReplyComment'", Button.class);
    target.forumPostingCallReply = Utils.findRequiredViewAsType(source, R.id.forum_posting_call_reply, "field 'forumPostingCallReply'", Button.class);
    target.dmqChatmainLayout = Utils.findRequiredViewAsType(source, R.id.dmq_chatmain_layout, "field 'dmqChatmainLayout'", LinearLayout.class);
    target.itemReplyLayout = Utils.findRequiredViewAsType(source, R.id.item_reply_layout, "field 'itemReplyLayout'", RelativeLayout.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.recordingContainer = Utils.findRequiredViewAsType(source, R.id.recording_container, "field 'recordingContainer'", RelativeLayout.class);
    target.voiceRcdHintTooshort = Utils.findRequiredViewAsType(source, R.id.voice_rcd_hint_tooshort, "field 'voiceRcdHintTooshort'", LinearLayout.class);
    target.chatmainNofriendTextview = Utils.findRequiredViewAsType(source, R.id.chatmain_nofriend_textview, "field 'chatmainNofriendTextview'", TextView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the nulling below does not depend
    // on this.target after the base class has unbound.
    T target = this.target;

    super.unbind();

    // Must null the same set of fields that the constructor binds; a field bound there but not
    // nulled here would keep its view referenced after unbind.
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

    // Removing the listeners stops these views from holding the target through the anonymous click
    // handlers.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    commonToolbarIcon2View.setOnClickListener(null);
    commonToolbarIcon2View = null;
  }
}
