/*
 * Shows another user's profile, passed in as a serialized User extra, and offers actions that
 * depend on whether that user is already a friend. Setup fills the profile views from the User,
 * shows a loading overlay and queries the FRIEND relation list, filtered to that user's id. The
 * reply sets isFriend and posts to mHandle, which relabels the two action buttons and hides the
 * overlay. Clicks then open the user's posts, a chat, a voice call or the add-friend verification
 * screen, choosing between the last two by the same isFriend flag.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMyPostingActivity;
import com.evlelix.grouplibs.modules.im.help.ChatMassageHelp;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import rx.Subscriber;

/**
 * 用户详情
 */

public class FriendDetails2Activity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.user_details_layout)
    RelativeLayout userDetailsLayout;
    @BindView(R.id.user_details_uid_maleimage1)
    ImageView userDetailsUidMaleimage1;
    @BindView(R.id.user_details_uid_nickname)
    TextView userDetailsUidNickname;
    @BindView(R.id.user_details_uid)
    TextView userDetailsUid;
    @BindView(R.id.activity_user_friend_level_image)
    ImageView activityUserFriendLevelImage;
    @BindView(R.id.activity_user_friend_level_image2)
    Button activityUserFriendLevelImage2;
    @BindView(R.id.activity_user_friend_level)
    RelativeLayout activityUserFriendLevel;
    @BindView(R.id.user_details_uid_quan)
    TextView userDetailsUidQuan;
    @BindView(R.id.user_details_uid_maleimage2)
    ImageView userDetailsUidMaleimage2;
    @BindView(R.id.activity_user_source_textview)
    TextView activityUserSourceTextview;
    @BindView(R.id.activity_user_source)
    RelativeLayout activityUserSource;
    @BindView(R.id.activity_user_longitude_layout)
    RelativeLayout activityUserLongitudeLayout;
    @BindView(R.id.activity_user_longitude_textview)
    TextView activityUserLongitudeTextview;
    @BindView(R.id.activity_user_newyear_textview)
    TextView activityUserNewyearTextview;
    @BindView(R.id.activity_user_newyear)
    RelativeLayout activityUserNewyear;
    @BindView(R.id.activity_user_ta_post)
    RelativeLayout activityUserTaPost;
    @BindView(R.id.button_user_sendmessage)
    Button buttonUserSendmessage;
    @BindView(R.id.button_user_tele_message)
    Button buttonUserTeleMessage;
    /**
     * Comes from the user extra. updateInitView and each click branch except back dereference it,
     * so the extra is required.
     */
    private User user;
    /**
     * False until the relation query answers, and it stays false when the query fails, so the
     * screen then offers the non-friend actions.
     */
    private boolean isFriend;

    @Override
    protected int getContentView() {
        return R.layout.activity_friend_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before the toolbar and profile views are touched.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.dmq_add_friend_userdetils);
        setTitle(R.string.dmq_add_friend_userdetils);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Hidden only by mHandle. On a network error a message is sent too, so the overlay is
        // hidden.
        dialogLoading.setVisibility(View.VISIBLE);

        user = (User) getIntent().getSerializableExtra("user");
        updateInitView();
    }

    private void updateInitView() {

        String remarkname = getIntent().getStringExtra("remarkname");

        // A remarkname extra, when present, replaces the nickname on this line. The nickname line
        // below always shows the real nickname.
        userDetailsUidNickname.setText(remarkname==null?user.getNickname():remarkname);

        userDetailsUidMaleimage1.setImageResource(ToolUtil.getIconByGender(user.getGender()));
        ToolUtil.getIconShowByGender(userDetailsUidMaleimage2, user.getGender());
        // A group id of 0 shows the label with nothing after it, rather than a 0.
        String uidNumber = user.getGroupid() == 0 ? "" : String.valueOf(user.getGroupid());
        userDetailsUidQuan.setText("圈号：" + uidNumber);
        userDetailsUid.setText("昵称：" + user.getNickname());

        String signature = user.getSignature() == null ? "" : user.getSignature();
        activityUserSourceTextview.setText(signature);
        activityUserLongitudeTextview.setText(user.getProvinceAndCity());
        String birthday = ToolUtil.formatTimeWithoutHM(user.getBirthday());
        activityUserNewyearTextview.setText(birthday);
        activityUserFriendLevelImage.setImageResource(ToolUtil.getLevelDrawble(user.getLevel()));
        activityUserFriendLevelImage2.setText(user.getTitle());

        // These descriptions repeat the displayed values for screen readers, since each row is a
        // layout rather than a single text view.
        activityUserFriendLevel.setContentDescription("等级：" + user.getLevel() + "级，头衔：" + user.getTitle());
        activityUserLongitudeLayout.setContentDescription("地区：" + user.getProvinceAndCity());
        activityUserNewyear.setContentDescription("出生年月：" + birthday);
        activityUserSource.setContentDescription("个性签名：" + signature);
        // The relation lookup starts only after the profile is drawn, and the overlay stays
        // visible until it answers.
        isFriendNoAdd(user.getId());

    }

    /**
     * 查询是否是好友关系
     *
     * @param id 用户 id
     */
    private void isFriendNoAdd(int id) {

        String token = ToolUtil.getToken();
        // Restricts the relation query to records whose tid is this user's id.
        String criteria = "{alias}.tid = " + id;

        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(FriendDetails2Activity.this, "网络故障，请检查是否联网！");
                // Sending the message even on failure is what removes the loading overlay;
                // isFriend keeps its previous value.
                mHandle.sendEmptyMessage(1);
            }

            @Override
            public void onNext(QueryResponse<UserRelation> query) {

                // A successful reply with at least one item counts as a friend. Any other code, or
                // an empty list, gives false.
                isFriend = (query.getCode() == IResponseCode.RC_OK && query.getItems().size() > 0) ? true : false;

                mHandle.sendEmptyMessage(1);
            }
        }, Relationship.FRIEND.name(), null, token, null, criteria, null);
    }

    /**
     * The subscriber's callbacks reach the views only through this handler, which is bound to the
     * main thread's looper when the activity is constructed. The message's what value is never
     * read.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (isFriend) {
                buttonUserSendmessage.setText("发送消息");
                buttonUserTeleMessage.setText("电话聊天");
            } else {
                buttonUserSendmessage.setText("打招呼");
                buttonUserTeleMessage.setText("加好友");
            }
            dialogLoading.setVisibility(View.GONE);
        }
    };

    @OnClick({R.id.common_toolbar_icon, R.id.activity_user_ta_post, R.id.button_user_sendmessage, R.id.button_user_tele_message})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            this.onBackPressed();
        } else if (id == R.id.activity_user_ta_post) {
            Intent intent = new Intent(this, ForumMyPostingActivity.class);
            intent.putExtra("userId", user.getId());
            intent.putExtra("username", user.getNickname());
            startActivity(intent);
        } else if (id == R.id.button_user_sendmessage) { //发送消息
            Intent intent2 = new Intent(this, ChattingMainActivity.class);
            intent2.putExtra("user", user);
            // The chat screen receives 1 for a friend and 2 otherwise.
            int status = isFriend ? 1 : 2;
            intent2.putExtra("friend_status_option", status);
            startActivity(intent2);
        } else if (id == R.id.button_user_tele_message) {//电话聊天
            if (isFriend) {
                // A call that is still in progress blocks a new one. When there is no current
                // message, the call goes ahead.
                if (VoIPCallActivity.getCurrentMessage() != null && VoIPCallActivity.getCurrentMessage().isDuringCall()) {
                    ToastUtils.info(this, "请先挂断电话后再进行该操作");
                } else {
                    Intent intent1 = new Intent(this, VoIPCallActivity.class);
                    intent1.putExtra("user", user);
                    intent1.putExtra("isVoipIn", true);
                    // The call is placed through ChatMassageHelp, using the target's IM id and the
                    // client user's gender name and user name, before the call screen opens.
                    ChatMassageHelp.getInstance().call(user.getImId(),DMGroupApp.getClientUser().getGender().name(),DMGroupApp.getClientUser().getUserName());
                    startActivity(intent1);
                }
            } else {// 加好友并验证
                Intent intent1 = new Intent(this, AddFriendVerificationActivity.class);
                intent1.putExtra("user", user);
                // Opened for a result under request code 2.
                startActivityForResult(intent1, 2);
            }
        }
    }
}
