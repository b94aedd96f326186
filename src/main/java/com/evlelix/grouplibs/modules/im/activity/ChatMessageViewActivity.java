/*
 * Shows the stored chat history with one contact, read from the local message database, and lets
 * the user clear that history. initView() reads the contact from the "user" extra, sets up the
 * list adapter and media player, and starts the first load. Each pull-down refresh calls
 * getListItem again with a larger window, as long as viewCount and allCount show that more rows
 * remain. getListItem rebuilds the shared list from a cursor, sorts it by time and scrolls to the
 * last entry. Clearing deletes the contact's messages and returns a result flag; the media player
 * is stopped in onStop and released in onDestroy.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.ChatMsgViewAdapter;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.entity.ChatMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatMessageViewActivity extends ListCommon2Activity {
    /**
     * Result extra key, set to true when the history was cleared, so the caller can read it from
     * the returned intent.
     */
    static final String CHATMESSAGEVIEW_CLEAR = "chatmessage_view_option";
    @BindView(R.id.forum_posting_speaking_reply_comment)
    Button forumPostingSpeakingReplyComment;
    @BindView(R.id.forum_posting_call_reply)
    Button forumPostingCallReply;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    private List<ChatMessage> list;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dmq_chat_main_list)
    ListView dmqChatMainList;
    @BindView(R.id.posting_input_comment_reply_edittext)
    EditText postingInputCommentReplyEdittext;
    @BindView(R.id.posting_sendcomment_reply_button)
    Button postingSendcommentReplyButton;
    @BindView(R.id.dmq_chatmain_layout)
    LinearLayout dmqChatmainLayout;
    private User mRecipientUser;
    private MediaPlayer mediaPlayer;
    private ChatMsgViewAdapter adapter;
    private int viewCount;//已经显示的聊天记录数
    private boolean isRefresh;
    private final int addCount = 20;//一页页数
    @BindView(R.id.item_reply_layout)
    RelativeLayout itemReplyLayout;
    @BindView(R.id.mic_image)
    ImageView micImage;
    @BindView(R.id.recording_hint)
    TextView recordingHint;
    @BindView(R.id.recording_container)
    RelativeLayout recordingContainer;
    @BindView(R.id.voice_rcd_hint_tooshort)
    LinearLayout voiceRcdHintTooshort;
    @BindView(R.id.chatmain_nofriend_textview)
    TextView chatmainNofriendTextview;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    /**
     * Total stored messages for the session; getListItem fills it on the first load.
     */
    private int allCount = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_dmq_chatmain;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before any @BindView field below is used, or those fields are still null.
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        setTitle("聊天记录");
        //获取传递过来的联系人
        mRecipientUser = (User) getIntent().getSerializableExtra("user");
        list = new ArrayList<>();
        //初始化变量
        mediaPlayer = new MediaPlayer();
        // Requires the "user" extra, since mRecipientUser is dereferenced here with no null check.
        adapter = new ChatMsgViewAdapter(this, list, mediaPlayer, mRecipientUser.getNickname(), mRecipientUser.getImId());
        dmqChatMainList.setAdapter(adapter);
        // The first load uses a window of one page (20), and each non-empty load widens it by 20.
        viewCount = addCount;
        //开启下拉刷新
        swiperefreshlayout.setEnabled(true);
        // Only pull-down refresh is used; push-to-load-more gets no listener.
        swiperefreshlayout.setOnPushLoadMoreListener(null);
        // The message input area is hidden, so this screen only views history.
        dmqChatmainLayout.setVisibility(View.GONE);
        commonToolbarIcon2.setImageResource(R.mipmap.icon_clear);
        commonToolbarIcon2.setContentDescription(getString(R.string.clear_message_button));
        commonToolbarTitle.setText("聊天记录");
        commonToolbarTitle.setTextSize(20);
        getListItem(mRecipientUser.getImId());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // More pages remain while the rows already shown (viewCount - addCount) are fewer than
        // allCount. With allCount 45: after the first load viewCount is 40, and 20 < 45, so
        // getListItem runs with 40. Then viewCount is 60 and 40 < 45, so it runs with 60. Then
        // viewCount is 80, 60 < 45 fails, and "no more" is shown.
        if ((viewCount - addCount) < allCount) {
            // Tells getListItem to end the refresh spinner once loading is done.
            isRefresh = true;
            getListItem(mRecipientUser.getImId());
        } else {
            ToolUtil.toastShow(this, "没有更多了");
            onRefreshComplete();
        }
    }

    /**
     * 从数据库里获取当前联系人聊天记录
     *
     * @param userImId
     */
    private void getListItem(String userImId) {
        // The query returns the newest viewCount rows, so each load rebuilds the list.
        list.clear();
        //利用对象ID 找到对应的会话
        long sessionId = ConversationSqlManager.querySessionIdForBySessionId(userImId);
        //利用会话ID 和每页条数、已显示条数取出一页聊天记录
        Cursor cursor = IMessageSqlManager.queryIMessageCursor(sessionId, addCount, viewCount);
        // Zero also means "not yet counted", so an empty session is counted again on every load.
        if (allCount == 0) {
            allCount = IMessageSqlManager.queryIMessageCursorCount(sessionId);
        }
        //当前用户id
        String userId = ToolUtil.getUserImId();
        //通过循环 把聊天记录 放制到聊天框中
        if (cursor != null && cursor.moveToFirst()) {
            // Each row becomes one ChatMessage. Text rows carry msg; voice rows also carry the
            // file path, URL and duration.
            do {
                //实列化聊天记录的实体类对象
                ChatMessage entity = new ChatMessage();
                //获取聊天记录的具体内容
                String content = cursor.getString(cursor.getColumnIndex("text"));
                //获取聊天人的id
                String im_Id = cursor.getString(cursor.getColumnIndex("sender"));
                //接收消息的时间
                String date = cursor.getString(cursor.getColumnIndex("createdTime"));
                //获取聊天记录的本地存储路径 如果有的话
                String localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                //获取聊天记录的网络存储路径 如果有的话
                String urlPath = cursor.getString(cursor.getColumnIndex("url"));
                //获取聊天记录的时长 如果有的话
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                // msgType holds an ECMessage.Type ordinal, so it is compared with ordinal(). A row
                // that is neither voice nor text is left with no message type.
                int contentType = cursor.getInt(cursor.getColumnIndex("msgType"));
                //判断 语音
                if (contentType == ECMessage.Type.VOICE.ordinal()) {
                    //设置 本地路径
                    entity.setFilePath(localPath);
                    //设置 网络路径
                    entity.setFileUrl(urlPath);
                    //设置 时长
                    entity.setVoiceTime(String.valueOf(duration));
                    //设置 是否读过
                    entity.setVoiceIsRead(true);
                    //设置 消息类型
                    entity.setMessageType(ChatMessage.MessageType.VOICE);
                }else if (contentType == ECMessage.Type.TXT.ordinal()){
                    entity.setMessageType(ChatMessage.MessageType.TEXT);
                }
                //自己发送的消息显示自己的头像 否则显示对方头像
                int icon;
                //判断 人对象的id
                if (im_Id.equals(userId)) {
                    //输入框
                    entity.setType(ChatMessage.Type.INPUT);
                    // Messages whose sender matches the logged-in user's IM id are INPUT and show
                    // the user's own icon.
                    icon = ToolUtil.getUserIcon();
                } else {
                    //输出框
                    entity.setType(ChatMessage.Type.OUTPUT);
                    // The contact's icon is picked from their gender, not from a stored avatar.
                    icon = ToolUtil.getIconByGender(mRecipientUser.getGender());
                }
                //设置 头像
                entity.setIcon(icon);
                //设置 时间
                entity.setDate(date);
                //判断 文字聊天是否为空
                if (content != null) {
                    //设置 文字聊天内容
                    entity.setMsg(content);
                }
                //添加进集合
                list.add(entity);
                //是否有下一个对象
            } while (cursor.moveToNext());
        }
        //释放对象
        if (cursor != null) {
            cursor.close();
        }
        // The spinner is stopped before sorting, and isRefresh is reset so a later non-refresh
        // load leaves the spinner alone.
        if (isRefresh) {
            isRefresh = false;
            onRefreshComplete();
        }
        // Rows come newest first, so they are put in ascending order by createdTime here. That
        // column must parse as a long, or the sort throws NumberFormatException.
        Collections.sort(list, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage lhs, ChatMessage rhs) {
                // Returns 1, -1 or 0 from a numeric comparison of the parsed dates; for example,
                // dates 2000 and 1000 give 1, which places 1000 first.
                if (Long.parseLong(lhs.getDate()) > Long.parseLong(rhs.getDate())) {
                    return 1;
                } else if (Long.parseLong(lhs.getDate()) < Long.parseLong(rhs.getDate())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // The loading overlay is hidden whether or not any rows came back.
        dialogLoading.setVisibility(View.GONE);
        // An empty result leaves viewCount unchanged and is reported through onRequestFail.
        if (list == null || list.size() <= 0) {
            onRequestFail();
        } else {
            // The window grows only after a non-empty load; the list then scrolls to its last
            // item, the newest message.
            viewCount += addCount;
            //绑定数据
            adapter.notifyDataSetChanged();
            // 定位 位置
            dmqChatMainList.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.common_toolbar_icon2) {
            // The left button confirms the clear; the right button only dismisses the dialog.
            DMAlertDialog dialog = new DMAlertDialog(ChatMessageViewActivity.this) {
                @Override
                public void onLeftClick() {
                    cancel();
                    // Deletes the stored messages for this contact, then closes the screen rather
                    // than reloading an empty list; the result tells the chat settings it was cleared.
                    IMessageSqlManager.deleteUserMessage(mRecipientUser.getImId());
                    ToastUtils.ok_delayed(ChatMessageViewActivity.this,"聊天记录已清空");
                    // The clear flag lets the caller tell a cleared history apart from a plain
                    // back press, which returns no flag.
                    setResult(RESULT_OK, new Intent().putExtra(CHATMESSAGEVIEW_CLEAR, true));
                    ChatMessageViewActivity.this.finish();
                }

                @Override
                public void onRightClick() {
                    cancel();
                }


            };
            dialog.setTitle("温馨提示");
            dialog.setRightButtonColor(R.color.link);
            dialog.setLeftButtonColor(R.color.warn);
            dialog.setDialogContent(" 清空后，您与该圈友的聊天记录将不可查询不可恢复，确认清空？");
            dialog.setLeftButtonText("清空");
            dialog.setRigthbuttonText("取消");
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // -1 is RESULT_OK, so a back press also reports success, but with no clear flag in the
        // intent.
        setResult(-1, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.stop() throws IllegalStateException when the player is in a state
                // that does not allow stopping; that exception is caught and logged.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; nulling the field marks it released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
