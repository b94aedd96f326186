/*
 * Shows another user's profile and the actions the current account may take on them: chatting,
 * adding as a friend or calling, blocking, and, for admins and section moderators, muting and
 * banning. initView reads the intent extras and starts the user query. Each HTTP result arrives in
 * an rx Subscriber. The user query posts message 0 to mHandle, which fills the views and then
 * starts the relationship query (which posts message 1) and the role checks that decide which
 * action rows are visible. The boolean flags for friend, block, mute and ban state are shared by
 * the click handlers, the activity results and getSpeakStatusChange. getSpeakStatusChange rebuilds
 * the accessibility descriptions from those flags after each change.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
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
import com.elvator.enumrate.UserType;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserFriendApplicantSource;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMyPostingActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ForbiddenSettingActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;
import com.evlelix.grouplibs.modules.im.help.ChatMassageHelp;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscriber;

/**
 * 搜索附近/同城/同校好友详情页
 */
public class FriendDetailsActivity extends SimpleActivity {


    /**
     * Request code used when opening AddFriendVerificationActivity from the add-friend button.
     */
    static final int RESULT_ADDFRIEND = 2;
    /**
     * Request code for ForbiddenSettingActivity; when it returns RESULT_OK, onActivityResult flips
     * isForbidden or closes this screen.
     */
    public static final int RESULT_FRIEND_FORBIDDEN = 3; //禁言
    public static final int INTENT_DELETE_TOPIC_FORBIDDEN = 205; //删除主题
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.user_details_layout)
    RelativeLayout userDetailsLayout;
    @BindView(R.id.user_details_uid_maleimage1)
    ImageView userDetailsUidMaleimage1;
    @BindView(R.id.user_details_uid_maleimage2)
    ImageView userDetailsUidMaleimage2;
    @BindView(R.id.user_details_uid_nickname)
    TextView userDetailsUidNickname;
    @BindView(R.id.user_details_uid)
    TextView userDetailsUid;
    @BindView(R.id.activity_user_shiled_image)
    ImageView activityUserShiledImage;
    @BindView(R.id.activity_user_forbidden_image)
    ImageView activityUserForbiddenImage;
    @BindView(R.id.activity_user_vsuser_image)
    ImageView activityUserVsuserImage;
    @BindView(R.id.activity_user_friend_level_image2)
    Button activityUserFriendLevelImage2;
    @BindView(R.id.activity_user_friend_level_image)
    ImageView activityUserFriendLevelImage;
    @BindView(R.id.activity_user_friend_level)
    RelativeLayout activityUserFriendLevel;
    @BindView(R.id.activity_user_longitude_textview)
    TextView activityUserLongitudeTextview;
    @BindView(R.id.activity_user_longitude_layout)
    RelativeLayout activityUserLongitudeLayout;
    @BindView(R.id.activity_user_newyear_textview)
    TextView activityUserNewyearTextview;
    @BindView(R.id.activity_user_newyear)
    RelativeLayout activityUserNewyear;
    @BindView(R.id.activity_user_source_textview)
    TextView activityUserSourceTextview;
    @BindView(R.id.activity_user_source)
    RelativeLayout activityUserSource;
    @BindView(R.id.activity_ta_post)
    RelativeLayout activityTapost;
    @BindView(R.id.button_user_say_hollow)
    Button buttonUserSayHollow;
    @BindView(R.id.button_user_add_friend)
    Button buttonUserAddFriend;
    @BindView(R.id.activity_user_shiled)
    RelativeLayout activityUserShiled;

    @BindView(R.id.user_details_forbidden_button)
    ImageButton userDetailsForbiddenButton;
    @BindView(R.id.user_details_forbidden_layout)
    LinearLayout userDetailsForbiddenLayout;
    @BindView(R.id.activity_user_forbidden)
    RelativeLayout activityUserForbidden;
    @BindView(R.id.activity_user_vsuser)
    RelativeLayout activityUserVsuser;
    /**
     * Filled by the relationship query; it decides whether the add-friend button starts a voice
     * call or the add-friend verification flow.
     */
    private boolean isFriend;
    /**
     * Decoded from the integer "source" extra by getSource; it is shown in the profile and passed
     * by name to the add-friend screen.
     */
    private UserFriendApplicantSource source;
    /**
     * Starts as the serialized User from the intent and is replaced by the first result of
     * getUserMessage before any view is filled.
     */
    private User user;
    /**
     * A value of 0 means the screen was not opened from inside a section; a non-zero value enables
     * the moderator and mute logic and is sent with mute requests.
     */
    private int plateId;

    /**
     * Stays null until the relationship query returns rows; the block toggle writes back to the
     * shared relationship map only when it is non-null.
     */
    private FriendRelationShip friendRelationShip;
    /**
     * Block state, sent to the server as the FORBIDDEN relation; this is distinct from the section
     * mute held in isForbidden.
     */
    private boolean switch_forbidden_status; // 屏蔽状态
    private boolean isForbidden;  //禁言状态
    private boolean isVsuser;  //封号状态
    /**
     * Set only in onCompleted of the mute query; an RxJava stream that ends in onError never calls
     * onCompleted, so a failed query leaves it false.
     */
    private boolean isFind; //是否已查询过禁言状态

    @Override
    protected int getContentView() {
        return R.layout.activity_user_details;
    }

    /**
     * ButterKnife must bind before any view field is touched; the loading overlay stays visible
     * until judgeMeIsAdmin or judgeOppositeIsAdmin hides it.
     */
    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        this.commonToolbarTitle.setText(R.string.dmq_add_friend_userdetils);
        setTitle(R.string.dmq_add_friend_userdetils);
        this.commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        activityUserForbidden.setVisibility(View.GONE);
        activityUserVsuser.setVisibility(View.GONE);
        // The default of 0 puts the screen in the not-in-section mode.
        plateId = getIntent().getIntExtra("plateId", 0);
        user = (User) getIntent().getSerializableExtra("user");
        // When the extra is missing, 0 is used, which getSource maps to ONLINE_SEARCHES.
        source = getSource(getIntent().getIntExtra("source", 0));
        getUserMessage();

    }

    /**
     * 判断当前用户是否为管理员
     * <p>
     * 如果是管理员，则隐藏打招呼/加好友按钮，展示封号操作，在版块内时展示禁言操作
     */
    private void judgeMeIsAdmin() {
        // For a non-admin viewer nothing changes here except that the loading overlay is hidden at
        // the end.
        if (ToolUtil.isAdmin()) {
            if (plateId == 0) { //不在版块内
                activityUserForbidden.setVisibility(View.GONE);
            } else {  //在版块内
                // Avoids starting a second mute query once one has completed.
                if (!isFind) { //未查询过
                    getUserIsShiled();
                }
                activityUserForbidden.setVisibility(View.VISIBLE);
            }
            buttonUserSayHollow.setVisibility(View.GONE);
            buttonUserAddFriend.setVisibility(View.GONE);
            // 管理员可以封号/解除封号
            activityUserVsuser.setVisibility(View.VISIBLE);
            getSpeakStatusChange();
            // The ban switch is shown on and isVsuser set to true only when user.isVs() returns
            // false; otherwise isVsuser keeps its current value.
            boolean isVs = user.isVs();
            if (!isVs) {
                this.isVsuser = true;
                activityUserVsuserImage.setImageResource(R.mipmap.icon_switch_on);
            }
        }
        dialogLoading.setVisibility(View.GONE);
    }

    /**
     * 判断，对方为管理员时，不展示相应的功能。
     */
    private void judgeOppositeIsAdmin() {
        // If the target is an admin or super admin, every action row and both buttons are hidden
        // and the viewer's own admin check is skipped.
        if (user.getUt() == UserType.ADMIN || user.getUt() == UserType.SADMIN) {
            activityUserForbidden.setVisibility(View.GONE);
            activityUserShiled.setVisibility(View.GONE);
            activityUserVsuser.setVisibility(View.GONE);
            buttonUserSayHollow.setVisibility(View.GONE);
            buttonUserAddFriend.setVisibility(View.GONE);
            dialogLoading.setVisibility(View.GONE);
            return;
        }
        judgeMeIsAdmin();
    }

    private void updateModeratorForbiddenEnter() {
        // Relies on the moderator data already cached in DMGroupApp for this section;
        // getModeratorId fills that cache when it is missing.
        if (DMGroupApp.isModeratorOrMateModerator(plateId)) { //是管理员 /版主 / 副版主
            // If the section's moderator entry is the target user, the mute row is hidden, so a
            // moderator never sees a mute action on that entry.
            if (DMGroupApp.getModeratorMap().get(plateId) != null && DMGroupApp.getModeratorMap().get(plateId) == user.getId()) {
                activityUserForbidden.setVisibility(View.GONE);
            } else {
                // The mute row shows the off switch until getUserIsShiled returns; the ban row is
                // hidden, and the chat buttons are restored for moderators.
                activityUserForbidden.setVisibility(View.VISIBLE);
                activityUserVsuser.setVisibility(View.GONE);
                buttonUserSayHollow.setVisibility(View.VISIBLE);
                buttonUserAddFriend.setVisibility(View.VISIBLE);
                activityUserForbiddenImage.setImageResource(R.mipmap.icon_switch_off);
                //查询是否被禁言
                getUserIsShiled();
            }
        } else {
            activityUserForbidden.setVisibility(View.GONE);
        }
        // Always continues to judgeOppositeIsAdmin, which can still hide rows shown above if the
        // target is an admin.
        judgeOppositeIsAdmin();
    }

    /**
     * Maps the intent code to a source: 0 ONLINE_SEARCHES, 1 NEARBY, 2 LOCAL_CITY, 3
     * ONLINE_FRUEND, 4 LOCAL_SCHOOL. Because default falls through into case 0, any other code,
     * for example 7, yields ONLINE_SEARCHES.
     */
    private UserFriendApplicantSource getSource(int sourceId) {
        UserFriendApplicantSource source;
        switch (sourceId) {
            default:
            case 0:
                source = UserFriendApplicantSource.ONLINE_SEARCHES;
                break;
            case 1:
                source = UserFriendApplicantSource.NEARBY;
                break;
            case 2:
                source = UserFriendApplicantSource.LOCAL_CITY;
                break;
            case 3:
                source = UserFriendApplicantSource.ONLINE_FRUEND;
                break;
            case 4:
                source = UserFriendApplicantSource.LOCAL_SCHOOL;
                break;

        }
        return source;
    }

    private void getUserMessage() {
        final String token = ToolUtil.getToken();
        // Looks the user up by numeric id unless an imId is present; in that case single quotes
        // are doubled, so an imId of a'b is sent as 'a''b'.
        String criteria = "{alias}.id = " + user.getId();
        if (user.getImId() != null) {
            criteria = "{alias}.imId = '" + user.getImId().replace("'", "''") + "'";
        }
        HttpMethods.getInstance().queryuserlist(
                new Subscriber<QueryResponse<User>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.error(FriendDetailsActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(QueryResponse<User> queryResponse) {
                        // Only the first returned item is used; an empty list shows an info toast
                        // and leaves the views unfilled.
                        if (queryResponse.getCode() == IResponseCode.RC_OK) {
                            List<User> list = queryResponse.getItems();
                            if (list != null && list.size() > 0) {
                                user = list.get(0);
                                // The Handler was created on the thread that built the activity,
                                // so the view updates in case 0 run on that thread's looper.
                                mHandle.sendEmptyMessage(0);
                            } else {
                                ToastUtils.info(FriendDetailsActivity.this, "没有获得此用户的相关信息");
                            }
                        } else {
                            ToastUtils.error(FriendDetailsActivity.this, queryResponse.getResult());
                        }
                    }
                }, token, null, criteria, null);
    }

    /**
     * 查询与此用户的关系：是否为好友、是否已屏蔽
     */
    private void getUserOptionSetting() {
        String token = ToolUtil.getToken();
        // Asks for relation rows whose tid is the target's id; the result is turned into flags and
        // cached in DMGroupApp under the target's imId.
        String creteria = "{alias}.tid = " + user.getId();
        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(FriendDetailsActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<UserRelation> userOptionQueryResponse) {
                if (userOptionQueryResponse.getItems() != null && userOptionQueryResponse.getItems().size() > 0) {
                    friendRelationShip = IMInitialized.generateRelationship(userOptionQueryResponse);
                    DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                    switch_forbidden_status = friendRelationShip.isForbidden();
                    isFriend = friendRelationShip.isFriend();

                } else {
                    // With no rows, both flags are reset to false; message 1 is sent in either
                    // branch, but nothing is sent on a network error.
                    switch_forbidden_status = false;
                    isFriend = false;
                }
                mHandle.sendEmptyMessage(1);
            }
        }, null, null, token, null, creteria, null);
    }

    // 查询用户是否被禁言
    private void getUserIsShiled() {
        // Mute records are looked up by the target's uid, with plateId passed as a separate
        // argument.
        String criteria = "({alias}.uid = '" + user.getId() + "')";
        HttpMethods.getInstance().queryforbiddenlist(new Subscriber<QueryResponse<SectionForbidden>>() {
            @Override
            public void onCompleted() {
                isFind = true;
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(FriendDetailsActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<SectionForbidden> sectionForbiddenQueryResponse) {
                if (sectionForbiddenQueryResponse.getCode() == IResponseCode.RC_OK) {
                    List<SectionForbidden> list = sectionForbiddenQueryResponse.getItems();
                    if (list != null && list.size() > 0) {
                        // The user counts as muted only if the first record's vdate lies in the
                        // future. For example, a vdate one hour ahead gives a positive difference
                        // and sets isForbidden to true. A null or past vdate leaves isForbidden
                        // unchanged.
                        if (list.get(0).getVdate() != null && list.get(0).getVdate().getTime() - System.currentTimeMillis() > 0) {
                            isForbidden = true;
                        }
                    }
                }
                // The switch image is refreshed even when the response code is not RC_OK, and then
                // reflects the current flag.
                activityUserForbiddenImage.setImageResource(isForbidden ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                getSpeakStatusChange();
            }
        }, plateId, ToolUtil.getToken(), null, criteria, null);
    }


    /**
     * 读取当前窗口状态显示， 默认是关闭状态
     */
    private void getSpeakStatusChange() {
        // Only the accessibility descriptions are rebuilt from the three flags; the switch images
        // are set separately by each caller.
        activityUserForbidden.setContentDescription(
                "禁言此人， 当前设置：" + (isForbidden ? "开" : "关")
        );
        activityUserVsuser.setContentDescription(
                "封号此人， 当前设置：" + (isVsuser ? "开" : "关")
        );

        activityUserShiled.setContentDescription(
                "屏蔽此人，当前设置:" + (switch_forbidden_status ? "开" : "关")
        );
    }


    private void getModeratorId() {
        final String token = ToolUtil.getToken();
        // Loads this section so DMGroupApp can record its moderators. Only the first returned
        // section is used, and only then does updateModeratorForbiddenEnter run.
        String criteria = "{alias}.id='" + plateId + "'";
        HttpMethods.getInstance().searchSmallPlate(
                new Subscriber<QueryResponse<Section>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.error(FriendDetailsActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(QueryResponse<Section> queryResponse) {
                        if (queryResponse.getCode() == IResponseCode.RC_OK) {
                            List<Section> plateList = queryResponse.getItems();
                            if (plateList != null && plateList.size() > 0) {
                                DMGroupApp.setModeratorOrMateModerator(plateList.get(0), plateId);
                                updateModeratorForbiddenEnter();
                            }
                        }
                    }
                }, null, token, criteria, null, null);
    }


    @OnClick({R.id.common_toolbar_icon, R.id.activity_user_shiled, R.id.button_user_say_hollow, R.id.button_user_add_friend, R.id.activity_user_forbidden, R.id.activity_user_vsuser, R.id.activity_ta_post})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.activity_user_shiled) {
            // The block toggle sends the desired new state: 1 when the target is currently not
            // blocked and 0 when it is. The local flag, image and cached relationship change only
            // after RC_OK, so the UI follows the server.
            String token = ToolUtil.getToken();
            HttpMethods.getInstance().userRelation(new Subscriber<ApiResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.error(FriendDetailsActivity.this, "网络故障，请检查是否联网！");
                }

                @Override
                public void onNext(ApiResponse apiResponse) {
                    if (apiResponse.getCode() == IResponseCode.RC_OK) {
                        switch_forbidden_status = !switch_forbidden_status;
                        getSpeakStatusChange();
                        activityUserShiledImage.setImageResource(switch_forbidden_status ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        if(friendRelationShip != null){
                            friendRelationShip.setForbidden(switch_forbidden_status);
                            DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                        }
                        ToastUtils.ok(FriendDetailsActivity.this, switch_forbidden_status ? "已屏蔽此人，屏蔽后将不再收到对方发给我的聊天消息" : "已取消屏蔽此人");
                    } else {
                        ToastUtils.error(FriendDetailsActivity.this, apiResponse.getResult());
                    }
                }
            }, Relationship.FORBIDDEN.name(), !switch_forbidden_status ? 1 : 0, token, user.getId());
        } else if (id == R.id.activity_ta_post) {
            Intent intent00 = new Intent(this, ForumMyPostingActivity.class);
            intent00.putExtra("userId", user.getId());
            intent00.putExtra("username", user.getNickname());
            startActivity(intent00);
        } else if (id == R.id.button_user_say_hollow) {
            MobclickAgent.onEvent(this, "Hello_To_The_Strange");
            Intent intent2 = new Intent(this, ChattingMainActivity.class);
            intent2.putExtra("user", user);
            startActivity(intent2);
            finish();
        } else if (id == R.id.button_user_add_friend) {
            // For friends this button places a voice call, but it refuses while VoIPCallActivity
            // reports a call in progress.
            if (isFriend) { // 单独判断拉起打别窗口，是否存在冲突
                if (VoIPCallActivity.getCurrentMessage() != null && VoIPCallActivity.getCurrentMessage().isDuringCall()) {
                    ToastUtils.info(this, "请先挂断电话后再进行该操作");
                } else {
                    MobclickAgent.onEvent(this, "Begin_VOIP_Chat");
                    Intent intent1 = new Intent(this, VoIPCallActivity.class);
                    intent1.putExtra("user", user);
                    intent1.putExtra("isVoipIn", true);
                    // The call signal carries the current account's gender name and username and
                    // is sent before the call screen starts.
                    ChatMassageHelp.getInstance().call(user.getImId(), DMGroupApp.getClientUser().getGender().name(), DMGroupApp.getClientUser().getUserName());
                    startActivity(intent1);
                }
            } else {
                // Non-friends can open the add-friend screen only when the current account's own
                // profile is complete.
                if (isPrefectInformation()) {
                    MobclickAgent.onEvent(this, "Add_Friend");
                    Intent intent3 = new Intent(this, AddFriendVerificationActivity.class);
                    intent3.putExtra("user", user);
                    intent3.putExtra("source", source.name());
                    startActivityForResult(intent3, RESULT_ADDFRIEND);
                } else {
                    ToastUtils.error_delayed(this, "完善资料后才能加好友，还有积分可领哦");
                }
            }
        } else if (id == R.id.activity_user_forbidden) {
            //禁言设置
            if (isForbidden) {
                HttpMethods.getInstance().unforbiddenManage(new Subscriber<DataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.error(FriendDetailsActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(DataResponse dataResponse) {
                        if (dataResponse.getCode() == IResponseCode.RC_OK) {
                            isForbidden = !isForbidden;
                            getSpeakStatusChange();
                            activityUserForbiddenImage.setImageResource(R.mipmap.icon_switch_off);
                            ToastUtils.ok(FriendDetailsActivity.this, "您已成功解除对此用户的禁言");
                            MobclickAgent.onEvent(FriendDetailsActivity.this, ToolUtil.isAdmin() ? "Admin_Unforbid_Success" : "Moderator_Unforbid_Success");
                        } else {
                            ToastUtils.error(FriendDetailsActivity.this, dataResponse.getResult());
                        }
                    }
                }, user.getId(), plateId, ToolUtil.getToken()
                );
            } else {
                Intent intent = new Intent(this, ForbiddenSettingActivity.class);
                // postId is forwarded only when non-zero, so the settings screen receives it only
                // when this screen was opened from a post.
                int postId = getIntent().getIntExtra("postId", 0); //如果是从话题连接过来的以此判断，当删除话题时候直接关闭此界面
                intent.putExtra("userId", user.getId());
                intent.putExtra("plateId", plateId);
                if (postId != 0) {
                    intent.putExtra("postId", postId);
                }
                startActivityForResult(intent, RESULT_FRIEND_FORBIDDEN);
            }
        } else if (id == R.id.activity_user_vsuser) {
            //封号设置
            if (isVsuser) {
                PassVsuser(this, null, user.getId());
            } else {
                Intent intent = new Intent(this, TopManageReasonActivity.class);
                intent.putExtra("userId", user.getId());
                intent.putExtra("action", "VSUSER");
                startActivityForResult(intent, 4);
            }
        }

    }

    /**
     * Calls vsuser with 1 as the third argument and the given remark, which is null when called
     * from onClick. On RC_OK it flips isVsuser and shows the switch as off.
     */
    private void PassVsuser(final Context context, String remark, int uid) {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().vsuser(new Subscriber<DataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(context, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    isVsuser = !isVsuser;
                    activityUserVsuserImage.setImageResource(R.mipmap.icon_switch_off);
                    ToastUtils.ok(FriendDetailsActivity.this, "解除封号成功");
                    getSpeakStatusChange();
                } else {
                    ToastUtils.error(FriendDetailsActivity.this, apiResponse.getResult());
                }
            }
        }, uid, 1, token, remark);
    }

    /**
     * Every condition checks the current account, not the viewed user: it must not be a visitor
     * and must have birth, city, gender and username set.
     */
    private boolean isPrefectInformation() {
        //1.判断有姓名/生日/城市/性别；2.判断是否为注册用户。不是注册用户无法加好友
        return !DMGroupApp.getClientUser().isVisitor()
                && DMGroupApp.getClientUser().getBirth() != null
                && DMGroupApp.getClientUser().getCity() != null
                && DMGroupApp.getClientUser().getGender() != null
                && DMGroupApp.getClientUser().getUserName() != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4 returning RESULT_OK means a ban was applied, so the flag flips and the switch
        // is shown on.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            isVsuser = !isVsuser;
            activityUserVsuserImage.setImageResource(R.mipmap.icon_switch_on);
            getSpeakStatusChange();
        }

        if (requestCode == RESULT_FRIEND_FORBIDDEN && resultCode == Activity.RESULT_OK) {

            // data is read only after RESULT_OK from the mute settings screen; when the
            // content-deletion choice was made, this screen returns RESULT_OK and finishes.
            boolean isDleteTopic = data.getBooleanExtra("is_choice_delete_content", false);
            if (isDleteTopic) { //如果执行了删除话题操作，则返回结果并关闭此界面
                setResult(Activity.RESULT_OK);
                finish();
            }

            // This still runs after finish(); the mute was applied, so the flag flips and the
            // switch is shown on.
            isForbidden = !isForbidden;
            activityUserForbiddenImage.setImageResource(R.mipmap.icon_switch_on);
            getSpeakStatusChange();
        }
    }

    /**
     * Message 0 fills the profile from the refreshed user and then starts the relationship query
     * and the role checks; message 1 applies the friend and block state that the relationship
     * query stored.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    userDetailsUidNickname.setText(user.getNickname());
                    userDetailsUidMaleimage1.setImageResource(ToolUtil.getIconByGender(user.getGender()));
                    ToolUtil.getIconShowByGender(userDetailsUidMaleimage2, user.getGender());
                    userDetailsUid.setText("圈号： " + user.getGroupid());
                    activityUserFriendLevelImage.setImageResource(ToolUtil.getLevelDrawble(user.getLevel()));
                    activityUserFriendLevelImage2.setText(user.getTitle());
                    activityUserLongitudeTextview.setText(user.getProvinceAndCity());
                    activityUserNewyearTextview.setText(ToolUtil.formatTimeWithoutHM(user.getBirthday()));
                    activityUserSourceTextview.setText(source.getDescription());
                    activityUserFriendLevel.setContentDescription("等级：" + user.getLevel() + "级，头衔：" + user.getTitle());
                    activityUserLongitudeLayout.setContentDescription("地区，" + user.getProvinceAndCity());
                    activityUserNewyear.setContentDescription("出生年月，" + user.getBirthday());
                    activityUserSource.setContentDescription("来源，" + source.getDescription());
                    activityTapost.setContentDescription("他的帖子");

                    getUserOptionSetting();

                    // Inside a section, moderator rights come from the cache or are fetched first;
                    // outside a section, only the target's admin status and the viewer's admin
                    // status matter.
                    if (plateId != 0) {
                        if (DMGroupApp.isModeratorOrMateModerator(plateId)) { //如果是版主
                            updateModeratorForbiddenEnter();
                        } else {
                            getModeratorId(); //设置版主权限
                        }
                    } else {
                        // 判断，对方为管理员时，不展示好友功能。
                        judgeOppositeIsAdmin(); //好友功能， 判断管理员或者超管时，删除显示
                    }
                    break;
                case 1:
                    // The friend labels are set first and then overridden for non-friends, so both
                    // labels always match isFriend.
                    buttonUserAddFriend.setText("电话聊天");
                    buttonUserSayHollow.setText("发送消息");
                    activityUserShiledImage.setImageResource(R.mipmap.icon_switch_off);
                    if (!isFriend) {
                        buttonUserAddFriend.setText("加为好友");
                        buttonUserSayHollow.setText("打招呼");
                    }
                    if (switch_forbidden_status) {
                        activityUserShiledImage.setImageResource(R.mipmap.icon_switch_on);
                    }

                    getSpeakStatusChange();
                    break;
            }
        }
    };
}
