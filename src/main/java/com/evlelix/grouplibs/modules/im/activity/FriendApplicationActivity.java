/*
 * Shows the sender of a pending friend request on the shared user-details layout, with its two
 * buttons relabeled to accept and reject, and lets the viewer accept, reject, reject-and-ignore,
 * or toggle a shield switch. initView reads the User and aid extras, fills the header through
 * updateView, then resolves the relationship from the app-wide map keyed by IM id, or from a
 * server query when the map has no entry. Both paths post message 0 to mHandle, which paints the
 * shield switch from forbiddenStatus. Accept and reject go through formatHandleFriend, which on
 * success updates the cached relationship, clears stored application messages and finishes with
 * RESULT_OK.
 */
package com.evlelix.grouplibs.modules.im.activity;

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
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.ForumMyPostingActivity;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * Needs a Serializable User under the "user" extra; every display and request method dereferences
 * it without a null check.
 */
public class FriendApplicationActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.user_details_uid_maleimage1)
    ImageView userDetailsUidMaleimage1;
    @BindView(R.id.user_details_uid_nickname)
    TextView userDetailsUidNickname;
    @BindView(R.id.user_details_uid_maleimage2)
    ImageView userDetailsUidMaleimage2;
    @BindView(R.id.user_details_uid)
    TextView userDetailsUid;
    @BindView(R.id.user_details_layout)
    RelativeLayout userDetailsLayout;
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
    @BindView(R.id.activity_user_shiled_image)
    ImageView activityUserShiledImage;
    @BindView(R.id.activity_user_shiled)
    RelativeLayout activityUserShiled;
    @BindView(R.id.user_details_forbidden_button)
    ImageButton userDetailsForbiddenButton;
    @BindView(R.id.user_details_forbidden_layout)
    LinearLayout userDetailsForbiddenLayout;
    @BindView(R.id.button_user_say_hollow)
    Button buttonUserSayHollow;
    @BindView(R.id.button_user_add_friend)
    Button buttonUserAddFriend;
    @BindView(R.id.activity_user_forbidden_image)
    ImageView activityUserForbiddenImage;
    @BindView(R.id.activity_user_forbidden)
    RelativeLayout activityUserForbidden;
    @BindView(R.id.activity_user_vsuser_image)
    ImageView activityUserVsuserImage;
    @BindView(R.id.activity_user_vsuser)
    RelativeLayout activityUserVsuser;
    @BindView(R.id.user_details_forbidden_textview)
    TextView userDetailsForbiddenTextview;
    @BindView(R.id.activity_ta_post)
    RelativeLayout activityUserTopic;

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    /**
     * Read from the "aid" extra, defaulting to 0, and passed unchanged as the first argument of
     * handlefriend.
     */
    private int aid;
    private User user;
    /**
     * Checked only by the reject button: when true, the reject request is sent with handleType 2
     * instead of 0.
     */
    private boolean isIgnore = false;
    /**
     * Local copy of the shield state. It starts false, is set from the cached or queried
     * relationship, and is flipped by the shield row.
     */
    private boolean forbiddenStatus;
    /**
     * Same object as the app-wide map entry for this user's IM id, so setters on it also change
     * what other screens read from the map. It stays null when the server query returns no items.
     */
    private FriendRelationShip friendRelationShip;

    @Override
    protected int getContentView() {
        // Reuses the generic user-details layout, so initView hides the rows that do not apply and
        // relabels the buttons.
        return R.layout.activity_user_details;
    }

    @Override
    protected void initView() {

        super.initView();


        // Binding must run before any field below is touched, or every view reference is still
        // null.
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.dmq_add_application_friend);
        setTitle("好友申请资料");

        commonToolbar.setTitle("");

        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The buttons keep their layout ids, so "say hollow" now means accept (type 1) and "add
        // friend" means reject (type 0 or 2).
        buttonUserSayHollow.setText("同意");
        buttonUserAddFriend.setText("拒绝");

        // Only the shield row is shown; the forbidden and vsuser rows are hidden for this screen.
        activityUserShiled.setVisibility(View.VISIBLE);
        activityUserForbidden.setVisibility(View.GONE);
        activityUserVsuser.setVisibility(View.GONE);

        user = (User) getIntent().getSerializableExtra("user");
        aid = getIntent().getIntExtra("aid", 0);
        // updateView runs before getRelationShip, so the shield content description it sets always
        // reads off at this point. Only the switch image is refreshed once the relationship is
        // known.
        updateView();
        getRelationShip();

    }

    private void updateView() {
        // A missing "source" extra falls back to the online-search label below.
        String source = getIntent().getStringExtra("source");
        userDetailsUidNickname.setText(user.getNickname());
        userDetailsUidMaleimage1.setImageResource(ToolUtil.getIconByGender(user.getGender()));
        ToolUtil.getIconShowByGender(userDetailsUidMaleimage2, user.getGender());
        activityUserShiled.setContentDescription("屏蔽此人， 当前设置：" + (forbiddenStatus ? "开" : "关"));
        userDetailsForbiddenButton.setContentDescription(isIgnore ? "不再接受此人的好友申请，开" : "不再接受此人的好友申请，关");
        userDetailsUid.setText("圈号： " + user.getGroupid());
        activityUserLongitudeTextview.setText(user.getProvinceAndCity());
        // The birthday row is left at its layout default when the user has no birthday.
        if (user.getBirthday() != null)
            activityUserNewyearTextview.setText(ToolUtil.formatTimeWithoutHM(user.getBirthday()));
        activityUserSourceTextview.setText(source == null ? "在线搜索" : source);
        userDetailsForbiddenLayout.setVisibility(View.VISIBLE);
    }

    private void getRelationShip() {
        // The cache hit path is synchronous, yet it still posts message 0 so that both paths
        // update the switch in the same way.
        friendRelationShip = DMGroupApp.getRelationShipMap().get(user.getImId());
        if (friendRelationShip == null) {
            getUserOptionSetting();
        } else {
            forbiddenStatus = friendRelationShip.isForbidden();
            mHandle.sendEmptyMessage(0);
        }
    }

    private void getUserOptionSetting() {
        String token = ToolUtil.getToken();

        // Filters relations by target id, for example id 42 gives "{alias}.tid = 42".
        String creteria = "{alias}.tid = " + user.getId();

        HttpMethods.getInstance().queryrelationlist(
                new Subscriber<QueryResponse<UserRelation>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error no message is posted, so the switch keeps its layout
                        // default image.
                        ToastUtils.error(FriendApplicationActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(QueryResponse<UserRelation> userOptionQueryResponse) {
                        // Only a non-empty result is cached. An empty result sets forbiddenStatus
                        // to false and leaves the map unchanged, so the next open of this screen
                        // queries again.
                        if (userOptionQueryResponse.getItems() != null && userOptionQueryResponse.getItems().size() > 0) {
                            friendRelationShip = IMInitialized.generateRelationship(userOptionQueryResponse);
                            DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                            forbiddenStatus = friendRelationShip.isForbidden();
                        } else {
                            forbiddenStatus = false;
                        }
                        // Posted to the handler so the switch image is set on the thread that
                        // created mHandle rather than inside the subscriber callback.
                        mHandle.sendEmptyMessage(0);
                    }
                }, null, null, token, null, creteria, null);
    }

    /**
     * Created when the activity is constructed, so it dispatches on that thread's looper.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Defaults to off and switches to on only when forbidden, so a stale on-image
                    // is always replaced.
                    activityUserShiledImage.setImageResource(R.mipmap.icon_switch_off);
                    if (forbiddenStatus) {
                        activityUserShiledImage.setImageResource(R.mipmap.icon_switch_on);
                    }
                    break;
                // Re-renders the header and resolves the relationship again.
                case 1:
                    updateView();
                    getRelationShip();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One handler serves all six clickable views; the ids must match the ones registered in the
     * view binding.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.activity_ta_post,
            R.id.activity_user_shiled, R.id.user_details_forbidden_button, R.id.button_user_say_hollow, R.id.button_user_add_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;

            case R.id.activity_ta_post:
                Intent intent = new Intent(this, ForumMyPostingActivity.class);
                intent.putExtra("userId",user.getId());
                intent.putExtra("username",user.getNickname());
                startActivity(intent);
                break;
            // Flips the state and image before the server answers. The response only shows a toast
            // and never changes forbiddenStatus back.
            case R.id.activity_user_shiled:
                forbiddenStatus = !forbiddenStatus;
                activityUserShiledImage.setImageResource(forbiddenStatus ? R.mipmap.icon_switch_on
                        : R.mipmap.icon_switch_off);

                // Without a cached relationship the change is sent to the server only, and the map
                // is not updated.
                if (friendRelationShip != null) {
                    friendRelationShip.setForbidden(forbiddenStatus);
                    DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                }

                String token = ToolUtil.getToken();
                HttpMethods.getInstance().userRelation(
                        new Subscriber<ApiResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.error(FriendApplicationActivity.this, "网络故障，请检查是否联网！");
                            }

                            @Override
                            public void onNext(ApiResponse apiResponse) {
                                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                                    ToastUtils.ok(FriendApplicationActivity.this, apiResponse.getResult());
                                } else {
                                    ToastUtils.error(FriendApplicationActivity.this, apiResponse.getResult());
                                }
                            }
                        }, Relationship.FORBIDDEN.name(), forbiddenStatus ? 1 : 0, token, user.getId());

                break;

            case R.id.user_details_forbidden_button:
                // Toggles the ignore checkbox. The new value only takes effect on a later reject.
                isIgnore = isIgnore ? false : true;
                userDetailsForbiddenButton.setContentDescription(isIgnore ? "不再接受此人的好友申请，开" : "不再接受此人的好友申请，关");
                userDetailsForbiddenButton.setBackgroundResource(isIgnore ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
                ToastUtils.ok(this, isIgnore ? "已选中" : "取消选中");
                break;

            case R.id.button_user_say_hollow:
                // Both buttons are disabled so a second request cannot start; formatHandleFriend
                // turns them back on in onCompleted.
                buttonUserSayHollow.setEnabled(false);
                buttonUserAddFriend.setEnabled(false);
                formatHandleFriend(aid, 1);
                break;
            case R.id.button_user_add_friend:
                buttonUserAddFriend.setEnabled(false);
                buttonUserSayHollow.setEnabled(false);
                // Type 2 is a reject with ignore checked, type 0 a plain reject.
                if (isIgnore) {
                    formatHandleFriend(aid, 2);
                } else formatHandleFriend(aid, 0);
                break;
        }
    }

    /**
     * handleType comes from the buttons: 1 accept, 0 reject, 2 reject and ignore.
     */
    private void formatHandleFriend(Number aid, final int handleType) {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().handlefriend(
                new Subscriber<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // The buttons are re-enabled only on normal completion. The error path
                        // finishes the activity instead, and a successful response finishes it
                        // already in onNext.
                        buttonUserSayHollow.setEnabled(true);
                        buttonUserAddFriend.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A delayed toast is used because finish() right after would tear down the
                        // activity that shows it.
                        ToastUtils.error_delayed(FriendApplicationActivity.this, "网络故障，请检查是否联网！");
                        finish();
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (apiResponse.getCode() == IResponseCode.RC_OK) {
                            MobclickAgent.onEvent(FriendApplicationActivity.this, handleType == 1
                                    ? "Add_Friend_Agree" : "Add_Friend_Refuse");
                            ToastUtils.ok_delayed(FriendApplicationActivity.this, handleType == 1 ? "已同意好友申请" : "已拒绝好友申请");
                            // On accept, the cached relationship is reset to a plain friend with
                            // top, no-disturb, blacklist and forbidden all cleared. A reject
                            // leaves the cache as it is.
                            if (handleType == 1) {
                                if (friendRelationShip != null) {
                                    friendRelationShip.setFriend(true);
                                    friendRelationShip.setTop(false);
                                    friendRelationShip.setNodisturbing(false);
                                    friendRelationShip.setBlackList(false);
                                    friendRelationShip.setForbidden(false);
                                    DMGroupApp.getRelationShipMap().put(user.getImId(), friendRelationShip);
                                }
                            }
                            //清除好友申请消息
                            ConversationSqlManager.clearFriendApplication(user.getImId());

                            // RESULT_OK lets the caller know the request was handled; the stored
                            // application messages for this IM id have already been cleared.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.error(FriendApplicationActivity.this, apiResponse.getResult());
                        }
                    }
                }, aid, handleType, token);
    }
}
