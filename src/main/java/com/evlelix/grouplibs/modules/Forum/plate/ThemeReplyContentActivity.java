/*
 * Shows one forum reply with its author, labels and actions, and lets the user answer it. initView
 * takes the thread's first post and the reply from the intent, or fetches the reply by id when
 * none was passed. Either way, rendering happens in the handler on message 0, which also restores
 * a saved draft. The click handler then drives liking, reward, copy, report, opening nested
 * replies, deletion by author, moderator or admin, and sending a new reply with a one-second
 * debounce. The like, blacklist and forbidden flags set by the handler are shared with the click
 * handler, and back saves the draft and returns the like state to the caller.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMyPostingActivity;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.personalcenter.profile.PersonalProfileActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class ThemeReplyContentActivity extends SimpleActivity {

    /**
     * Result-extra key that carries whether the reply is liked when the screen closes through
     * onBackPressed.
     */
    static final String TOPIC_STATIC_ISZAN = "iszan";
    public static final String TOPIC_STATIC_ISDELETE = "isDelete";
    @BindView(R2.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R2.id.activity_forum_item_reply_layout)
    LinearLayout activityForumItemReplyLayout;
    @BindView(R2.id.item_reply_theme_textview)
    TextView itemReplyThemeTextview;
    @BindView(R2.id.layout_posting_forum_reple_itembuttom)
    RelativeLayout layoutPostingForumRepleItembuttom;
    @BindView(R2.id.icon_postingcontent_theme_reply_appellation_imageview)
    ImageView iconPostingcontentThemeReplyAppellationImageview;
    @BindView(R2.id.icon_postingcontent_theme_reply_appellation_textview)
    TextView iconPostingcontentThemeReplyAppellationTextview;
    @BindView(R2.id.icon_postingcontent_lable_reply_image)
    ImageView iconPostingcontentLableReplyImage;
    @BindView(R2.id.icon_postingcontent_label_reply_button)
    TextView iconPostingcontentLabelReplyButton;
    @BindView(R2.id.icon_postingcontent_tag_theme_button)
    TextView iconPostingcontentTagThemeButton;
    @BindView(R2.id.layout_postingcontent_forum_reply_themecontent)
    RelativeLayout layoutPostingcontentForumReplyThemecontent;
    @BindView(R2.id.icon_postingcontent_theme_reply_content_textview)
    TextView iconPostingcontentThemeReplyContentTextview;
    @BindView(R2.id.icon_postingcontent_theme_reply_content_showtime)
    TextView iconPostingcontentThemeReplyContentShowtime;
    @BindView(R2.id.icon_postingcontent_discuss_reply_button1)
    Button iconPostingcontentDiscussReplyButton1;
    @BindView(R2.id.icon_postingcontent_clicklikebutton_reply_button1)
    Button iconPostingcontentClicklikebuttonReplyButton1;
    @BindView(R2.id.icon_postingcontent_rewardbutton_reply_button1)
    Button iconPostingcontentRewardbuttonReplyButton1;
    @BindView(R2.id.icon_postingcontent_copybutton_reply_button1)
    Button iconPostingcontentCopybuttonReplyButton1;
    @BindView(R2.id.icon_postingcontent_reportbutton_reply_button1)
    Button iconPostingcontentReportbuttonReplyButton1;
    @BindView(R2.id.icon_postingcontent_lookcontent_reply_button1)
    Button iconPostingcontentLookcontentReplyButton1;
    @BindView(R2.id.icon_postingcontent_delete_reply_button1)
    Button iconPostingcontentdeleteReplyButton1;
    @BindView(R2.id.more_select_operation)
    LinearLayout moreSelectOperation;
    @BindView(R2.id.reply_progressbar)
    LinearLayout replyProgressbar;
    @BindView(R2.id.posting_input_comment_reply_edittext)
    EditText postingInputCommentReplyEdittext;
    @BindView(R2.id.posting_sendcomment_reply_button)
    Button postingSendcommentReplyButton;
    @BindView(R2.id.forum_posting_speaking_reply_comment)
    Button forumPostingSpeakingReplyComment;
    @BindView(R2.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R2.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R2.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R2.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R2.id.item_reply_layout)
    RelativeLayout itemReplyLayout;
    /**
     * Title of the first post, shown on the original-thread line; while null, the handler falls
     * back to the postTitle extra.
     */
    private String postTheme;
    /**
     * Id of the first post, sent as the parent post when replying; a value of 0 is sent as null
     * instead.
     */
    private int postThemeId;
    /**
     * Author id of the first post, compared with the reply's author to decide the thread-starter
     * label; stays 0 when the first post carries no author.
     */
    private int postUserId;

    /**
     * The reply being shown, from the topic extra or the tid lookup; most click actions
     * dereference it without a null check.
     */
    private Topic topic;
    /**
     * Like state read from the reply's server state, flipped after each successful like call and
     * handed back to the caller on back.
     */
    private boolean isZaned = false;
    /**
     * Read from the reply's state together with isBlackList; either flag being true blocks sending
     * a reply.
     */
    private boolean isForbidden = false;
    private boolean isBlackList = false;
    /**
     * The thread's opening post; it supplies the title, id, author and plate used for navigation
     * and replying.
     */
    private Topic firstTopic;


    /**
     * Created during activity construction, so it uses the main thread's looper; rendering
     * requested from initView or from the network callback therefore runs on the UI thread. Only
     * message 0 is handled, and it does nothing while topic is null.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (topic != null) {
                        // Restores any draft saved for this reply before the views are filled; the
                        // draft key needs topic's id.
                        getInstanceEdittext();

                        // Collects the nickname and labels, comma separated, into the author row's
                        // content description; e.g. nickname A who started the thread, has tag T
                        // and is moderator gives A,楼主,T,版主.
                        StringBuilder stringBuilder = new StringBuilder();

                        itemReplyThemeTextview.setText("原帖：" + (postTheme == null ? getIntent().getStringExtra("postTitle") : postTheme));
                        iconPostingcontentThemeReplyAppellationImageview.setImageResource(ToolUtil.getIconByGender(topic.getPostUser().getGender()));
                        iconPostingcontentThemeReplyAppellationTextview.setText(topic.getPostUser().getNickname());

                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(topic.getPostUser().getNickname());

                        iconPostingcontentLableReplyImage.setImageResource(ToolUtil.getLevelDrawble(topic.getPostUser().getLevel()));

                        // The thread-starter label shows only when the reply's author is also the
                        // first post's author.
                        if (postUserId == topic.getPostUser().getId()) {
                            iconPostingcontentLabelReplyButton.setText("楼主");
                            iconPostingcontentLabelReplyButton.setVisibility(View.VISIBLE);
                            iconPostingcontentLabelReplyButton.setBackgroundResource(R.drawable.shapewarn);

                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append("楼主");
                        } else {
                            iconPostingcontentLabelReplyButton.setVisibility(View.GONE);
                        }

                        String moderator = null;
                        // The maps are keyed by plate id; a null map or a missing entry makes the
                        // unboxing comparison throw NullPointerException, which is caught and
                        // leaves moderator null.
                        try {
                            if (topic.getPostUser().getId() == DMGroupApp.getModeratorMap().get(topic.getFid())) {
                                moderator = "版主";
                            } else if (topic.getPostUser().getId() == DMGroupApp.getMateModeratorMap().get(topic.getFid())) {
                                moderator = "副版主";
                            }
                        } catch (NullPointerException ignored) {

                        }

                        // Tag and moderator share one badge. With a tag, the badge shows only the
                        // tag and the moderator label goes only into the description. Without a
                        // tag, the moderator label fills the badge. With neither, the badge is
                        // hidden.
                        if (topic.getPostUser() != null && !TextUtils.isEmpty(topic.getPostUser().getTag())) {
                            iconPostingcontentTagThemeButton.setVisibility(View.VISIBLE);
                            iconPostingcontentTagThemeButton.setText(topic.getPostUser().getTag());

                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }

                            if (moderator != null) {
                                stringBuilder.append(topic.getPostUser().getTag()).append(",").append(moderator);
                            } else {
                                stringBuilder.append(topic.getPostUser().getTag());
                            }
                        } else if (moderator != null) {
                            iconPostingcontentTagThemeButton.setVisibility(View.VISIBLE);
                            iconPostingcontentTagThemeButton.setText(moderator);

                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }

                            stringBuilder.append(moderator);
                        } else {
                            iconPostingcontentTagThemeButton.setVisibility(View.GONE);
                        }
                        layoutPostingForumRepleItembuttom.setContentDescription(stringBuilder.toString());

                        // Only NORMAL replies show text, preferring the full content and falling
                        // back to the abstract when content is null; any other delete type shows
                        // the deleted notice.
                        if (topic.getDeleteType() == TopicDeleteType.NORMAL) {
                            iconPostingcontentThemeReplyContentTextview.setText(topic.getContent() == null ? topic.getAbstr() : topic.getContent());
                        } else {
                            iconPostingcontentThemeReplyContentTextview.setText("该评论已被删除");
                        }
                        iconPostingcontentThemeReplyContentShowtime.setText("评论发表于 " + ToolUtil.formatTime(topic.getCdate()));

                        // The delete button shows for the reply's own author, and the next check
                        // also shows it for moderators of the reply's plate and for admins.
                        if (ToolUtil.getUserId() != topic.getPostUser().getId()) {
                            iconPostingcontentdeleteReplyButton1.setVisibility(View.GONE);
                        } else {
                            iconPostingcontentdeleteReplyButton1.setVisibility(View.VISIBLE);
                        }
                        if (DMGroupApp.isModeratorOrMateModerator(topic.getFid()) || ToolUtil.isAdmin()) {
                            iconPostingcontentdeleteReplyButton1.setVisibility(View.VISIBLE);
                        }

                        // The nested-replies button is offered only when the reply has at least
                        // one reply of its own.
                        if (topic.getReplies() > 0) {
                            iconPostingcontentLookcontentReplyButton1.setVisibility(View.VISIBLE);
                        } else {
                            iconPostingcontentLookcontentReplyButton1.setVisibility(View.GONE);
                        }

                        // Swaps the loading view for the content once everything above is filled.
                        dialogLoading.setVisibility(View.GONE);
                        activityForumItemReplyLayout.setVisibility(View.VISIBLE);

                        // Without server state, the like button keeps its layout styling and all
                        // three flags stay false.
                        if (topic.getState() != null) {
                            isZaned = topic.getState().isZaned();
                            isBlackList = topic.getState().isBlacklist();
                            isForbidden = topic.getState().isForbidden();
                            iconPostingcontentClicklikebuttonReplyButton1.setText(isZaned ? "已赞" : "点赞");
                            iconPostingcontentClicklikebuttonReplyButton1.setTextColor(getResources().getColor(isZaned ? R.color.grey : R.color.warn));
                            iconPostingcontentClicklikebuttonReplyButton1.setBackground(isZaned ? getResources().getDrawable(R.drawable.shapebuttongrey) : getResources().getDrawable(R.drawable.shapebutton));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Layout resource for this screen, handed to SimpleActivity.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_forum_item_reply;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.forum_reply_content_details);
        setTitle(R.string.forum_reply_content_details);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        // Shows loading and hides the content until message 0 has rendered the reply.
        dialogLoading.setVisibility(View.VISIBLE);
        activityForumItemReplyLayout.setVisibility(View.GONE);

        // The firstTopic extra is required, since its title and id are read without a null check;
        // the topic extra is optional.
        firstTopic = (Topic) getIntent().getSerializableExtra("firstTopic");
        topic = (Topic) getIntent().getSerializableExtra("topic");
        postTheme = firstTopic.getTitle();
        if (firstTopic.getPostUser() != null) {
            postUserId = firstTopic.getPostUser().getId(); //获取发表这个评论的楼主ID
        }
        postThemeId = firstTopic.getId();

        // With no reply object, it is fetched by the tid extra, defaulting to 0; both paths end in
        // message 0.
        if (topic == null) {
            int tid = getIntent().getIntExtra("tid", 0);
            searchReplyContent(tid);
        } else {
            mHandle.sendEmptyMessage(0);
        }
    }

    /**
     * Looks up a reply by id and stores the first result in topic; every failure path shows a
     * toast and closes the screen.
     */
    private void searchReplyContent(int tId) {
        HttpMethods.getInstance().searchFloorReplyList(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error_delayed(ThemeReplyContentActivity.this, "网络故障，请检查是否联网！");
                finish();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                // RC_OK with items renders the first one, RC_OK with an empty or null list means
                // the reply is gone, and any other code shows the server's result text.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    if (queryResponse.getItems() != null && queryResponse.getItems().size() > 0) {
                        topic = queryResponse.getItems().get(0);
                        mHandle.sendEmptyMessage(0);
                    } else {
                        ToastUtils.error_delayed(ThemeReplyContentActivity.this, "此条评论已被删除，无法展示");
                        finish();
                    }
                } else {
                    ToastUtils.error_delayed(ThemeReplyContentActivity.this, queryResponse.getResult());
                    finish();
                }
            }
        }, ToolUtil.getToken(), tId, null, null);
    }

    /**
     * Saves the draft and returns the current like state under iszan with RESULT_OK before
     * closing.
     */
    @Override
    public void onBackPressed() {
        saveInstanceEdittext();
        Intent intent = new Intent();
        intent.putExtra(TOPIC_STATIC_ISZAN, isZaned);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Stores the trimmed input under REPLY_SAVEINSTANCE plus the reply id; it returns early when
     * no reply was loaded, because there is then no key.
     */
    private void saveInstanceEdittext() {
        if (topic == null) {
            return;
        }
        String content = ToolUtil.trimAllSpace(postingInputCommentReplyEdittext.getText().toString());
        // An empty draft clears the stored entry before the store call below writes the trimmed
        // text.
        if (TextUtils.isEmpty(content)) {
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.REPLY_SAVEINSTANCE + topic.getId());
        }
        ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.REPLY_SAVEINSTANCE + topic.getId(), content);
    }

    /**
     * Fills the input with the draft stored under this reply's key; it is called only from the
     * handler after topic is set.
     */
    private void getInstanceEdittext() {
        String content = ConversationSqlManager.querySharepreference(ConversationSqlManager.REPLY_SAVEINSTANCE + topic.getId());
        postingInputCommentReplyEdittext.setText(content);
    }

    /**
     * Request code INTENT_DELETE_TOPIC_FORBIDDEN is only used when opening FriendDetailsActivity from the author row. On
     * RESULT_OK the comment is deleted with the flag true, where the delete dialog passes false.
     * Admin rights take precedence over moderator rights.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plain user who is neither admin nor moderator of the reply's plate gets no action
        // here, even on RESULT_OK.
        if (requestCode == FriendDetailsActivity.INTENT_DELETE_TOPIC_FORBIDDEN && resultCode == RESULT_OK) {

            if (ToolUtil.isAdmin()) {
                ToolUtil.adminDeleteReply(ThemeReplyContentActivity.this, topic.getId(), true);
            } else if (DMGroupApp.isModeratorOrMateModerator(topic.getFid())) {
                ToolUtil.moderatorDeleteReply(ThemeReplyContentActivity.this, topic.getId(), true);
            }
        }
    }

    /**
     * Time of the last accepted send click, in milliseconds, used for the one-second debounce of
     * the send button.
     */
    private long lastClickTime = 0;

    /**
     * Single dispatcher for all bound buttons, branching on the clicked view's id.
     */
    @OnClick({R2.id.common_toolbar_icon, R2.id.item_reply_theme_textview, R2.id.layout_posting_forum_reple_itembuttom, R2.id.icon_postingcontent_discuss_reply_button1, R2.id.icon_postingcontent_clicklikebutton_reply_button1, R2.id.icon_postingcontent_delete_reply_button1, R2.id.icon_postingcontent_rewardbutton_reply_button1, R2.id.icon_postingcontent_copybutton_reply_button1, R2.id.icon_postingcontent_lookcontent_reply_button1, R2.id.icon_postingcontent_reportbutton_reply_button1, R2.id.posting_sendcomment_reply_button, R2.id.forum_posting_speaking_reply_comment})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {//头部返回操作
            // onBackPressed already saves the draft, sets the result and finishes.
            onBackPressed();
            finish();
        } else if (id == R.id.item_reply_theme_textview) {//主题跳转操作
            // Opens the thread's first post by its id.
            Intent intent = new Intent(this, ThemeContentActivity.class);
            intent.putExtra("postID", firstTopic.getId());
            startActivity(intent);
        } else if (id == R.id.layout_posting_forum_reple_itembuttom) {//点击头像进入详情
            // Tapping the own author row opens the profile for admins and the own posting list for
            // others; other authors open the detail screen for a result.
            if (topic.getPostUser().getId() == DMGroupApp.getClientUser().getUserId()) {
                if (ToolUtil.isAdmin()) {
                    Intent intent = new Intent(ThemeReplyContentActivity.this, PersonalProfileActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ThemeReplyContentActivity.this, ForumMyPostingActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(ThemeReplyContentActivity.this, FriendDetailsActivity.class);
                intent.putExtra("plateId", topic.getFid());
                intent.putExtra("user", topic.getPostUser());
                // The request code lets onActivityResult delete this reply when the detail screen
                // returns RESULT_OK.
                startActivityForResult(intent, FriendDetailsActivity.INTENT_DELETE_TOPIC_FORBIDDEN);
            }
        } else if (id == R.id.icon_postingcontent_discuss_reply_button1) {//点击评论操作
            // The field must be focusable and focused before the keyboard is shown, or the input
            // would not go to it.
            postingInputCommentReplyEdittext.setFocusable(true);
            postingInputCommentReplyEdittext.setFocusableInTouchMode(true);
            postingInputCommentReplyEdittext.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(postingInputCommentReplyEdittext, InputMethodManager.SHOW_IMPLICIT);
        } else if (id == R.id.icon_postingcontent_clicklikebutton_reply_button1) {//点击点赞操作
            // Blocks repeat taps with the progress view and a disabled button until the call
            // reports back.
            replyProgressbar.setVisibility(View.VISIBLE);
            iconPostingcontentClicklikebuttonReplyButton1.setEnabled(false);
            // Passes the reply id and the like state held before the toggle.
            ToolUtil.clickLikePost(ThemeReplyContentActivity.this, new CompleteInterface() {
                @Override
                public void getCompleteOk() {
                    // On both success and error, the button is re-enabled only one second later,
                    // so taps are spaced at least that far apart.
                    iconPostingcontentClicklikebuttonReplyButton1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replyProgressbar.setVisibility(View.GONE);
                            iconPostingcontentClicklikebuttonReplyButton1.setEnabled(true);
                        }
                    }, 1000);
                    // The local state flips only on success, then the button text, colour and
                    // background follow it.
                    isZaned = !isZaned;
                    iconPostingcontentClicklikebuttonReplyButton1.setText(isZaned ? "已赞" : "点赞");
                    iconPostingcontentClicklikebuttonReplyButton1.setTextColor(getResources().getColor(isZaned ? R.color.grey : R.color.warn));
                    iconPostingcontentClicklikebuttonReplyButton1.setBackgroundResource(isZaned ? R.drawable.shapebuttongrey : R.drawable.shapebutton);

                }

                @Override
                public void getCompleteError() {
                    iconPostingcontentClicklikebuttonReplyButton1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replyProgressbar.setVisibility(View.GONE);
                            iconPostingcontentClicklikebuttonReplyButton1.setEnabled(true);
                        }
                    }, 1000);
                }
            }, topic.getId(), isZaned);
        } else if (id == R.id.icon_postingcontent_rewardbutton_reply_button1) {//进入打赏页面
            // Records the reward event, then opens the reward screen for this reply's id.
            MobclickAgent.onEvent(ThemeReplyContentActivity.this, "Reward_Topic");
            Intent rewardIntent = new Intent(this, RewardActivity.class);
            rewardIntent.putExtra("postId", topic.getId());
            startActivity(rewardIntent);
        } else if (id == R.id.icon_postingcontent_copybutton_reply_button1) {//点击复制操作
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the raw content, not the abstract that the view may be showing.
            ClipData clip = ClipData.newPlainText("topic copy content", topic.getContent());
            cmb.setPrimaryClip(clip);
            ToastUtils.ok(ThemeReplyContentActivity.this, "复制成功");
        } else if (id == R.id.icon_postingcontent_reportbutton_reply_button1) {//点击举报操作
            // Records the report event, then opens the report screen for this reply's id.
            MobclickAgent.onEvent(ThemeReplyContentActivity.this, "Report_Floor");
            Intent reportIntent = new Intent(ThemeReplyContentActivity.this, ReportPostActivity.class);
            reportIntent.putExtra("postId", topic.getId());
            startActivity(reportIntent);
        } else if (id == R.id.icon_postingcontent_lookcontent_reply_button1) {//点击查看下一层评论操作
            // Opens the nested list with this reply as landTopic and the same first post, so the
            // list can show its context.
            Intent intent = new Intent(this, ThemeReplyListActivity.class);
            intent.putExtra("landTopic", topic);
            intent.putExtra("firstTopic", firstTopic);
            startActivity(intent);
        } else if (id == R.id.icon_postingcontent_delete_reply_button1) {//点击删除操作
            // The left button confirms the deletion and the right button cancels it.
            DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    cancel();

                    // Admin rights are checked first, then moderator rights for the reply's plate;
                    // anyone else deletes as the author with their token.
                    if (ToolUtil.isAdmin()) {
                        ToolUtil.adminDeleteReply(ThemeReplyContentActivity.this, topic.getId(), false);
                    } else if (DMGroupApp.isModeratorOrMateModerator(topic.getFid())) {
                        ToolUtil.moderatorDeleteReply(ThemeReplyContentActivity.this, topic.getId(), false);
                    } else {
                        ToolUtil.deletePost_Finish(ThemeReplyContentActivity.this, null, ToolUtil.getToken(), topic.getId(), false);
                    }
                }

                @Override
                public void onRightClick() {
                    // Cancel only closes the dialog and shows a notice.
                    cancel();
                    ToastUtils.info_delayed(ThemeReplyContentActivity.this, "已取消！");
                }
            };
            dmAlertDialog.showNormalStyle("确定", "取消", "确定要删除此评论吗？");
            dmAlertDialog.show();
        } else if (id == R.id.posting_sendcomment_reply_button) {//发表评论操作
            // The timestamp is taken before validation, so even a rejected send starts the
            // one-second window; e.g. an accepted click at 5000 ms ignores a click at 5600 ms and
            // accepts one at 6000 ms.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                lastClickTime = System.currentTimeMillis();
                MobclickAgent.onEvent(this, "Begin_Reply_Post");
                // 发表评论
                String reply_content = ToolUtil.trimAllSpace(postingInputCommentReplyEdittext.getText().toString());
                // Admins may reply only in plates where they are also moderator or assistant
                // moderator.
                if (ToolUtil.isAdmin() && !DMGroupApp.isModeratorOrMateModerator(firstTopic.getFid())) {
                    ToastUtils.info(ThemeReplyContentActivity.this, "您无权进行此操作");
                    return;
                }
                // Flags come from the reply's server state; both stay false when the state was
                // null.
                if (isBlackList || isForbidden) {
                    ToastUtils.info(this, "您无权进行此操作！");
                    return;
                }
                // Whitespace is stripped first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(reply_content)) {
                    ToastUtils.info(ThemeReplyContentActivity.this, "输入的内容不能为空");
                    return;
                }

                // The button stays disabled and the spinner stays visible until onCompleted or
                // onError resets them.
                postingSendcommentReplyButton.setEnabled(false);
                replyProgressbar.setVisibility(View.VISIBLE);
                Topic replyTopic = new Topic();
                replyTopic.setContent(reply_content);
                // Only the content is set on the new topic; the parent post id (0 sent as null),
                // the replied-to reply id and the token travel as separate call arguments.
                String json = JSON.toJSONString(replyTopic);

                /**网络请求  */
                HttpMethods.getInstance().searchResponse(new Subscriber<DataResponse<UserLog>>() {
                    @Override
                    public void onCompleted() {
                        // Resets the send controls after a delivered response, whatever its code.
                        postingSendcommentReplyButton.setEnabled(true);
                        replyProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the controls are reset
                        // here as well.
                        postingSendcommentReplyButton.setEnabled(true);
                        replyProgressbar.setVisibility(View.GONE);
                        ToastUtils.error(ThemeReplyContentActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(DataResponse<UserLog> dataResponse) {
                        // Success clears the input; other codes each map to their own toast, and
                        // unknown codes show the server's text.
                        if (dataResponse.getCode() == IResponseCode.RC_OK) {
                            postingInputCommentReplyEdittext.setText("");
                            MobclickAgent.onEvent(ThemeReplyContentActivity.this, "Begin_Reply_Post_Success");
                            UserLog userLog = dataResponse.getObject();
                            if (userLog != null) {
                                // With zero points a plain success toast appears; otherwise the
                                // toast includes the points credited. A null log shows no toast.
                                if (userLog.getPoints() == 0) {
                                    ToastUtils.ok(ThemeReplyContentActivity.this, "评论成功！");
                                } else {
                                    ToastUtils.ok(ThemeReplyContentActivity.this, String.format("评论成功！%s积分 已到账", userLog.getPoints()));
                                }
                            }
                        } else if (dataResponse.getCode() == 9214) {
                            ToastUtils.error(ThemeReplyContentActivity.this, "您无权评论该帖");
                        } else if (dataResponse.getCode() == 9200) {
                            ToastUtils.error(ThemeReplyContentActivity.this, "评论失败！评论内容应该是6-30000个字符");
                        } else if (dataResponse.getCode() == 9247) {
                            ToastUtils.info(ThemeReplyContentActivity.this, "该帖设置了不允许任何人评论哦！");
                        } else {
                            ToastUtils.error(ThemeReplyContentActivity.this, "评论失败, " + dataResponse.getResult());
                        }

                    }
                }, postThemeId == 0 ? null : postThemeId, json, topic.getId(), ToolUtil.getToken());
            }
        } else if (id == R.id.forum_posting_speaking_reply_comment) {//发表评论的语音操作
            // Opens the voice dialog; recognised text arrives through getResultString and errors
            // through Error.
            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String resultJson) {
                    // Recognised text replaces the whole input, and the cursor moves to its end.
                    postingInputCommentReplyEdittext.setText(resultJson);
                    postingInputCommentReplyEdittext.setSelection(resultJson.length());
                }

                @Override
                public void Error(String info) {
                    ToastUtils.error(ThemeReplyContentActivity.this, info);
                }
            };
            dmVoiceRecordingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated view fields and click handler to this activity once the superclass
        // onCreate returns.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
