/*
 * Shows and edits one contact's chat settings: pinning, do-not-disturb, shielding, remark name,
 * blacklisting, deleting the friend and clearing the local chat history. The contact is named by
 * an IM id taken from the launching intent. initView calls getUserInfo, whose server lookup stores
 * the user and posts message 0 to mHandle; case 0 fills the header and calls getRelationShip,
 * which reads the app-wide relationship map or queries the server, and both paths post message 1
 * so getSwitch_status draws the switches. Each toggle sends the requested value to the server and
 * changes the local flags, the cached relationship and the icons only after an RC_OK reply. On
 * back, the flags, the remark name and whether history was cleared go back to the caller as the
 * result.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Relationship;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.main.ui.fragment.MainDmqMyFriendFragment;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * The switch_* fields hold this screen's copy of the server-side relationship; they drive both the
 * switch icons and the values sent in later requests.
 */
public class ChattingSettingActivity extends SimpleActivity {
    @BindView(R2.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R2.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R2.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R2.id.common_toolbar_title)
    TextView commonToolbarTitle;
    /**
     * Stays visible from initView until getSwitch_status hides it; if a lookup fails, only a toast
     * is shown and it stays visible.
     */
    @BindView(R2.id.dialog_layout)
    RelativeLayout dialogLoading;
    @BindView(R2.id.activity_chatting_top_image)
    ImageView activityChattingTopImage;
    @BindView(R2.id.activity_chatting_top_layout)
    RelativeLayout activityChattingTopLayout;
    @BindView(R2.id.activity_chatting_message_no_notify_image)
    ImageView activityChattingMessageNoNotifyImage;
    @BindView(R2.id.activity_chatting_message_no_notify_layout)
    RelativeLayout activityChattingMessageNoNotifyLayout;
    @BindView(R2.id.activity_rename_nickname)
    RelativeLayout activityRenameNickname;
    @BindView(R2.id.activity_rename_nickname_textview)
    TextView activityRenameNicknameTextview;
    @BindView(R2.id.activity_rename_nickname_image)
    ImageView activityRenameNicknameImage;
    @BindView(R2.id.activity_recomment_to_friend)
    RelativeLayout activityRecommentToFriend;
    @BindView(R2.id.activity_look_message_chatting)
    RelativeLayout activityLookMessageChatting;
    @BindView(R2.id.activity_clear_message_chatting)
    RelativeLayout activityClearMessageChatting;
    @BindView(R2.id.activity_user_shiled_image)
    ImageView activityUserShiledImage;
    @BindView(R2.id.activity_user_shiled)
    RelativeLayout activityUserShiled;
    @BindView(R2.id.user_details_layout)
    RelativeLayout userDetailsLayout;
    @BindView(R2.id.user_details_uid_maleimage1)
    ImageView userDetailsUidMaleimage1;
    @BindView(R2.id.user_details_uid_nickname)
    TextView userDetailsUidNickname;
    @BindView(R2.id.user_details_uid)
    TextView userDetailsUid;
    @BindView(R2.id.user_details_forbiddenlayout)
    LinearLayout userDetailsForbiddenLayout;
    @BindView(R2.id.user_details_forbiddenbutton)
    ImageButton userDetailsForbiddenButton;
    @BindView(R2.id.button_user_delete_friend)
    Button buttonUserDeleteFriend;
    @BindView(R2.id.button_user_forbidden_friend)
    Button buttonUserForbiddenFriend;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two child screens apart
     * by these values.
     */
    private final static int CHAT_MESSAGE_VIEW = 1;
    private final static int CAHT_REMARK_NAME = 2;
    /**
     * Set by the clear-history dialog or by the result from ChatMessageViewActivity; onBackPressed
     * reads it to choose result code 3 instead of 1.
     */
    private boolean bCleanedChatRecord=false;//是否已经清空过聊天记录

    /**
     * Taken from the first item of the user query; handler case 0 and every later request and
     * click handler read it.
     */
    private User user;
    /**
     * Copied from user.getId() in handler case 0 and stays 0 until then; it is the target id for
     * userOptions and every userRelation request.
     */
    private int uid;//获取好友的uid
    /**
     * Comes from the shared map or from the relation query, and stays null when that query returns
     * no rows; every update to the shared map is skipped while it is null.
     */
    private FriendRelationShip friendRelationShip;
    /**
     * All four start false and keep that value if no relationship is found; blacklist and
     * forbidden are also returned in onBackPressed.
     */
    private boolean switch_top_status, switch_notify_status, switch_blacklist_status, switch_forbidden_status;

    /**
     * Loaded from the relationship's nickname, replaced by RemarkNameActivity's result, sent with
     * every userOption call and returned on back.
     */
    private String remarkName;

    /**
     * USER_IMID is the extra key for RemarkNameActivity; USER_REMARKNAME serves both as an extra
     * key and as the action tag that userOption's success branch matches.
     */
    static final String USER_IMID = "user_IMID";
    static final String USER_REMARKNAME = "remarkname";

    /**
     * Read from the "userImId" intent extra; used for the lookup criteria, for local
     * message-database updates and for ToolUtil.clearRelationShip.
     */
    private String userImId;

    @Override
    protected int getContentView() {
        return R.layout.activity_chatting_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before the lines below, which touch the bound toolbar and loading
        // views.
        ButterKnife.bind(this);
        setTitle("聊天设置");
        commonToolbarTitle.setText(R.string.dmq_chatting_setting);
        dialogLoading.setVisibility(View.VISIBLE);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        // If the extra is absent this is null, and string concatenation in getUserInfo then puts
        // the literal text null into the criteria.
        userImId = getIntent().getStringExtra("userImId");
        getUserInfo();
    }

    private void getUserInfo() {
        // 转义单引号，避免拼接查询条件时被注入
        String safeImId = userImId == null ? null : userImId.replace("'", "''");
        // Example: an id of ab'c becomes ab''c, giving the criteria {alias}.imId = 'ab''c'.
        String criteria = "{alias}.imId = '" + safeImId + "'";

        // The reply arrives through the Subscriber; only a successful onNext moves the screen
        // forward, while failures just show a toast.
        HttpMethods.getInstance().queryuserlist(new Subscriber<QueryResponse<User>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(ChattingSettingActivity.this, "没有获得此用户的相关信息");
            }

            @Override
            public void onNext(QueryResponse<User> queryResponse) {
                // Only the first returned user is used; a non-OK code shows the server's result
                // text instead.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    if (queryResponse.getItems() != null && !queryResponse.getItems().isEmpty()) {
                        user = queryResponse.getItems().get(0);
                        if (user != null) {
                            // The view work happens in mHandle case 0; a Handler built with no
                            // Looper binds to the thread that creates it, which here is the one
                            // building the activity.
                            mHandle.sendEmptyMessage(0);
                        } else {
                            ToastUtils.error(ChattingSettingActivity.this, "没有获得此用户的相关信息");
                        }
                    } else {
                        ToastUtils.error(ChattingSettingActivity.this, "没有获得此用户的相关信息");
                    }
                } else {
                    ToastUtils.error(ChattingSettingActivity.this, queryResponse.getResult());
                }
            }
        }, ToolUtil.getToken(), null, criteria, null);

    }

    /**
     * Sends the full set of remark name, top and no-disturb flags (1 or 0) on every call, while
     * action names the one field the caller changed so the success branch knows what to flip.
     * Example: with pinning off and no-disturb on, tapping pin sends top=1, nodisturbing=1, action
     * TOP; on RC_OK, switch_top_status becomes true and the toast takes the top == 1 branch.
     */
    private void userOption(String remarkname, int top, int nodisturbing, String action) {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().userOptions(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(ChattingSettingActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    if ("TOP".equals(action)) {
                        // Flipping is correct here because the caller sent the inverse of the
                        // current flag.
                        switch_top_status = !switch_top_status;
                        activityChattingTopImage.setImageResource(switch_top_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        if (friendRelationShip != null) {
                            friendRelationShip.setTop(switch_top_status);
                            // The map is keyed by IM id and shared across the app, so later
                            // openings of this screen read the new value without a server query.
                            DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                            //修改数据库
                            IMessageSqlManager.updateTopMessage(userImId, switch_top_status);
                        }
                        // The message is picked from the requested value top, not from the flipped
                        // field; the two agree because the request was the negation.
                        ToastUtils.ok(ChattingSettingActivity.this, top == 1 ? "已置顶聊天" : "已取消置顶聊天");
                    } else if ("DISTURBING".equals(action)) {
                        switch_notify_status = !switch_notify_status;
                        activityChattingMessageNoNotifyImage.setImageResource(switch_notify_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        if (friendRelationShip != null) {
                            friendRelationShip.setNodisturbing(switch_notify_status);
                            DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                        }
                        ToastUtils.ok(ChattingSettingActivity.this, nodisturbing == 1 ? "已设置消息免打扰" : "已取消消息免打扰");
                    } else if (USER_REMARKNAME.equals(action)) {
                        // Sets a static flag on the friend-list fragment.
                        MainDmqMyFriendFragment.isMyFriendListRefresh = true;
                        // The text view gets the name as entered, even when empty; only after that
                        // is an empty name replaced by the user's nickname. So the message
                        // database and the value returned on back both hold the nickname.
                        activityRenameNicknameTextview.setText(remarkName);
                        if (TextUtils.isEmpty(remarkName))
                            remarkName = user.getNickname();
                        IMessageSqlManager.updateRemarkNameMessage(userImId, remarkName);
                        ToastUtils.ok(ChattingSettingActivity.this, "备注名修改成功！");

                    } else {
                        // An unrecognised action just shows the server's result text.
                        ToastUtils.ok(ChattingSettingActivity.this, apiResponse.getResult());
                    }

                } else {
                    ToastUtils.error(ChattingSettingActivity.this, apiResponse.getResult());
                }
            }
        }, uid, remarkname, nodisturbing, top, token);
    }

    /**
     * Sets accessibility descriptions from the current switch flags; getSwitch_status calls this
     * once the flags are loaded.
     */
    private void speakUISetting() {
        activityChattingTopLayout.setContentDescription("置顶聊天， 当前设置：" + (switch_top_status ? "开" : "关"));
        activityChattingMessageNoNotifyLayout.setContentDescription("消息免打扰， 当前设置： " + (switch_notify_status ? "开" : "关"));
        activityUserShiled.setContentDescription("屏蔽好友，当前设置： " + (switch_forbidden_status ? "开" : "关"));
    }


    /**
     * Uses the cached relationship if there is one; otherwise getUserOptionSetting fetches it from
     * the server.
     */
    private void getRelationShip() {
        friendRelationShip = DMGroupApp.getRelationShipMap().get(user.getImId());
        if (friendRelationShip == null) {
            getUserOptionSetting();
        } else {
            switch_top_status = friendRelationShip.isTop();
            switch_notify_status = friendRelationShip.isNodisturbing();
            switch_blacklist_status = friendRelationShip.isBlackList();
            switch_forbidden_status = friendRelationShip.isForbidden();

            // Posts message 1 on the cached path too, so both paths draw the switches through the
            // same handler case.
            mHandle.sendEmptyMessage(1);
        }
    }


    private void getUserOptionSetting() {

        String token = ToolUtil.getToken();
        // Uses the numeric user id, unquoted; for id 42 the criteria is {alias}.tid = 42.
        String creteria = "{alias}.tid = " + user.getId();
        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure no message 1 is posted, so the switches are not drawn and the loading
                // layout stays.
                ToastUtils.error(ChattingSettingActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<UserRelation> userOptionQueryResponse) {
                // With no rows, the flags keep their defaults and friendRelationShip stays null,
                // but message 1 is still posted so loading ends.
                if (null != userOptionQueryResponse.getItems() && userOptionQueryResponse.getItems().size() > 0) {
                    // The built relationship is cached in the shared map so the next opening skips
                    // this query.
                    friendRelationShip = IMInitialized.generateRelationship(userOptionQueryResponse);

                    DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                    switch_top_status = friendRelationShip.isTop();
                    switch_notify_status = friendRelationShip.isNodisturbing();
                    switch_blacklist_status = friendRelationShip.isBlackList();
                    switch_forbidden_status = friendRelationShip.isForbidden();

                }
                mHandle.sendEmptyMessage(1);
            }
        }, null, null, token, null, creteria, null);

    }

    /**
     * remarkName becomes null when there is no relationship, and the rename row then shows no
     * text.
     */
    private void getSwitch_status() {
        remarkName = friendRelationShip == null ? null : friendRelationShip.getNickname();
        activityUserShiledImage.setImageResource(switch_forbidden_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        activityChattingTopImage.setImageResource(switch_top_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        activityChattingMessageNoNotifyImage.setImageResource(switch_notify_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        activityRenameNicknameTextview.setText(remarkName);
        // The label is set to the same text whatever the blacklist flag holds.
        buttonUserForbiddenFriend.setText("加入黑名单");
        speakUISetting();
        dialogLoading.setVisibility(View.GONE);
    }

    /**
     * Message 0 means the user has loaded and message 1 means the relationship flags are ready; 0
     * always comes first, because case 0 is what starts loading the relationship.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // uid must be set here before any option or relation request, since those send
                    // this field.
                    uid = user.getId();

                    userDetailsUidNickname.setText(user.getNickname());
                    // Cleared until getSwitch_status fills in the remark name.
                    activityRenameNicknameTextview.setText("");
                    userDetailsUidMaleimage1.setImageResource(ToolUtil.getIconByGender(user.getGender()));
                    // A null signature is shown as an empty string.
                    userDetailsUid.setText(user.getSignature() == null ? "" : user.getSignature());
                    getRelationShip();

                    break;
                case 1:
                    getSwitch_status();
                    break;
            }
        }
    };

    /**
     * Result code 3 means the history was cleared and 1 means it was not; deleting or blacklisting
     * finish with code 2 and no data intent, without passing through here.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("black_list_option", switch_blacklist_status);
        data.putExtra("forbidden_option", switch_forbidden_status);
        data.putExtra("remark_name_option", remarkName);
        if (bCleanedChatRecord) {
            setResult(3, data);
        } else {
            setResult(1, data);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * The annotation uses R2 ids, as ButterKnife needs in library modules, while the body compares
     * view ids against the R.id values of the same views.
     */
    @OnClick({R2.id.common_toolbar_icon, R2.id.user_details_layout, R2.id.activity_chatting_top_layout
            , R2.id.activity_chatting_message_no_notify_layout, R2.id.activity_rename_nickname
            , R2.id.activity_recomment_to_friend, R2.id.activity_look_message_chatting, R2.id.activity_clear_message_chatting, R2.id.activity_user_shiled
            , R2.id.button_user_delete_friend, R2.id.button_user_forbidden_friend})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (viewId == R.id.user_details_layout) {
            Intent intent = new Intent(this, com.evlelix.grouplibs.modules.im.activity.FriendDetails2Activity.class);
            intent.putExtra("user", user);
            intent.putExtra(USER_REMARKNAME, remarkName);
            startActivity(intent);
        } else if (viewId == R.id.activity_chatting_top_layout) {
            // Sends the inverse of the current pin flag with no-disturb unchanged; example: pinned
            // and quiet off sends top=0, nodisturbing=0.
            userOption(remarkName, switch_top_status ? 0 : 1, switch_notify_status ? 1 : 0, "TOP");
        } else if (viewId == R.id.activity_chatting_message_no_notify_layout) {
            // Sends the inverse of the current no-disturb flag with the pin flag unchanged.
            userOption(remarkName, switch_top_status ? 1 : 0, switch_notify_status ? 0 : 1, "DISTURBING");
        } else if (viewId == R.id.activity_rename_nickname) {
            Intent intent2 = new Intent(this, com.evlelix.grouplibs.modules.im.activity.RemarkNameActivity.class);
            intent2.putExtra(USER_IMID, userImId);
            // The chosen name comes back in onActivityResult, which then sends it to the server.
            startActivityForResult(intent2, CAHT_REMARK_NAME);
        } else if (viewId == R.id.activity_recomment_to_friend) {
            // Records an analytics event through MobclickAgent before opening MainActivity with
            // the user and the recommend flags.
            MobclickAgent.onEvent(ChattingSettingActivity.this, "Recommend_To_Friends");
            Intent intent = new Intent(ChattingSettingActivity.this, MainActivity.class);
            intent.putExtra("IS_REPLACE_MODERATOR", true);
            intent.putExtra("isRecommendFunc", true);  //标记：推荐功能
            intent.putExtra("user", user);
            startActivity(intent);
        } else if (viewId == R.id.activity_look_message_chatting) {
            Intent chatMessageView = new Intent(this, ChatMessageViewActivity.class);
            chatMessageView.putExtra("user", user);
            // This child may report a cleared history, which onActivityResult copies into
            // bCleanedChatRecord.
            startActivityForResult(chatMessageView, CHAT_MESSAGE_VIEW);
        } else if (viewId == R.id.activity_clear_message_chatting) {
            //清空与好友的消息
            DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                // Deletes the messages only from the local message database; no server call is
                // made.
                @Override
                public void onLeftClick() {
                    // 清空聊天记录
                    IMessageSqlManager.deleteUserMessage(user.getImId());
                    bCleanedChatRecord = true;
                    cancel();
                    ToastUtils.ok(ChattingSettingActivity.this, "消息记录清空成功");
                }

                @Override
                public void onRightClick() {
                    cancel();
                }

            };
            dmAlertDialog.setTitle("温馨提示");
            dmAlertDialog.setRightButtonColor(R.color.link);
            dmAlertDialog.setLeftButtonColor(R.color.warn);

            dmAlertDialog.setDialogContent("清空后，您与圈友的所有聊天记录将不可查询不可恢复，确定清空？");
            dmAlertDialog.setLeftButtonText("清空");
            dmAlertDialog.setRigthbuttonText("取消");
            dmAlertDialog.show();
        } else if (viewId == R.id.activity_user_shiled) {
            // Passes the current flag; reviseForbiddenShip sends its inverse.
            reviseForbiddenShip(switch_forbidden_status);
        } else if (viewId == R.id.button_user_delete_friend) {
            //删除好友
            if (VoIPCallActivity.getCurrentMessage() != null && VoIPCallActivity.getCurrentMessage().isDuringCall()) {
                // Deleting is refused while VoIPCallActivity reports a call in progress.
                ToastUtils.info(this, "请先挂断电话后再进行该操作");
            } else {
                DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                    @Override
                    public void onLeftClick() {
                        // Uses the uid field set in handler case 0.
                        deleteFriendRelationship(uid);
                        cancel();
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }

                };

                dmAlertDialog.setTitle("温馨提示");
                dmAlertDialog.setRigthbuttonText("取消");
                dmAlertDialog.setLeftButtonText("删除");
                dmAlertDialog.setRightButtonColor(R.color.link);
                dmAlertDialog.setLeftButtonColor(R.color.warn);

                dmAlertDialog.setDialogContent(" 删除好友后将看不见对方的动态了，是否确定删除？");
                dmAlertDialog.show();
            }
        } else if (viewId == R.id.button_user_forbidden_friend) {
            if (VoIPCallActivity.getCurrentMessage() != null && VoIPCallActivity.getCurrentMessage().isDuringCall()) {
                ToastUtils.info(this, "请先挂断电话后再进行该操作");
            } else {
                //加入黑名单
                if (switch_blacklist_status) {
                    // When the local flag already shows the contact blacklisted, no dialog opens
                    // and no request is sent.
                    ToastUtils.info(this, "此人已经是黑名单状态了,不可重复拉黑");
                } else {
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                        @Override
                        public void onLeftClick() {
                            // The dialog is closed first; the request then disables the button
                            // until it ends.
                            cancel();
                            blackListFriendRelationship();
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                        }

                    };
                    dmAlertDialog.setTitle("温馨提示");
                    dmAlertDialog.setRigthbuttonText("取消");
                    dmAlertDialog.setLeftButtonText("确定拉黑");
                    dmAlertDialog.setRightButtonColor(R.color.link);
                    dmAlertDialog.setLeftButtonColor(R.color.warn);
                    dmAlertDialog.setDialogContent("加入黑名单后，将不会收到与此人的任何消息，对方也不能再评论我的帖子等，确认要将此人加入黑名单？");
                    dmAlertDialog.show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches act only on RESULT_OK, so a cancelled child screen leaves the state
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAHT_REMARK_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                remarkName = data.getStringExtra("remarkname");
                // Re-sends the current pin and no-disturb flags unchanged, tagged USER_REMARKNAME
                // so the success branch updates the text and the database.
                userOption(remarkName, switch_top_status ? 1 : 0, switch_notify_status ? 1 : 0, USER_REMARKNAME);
            }
        } else if (requestCode == CHAT_MESSAGE_VIEW) {
            // If the extra is missing, the current value is kept.
            if (resultCode == Activity.RESULT_OK) {
                //清空消息记录
                bCleanedChatRecord = data.getBooleanExtra("chatmessage_view_option",bCleanedChatRecord);
            }

        }
    }


    //删除好友关系
    private void deleteFriendRelationship(int uid) {
        // Sends relation FRIEND with value 0 for the given uid. On RC_OK it marks the cached
        // relationship as no longer a friend, clears the stored relationship through ToolUtil,
        // sets result 2 and finishes; any other code only shows the server's text.
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().userRelation(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(ChattingSettingActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    if (friendRelationShip != null) {
                        friendRelationShip.setFriend(false);
                        DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                    }
                    ToolUtil.clearRelationShip(userImId);
                    ToastUtils.ok_delayed(ChattingSettingActivity.this, "已删除好友");
                    // Result code 2 goes back with no data, unlike the intent built in
                    // onBackPressed.
                    setResult(2);
                    finish();
                } else {
                    ToastUtils.error(ChattingSettingActivity.this, apiResponse.getResult());
                }
            }
        }, Relationship.FRIEND.name(), 0, token, uid);
    }

    //加入黑名单
    private void blackListFriendRelationship() {

        // The button stays disabled while the request runs; onCompleted or onError turns it back
        // on.
        buttonUserForbiddenFriend.setEnabled(false);
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().userRelation(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
                buttonUserForbiddenFriend.setEnabled(true);

            }

            @Override
            public void onError(Throwable e) {
                buttonUserForbiddenFriend.setEnabled(true);

                ToastUtils.error(ChattingSettingActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                // On RC_OK it sets the local blacklist flag and the cached relationship, clears
                // the stored relationship and finishes with result 2.
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    buttonUserForbiddenFriend.setText("加入黑名单");
                    switch_blacklist_status = true;
                    if (friendRelationShip != null) {
                        friendRelationShip.setBlackList(true);
                        DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                    }
                    ToolUtil.clearRelationShip(userImId);
                    ToastUtils.ok_delayed(ChattingSettingActivity.this, "已拉黑此人，拉黑后将不会收到与此人的任何消息，也不能再评论我的帖子相关， 您可以在隐私设置中解除拉黑");
                    setResult(2);
                    finish();
                } else {
                    ToastUtils.error(ChattingSettingActivity.this, apiResponse.getResult());
                }
            }
        }, Relationship.BLACKLIST.name(), 1, token, uid);
    }

    //屏蔽朋友
    private void reviseForbiddenShip(boolean status) {

        // status is the current shielded flag: true sends value 0 to unshield and false sends 1 to
        // shield. The toast text is picked from this old value, so it describes the new state.
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().userRelation(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(ChattingSettingActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    // The flag is flipped only after success, which keeps it matching the server.
                    switch_forbidden_status = !switch_forbidden_status;
                    activityUserShiledImage.setImageResource(switch_forbidden_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);

                    if (friendRelationShip != null) {
                        friendRelationShip.setForbidden(switch_forbidden_status);
                        DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                    }
                    ToastUtils.ok(ChattingSettingActivity.this, status ? "已取消屏蔽此人" : "已屏蔽此人，屏蔽后将不再收到对方发给我的聊天消息");
                } else {
                    ToastUtils.error(ChattingSettingActivity.this, apiResponse.getResult());
                }
            }
        }, Relationship.FORBIDDEN.name(), status ? 0 : 1, token, uid);
    }

}
