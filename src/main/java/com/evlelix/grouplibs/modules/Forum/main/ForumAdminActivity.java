/*
 * Shows a moderation menu for one forum topic and reports each outcome back to the launching
 * screen through result codes. initView reads the Topic passed under "topic" plus a few intent
 * flags, then labels each toggle row to match the current state. onClick either toggles a state in
 * place, or opens a sub-screen for a result. In-place toggles go through ToolUtil or HttpMethods,
 * and the local flag and label flip only when the call succeeds. onActivityResult turns sub-screen
 * results into this screen's own result and closes it. The fields topic, isTop and
 * postUserForbidden hold the live state, which onBackPressed returns under code 303.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.moderator.ForbiddenSettingActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.Forum.plate.CompleteInterface;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.evlelix.grouplibs.modules.personalcenter.profile.PersonalProfileActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class ForumAdminActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.layout_icon_intentfloor_moderator_)
    RelativeLayout layoutIconIntentfloorModerator;
    @BindView(R.id.layout_my_forum_searchlandlorddata)
    RelativeLayout layoutMyForumSearchlandlorddata;
    @BindView(R.id.layout_my_forum_addquote)
    RelativeLayout layoutMyForumAddquote;
    @BindView(R.id.layout_my_forum_toptopost)
    RelativeLayout layoutMyForumToptopost;
    @BindView(R.id.layout_my_forum_gagthepost_admin)
    RelativeLayout layoutMyForumGagthepostAdmin;
    @BindView(R.id.layout_my_forum_deletethispost)
    RelativeLayout layoutMyForumDeletethispost;
    @BindView(R.id.layout_my_forum_transferthispost)
    RelativeLayout layoutMyForumTransferthispost;
    @BindView(R.id.layout_my_forum_copythispost)
    RelativeLayout layoutMyForumCopythispost;
    @BindView(R.id.layout_my_forum_refresh)
    RelativeLayout layoutMyForumRefresh;

    @BindView(R.id.icon_intentfloor_moderator_textview)
    TextView iconIntentfloorModeratorTextview;
    @BindView(R.id.icon_my_searchlandlorddata_textview)
    TextView iconMySearchlandlorddataTextview;
    @BindView(R.id.icon_my_addquote_textview)
    TextView iconMyAddquoteTextview;
    @BindView(R.id.icon_my_toptopost_textview)
    TextView iconMyToptopostTextview;
    @BindView(R.id.icon_my_gagthepost_textview)
    TextView iconMyGagthepostTextview;
    @BindView(R.id.icon_my_deletethispost_textview)
    TextView iconMyDeletethispostTextview;
    @BindView(R.id.icon_my_transferthispost_textview)
    TextView iconMyTransferthispostTextview;
    @BindView(R.id.icon_my_copythispost_textview)
    TextView iconMyCopythispostTextview;
    @BindView(R.id.choice_essence_top_topic_tv)
    TextView choiceEssenceTopTopicTv;
    @BindView(R.id.choice_essence_top_topic_rl)
    RelativeLayout choiceEssenceTopTopicRl;
    /**
     * Deserialized from the launching intent and then mutated in place as essence and choiceness
     * toggles succeed, so the values read later in onBackPressed are the current ones.
     */
    private Topic topic;
    /**
     * True while the topic's poster is forbidden; stays false when the topic is the viewer's own
     * or carries no state.
     */
    private boolean postUserForbidden;
    @BindView(R.id.icon_intentfloor_refresh_textview)
    TextView iconRefreshModeratorTextview;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_adminoperation;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to run before any @BindView field below is touched, or those fields are
        // still null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_operation);
        setTitle(R.string.forum_my_operation);
        // The toolbar's own title is emptied so only the bound title TextView shows the screen
        // name.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Precondition: the caller must put a Topic under "topic"; a missing extra gives null and
        // the next line throws.
        topic = (Topic) getIntent().getSerializableExtra("topic");
        // The poster is matched by id against the logged-in user, and the forbid row is hidden for
        // one's own topic.
        if (null != topic.getPostUser() && topic.getPostUser().getId() == ToolUtil.getUserId()) {//是自己的
            layoutMyForumGagthepostAdmin.setVisibility(View.GONE);
        }else if (topic.getState() != null) {
            postUserForbidden = topic.getState().isPostUserForbidden();
            iconMyGagthepostTextview.setText(postUserForbidden ? "解禁" : "禁言");
        }
        iconMyAddquoteTextview.setText(topic.isEssence() ? "取消加精" : "加精该帖");
        // Top state comes from the caller's "topicIsTop" extra rather than from the Topic,
        // defaulting to false.
        isTop = getIntent().getBooleanExtra("topicIsTop", false);
        iconMyToptopostTextview.setText(isTop ? "取消置顶" : "置顶该帖");
        choiceEssenceTopTopicRl.setVisibility(View.VISIBLE);
        choiceEssenceTopTopicTv.setText(topic.isChoiceness() ? "取消精选" : "设置为精选");
        // For custom plates this hides the choiceness row made VISIBLE just above, and the
        // transfer row too.
        boolean isCustom = getIntent().getBooleanExtra("isCustom", false);
        if (isCustom) {
            choiceEssenceTopTopicRl.setVisibility(View.GONE);
            layoutMyForumTransferthispost.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Result 303 carries all four toggle states so the caller can update its copy of the topic
        // without reloading it.
        Intent intent = new Intent();
        intent.putExtra("topicEssence", topic.isEssence());
        intent.putExtra("topicIsTop", isTop);
        intent.putExtra("postUserForbidden", postUserForbidden);
        intent.putExtra("isChoiceness", topic.isChoiceness());
        setResult(303, intent);
        finish();
        super.onBackPressed();
    }

    @OnClick({R.id.common_toolbar_icon, R.id.layout_my_forum_gagthepost_admin,
            R.id.layout_icon_intentfloor_moderator_, R.id.layout_my_forum_refresh,
            R.id.layout_my_forum_searchlandlorddata,
            R.id.layout_my_forum_addquote, R.id.layout_my_forum_toptopost, R.id.layout_my_forum_deletethispost,
            R.id.layout_my_forum_transferthispost, R.id.layout_my_forum_copythispost, R.id.choice_essence_top_topic_rl})
    public void onClick(View view) {
        // One handler is bound to every listed id, so the branch is chosen by the clicked view's
        // id.
        int viewId = view.getId();
        if (viewId == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (viewId == R.id.layout_icon_intentfloor_moderator_) {
            Intent intent = new Intent(this, IntentFloorActivity.class);
            // The caller's floor count, defaulting to 0 when absent, is passed on to the floor
            // picker, whose answer returns under request 202.
            int floorCount = getIntent().getIntExtra("topicFloor", 0);
            intent.putExtra("floorCount", floorCount);
            startActivityForResult(intent, 202);
        } else if (viewId == R.id.layout_my_forum_refresh) {//刷新
            // Result 302 with no data asks the caller to refresh; nothing else is sent back.
            setResult(302);
            finish();
        } else if (viewId == R.id.layout_my_forum_searchlandlorddata) {
            // The viewer's own topic opens their own profile. For others a friend-detail page
            // opens, and its RESULT_OK closes this menu too.
            if (topic.getPostUser().getId() == ToolUtil.getUserId()) {
                Intent intent = new Intent(this, PersonalProfileActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, FriendDetailsActivity.class);
                intent.putExtra("plateId", topic.getFid());
                intent.putExtra("user", topic.getPostUser());
                intent.putExtra("postId", topic.getId());
                startActivityForResult(intent, FriendDetailsActivity.INTENT_DELETE_TOPIC_FORBIDDEN);
            }
        } else if (viewId == R.id.layout_my_forum_addquote) {
            // The row stays disabled until a callback fires, so a second tap cannot start another
            // request while one is running; both callbacks enable it again.
            layoutMyForumAddquote.setEnabled(false);
            ToolUtil.essenceMange(this, new CompleteInterface() {
                @Override
                public void getCompleteOk() {
                    layoutMyForumAddquote.setEnabled(true);
                    boolean isEssence = topic.isEssence();
                    // The essence flag is flipped only after success, so both the label and the
                    // back result follow the server's state.
                    topic.setEssence(!isEssence);
                    iconMyAddquoteTextview.setText(topic.isEssence() ? "取消加精" : "加精该帖");

                }

                @Override
                public void getCompleteError() {
                    layoutMyForumAddquote.setEnabled(true);
                }
            }, topic.isEssence() ? 0 : 1, topic.getId());
        } else if (viewId == R.id.layout_my_forum_toptopost) {
            layoutMyForumToptopost.setEnabled(false);
            ToolUtil.topManage(this, new CompleteInterface() {
                @Override
                public void getCompleteOk() {
                    layoutMyForumToptopost.setEnabled(true);
                    // The top flag is flipped only in the success callback; an error leaves it and
                    // the label unchanged.
                    isTop = !isTop;
                    iconMyToptopostTextview.setText(isTop ? "取消置顶" : "置顶该帖");
                }

                @Override
                public void getCompleteError() {
                    layoutMyForumToptopost.setEnabled(true);
                }
            }, isTop ? 0 : 100000, topic.getId());
        } else if (viewId == R.id.layout_my_forum_gagthepost_admin) {
            // A forbidden poster is unforbidden directly. Otherwise ForbiddenSettingActivity
            // collects the settings, and its answer is handled under request 3.
            if (postUserForbidden) {    //已被禁言
                layoutMyForumGagthepostAdmin.setEnabled(false);
                gagthTopic();
            } else {
                Intent intent = new Intent(this, ForbiddenSettingActivity.class);
                intent.putExtra("userId", topic.getPostUser().getId());
                intent.putExtra("plateId", topic.getFid());
                intent.putExtra("postId", topic.getId());
                startActivityForResult(intent, 3);
            }
        } else if (viewId == R.id.layout_my_forum_deletethispost) {
            // The analytics event is sent when the reason screen opens, whether or not the
            // deletion is finished later.
            MobclickAgent.onEvent(this, "Admin_Delete_Topic");
            Intent intent = new Intent(this, TopManageReasonActivity.class);
            intent.putExtra("postId", topic.getId());
            intent.putExtra("action", "DELETE");
            // Delete and transfer share request 233, so onActivityResult treats both the same way.
            startActivityForResult(intent, 233);
        } else if (viewId == R.id.layout_my_forum_transferthispost) {
            Intent intent = new Intent(this, TranspantPostActivity.class);
            intent.putExtra("postId", topic.getId());
            intent.putExtra("isNewPosting", getIntent().getBooleanExtra("isNewPosting", false));
            startActivityForResult(intent, 233);
        } else if (viewId == R.id.layout_my_forum_copythispost) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The topic's content is copied as plain text; the clip label is only a description.
            ClipData clip = ClipData.newPlainText("topic copy content", topic.getContent());
            clipboard.setPrimaryClip(clip);
            ToastUtils.ok(this, "已复制");
        } else if (viewId == R.id.choice_essence_top_topic_rl) {
            // Confirmation is asked only when setting choiceness, not when cancelling it, and only
            // when the app's map holds TRUE for the topic's cid. The null check comes first so a
            // missing entry is never unboxed.
            if (!topic.isChoiceness() && null != DMGroupApp.getFirstFragmentShowPlate().get(topic.getCid()) && DMGroupApp.getFirstFragmentShowPlate().get(topic.getCid())) {
                DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        // The left button confirms, disabling the row before the request; the
                        // right button only dismisses the dialog.
                        choiceEssenceTopTopicRl.setEnabled(false);
                        choicenesstopic();
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                dmAlertDialog.showNormalStyle("确定", "取消", "首页已经有精选帖了，是否替换？");
                dmAlertDialog.show();
            } else {
                choiceEssenceTopTopicRl.setEnabled(false);
                choicenesstopic();
            }
        }
    }

    /**
     * Removes the poster's forbid in the topic's plate using the user's token; it is only reached
     * while postUserForbidden is true.
     */
    private void gagthTopic() {
        HttpMethods.getInstance().unforbiddenManage(new Subscriber<DataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                layoutMyForumGagthepostAdmin.setEnabled(true);
                ToastUtils.error(ForumAdminActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse dataResponse) {
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    layoutMyForumGagthepostAdmin.setEnabled(true);
                    // Reached only while the flag is true, so the flip sets it to false, and the
                    // label switches back to the forbid text.
                    postUserForbidden = !postUserForbidden ? true : false;
                    iconMyGagthepostTextview.setText("禁言");
                    ToastUtils.ok(ForumAdminActivity.this, "您已成功解除对此用户的禁言");
                    MobclickAgent.onEvent(ForumAdminActivity.this, ToolUtil.isAdmin() ? "Admin_Unforbid_Success" : "Moderator_Unforbid_Success");
                } else {
                    // A non-OK code enables the row again and shows a hint, leaving the flag and
                    // label as they were.
                    layoutMyForumGagthepostAdmin.setEnabled(true);
                    ToastUtils.info(ForumAdminActivity.this, "请在合适的版块中进行此操作");
                }
            }
        }, topic.getPostUser().getId(), topic.getFid(), ToolUtil.getToken());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 233 (delete or transfer) closes the menu with RESULT_OK only when the sub-screen
        // returned RESULT_OK.
        if (requestCode == 233) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // The forbid screen can also report that the content was deleted; in that case
                // this menu finishes with RESULT_OK.
                boolean isDleteTopic = data.getBooleanExtra("is_choice_delete_content", false);
                if (isDleteTopic) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                // After a forbid succeeds, the flag is flipped and the label switches to the
                // unforbid text.
                postUserForbidden = !postUserForbidden ? true : false;
                iconMyGagthepostTextview.setText("解禁");
            }
        } else if (requestCode == 202) {//意向楼层
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                int floor = data.getIntExtra("floor_intent", 0);
                // A floor of 0 or a missing extra means nothing was chosen, so the menu stays
                // open; e.g. floor 5 returns 306 carrying 5.
                if (floor > 0) {
                    intent.putExtra("floor_intent", floor);
                    setResult(306, intent);
                    finish();
                }
            }
        } else if (requestCode == FriendDetailsActivity.INTENT_DELETE_TOPIC_FORBIDDEN) {//用户资料页返回
            // A RESULT_OK from the user page is passed straight through as this menu's result, and
            // the menu closes.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * True while the topic is on top. It starts from the intent, is flipped on each successful top
     * toggle, and is returned with result 303.
     */
    private boolean isTop;

    private void choicenesstopic() {
        // Sends 1 to set choiceness and 0 to cancel it, the reverse of the current flag.
        Number choiceValue = topic.isChoiceness() ? 0 : 1;
        HttpMethods.getInstance().choicenesstopic(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
                // In RxJava 1, a stream ends with either onCompleted or onError, so the row is
                // enabled again on both paths.
                choiceEssenceTopTopicRl.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                choiceEssenceTopTopicRl.setEnabled(true);
                ToastUtils.error(ForumAdminActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                // On an OK code the choiceness flag flips, followed by a toast and the label;
                // otherwise the server's result text is shown and nothing changes.
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    boolean isChoiceness = topic.isChoiceness();
                    topic.setChoiceness(!isChoiceness);
                    ToastUtils.ok(ForumAdminActivity.this, topic.isChoiceness() ? "设置精选成功！" : "取消精选成功！");
                    choiceEssenceTopTopicTv.setText(topic.isChoiceness() ? "取消精选" : "设置为精选");
                } else {
                    ToastUtils.info(ForumAdminActivity.this, apiResponse.getResult());
                }
            }
        }, topic.getId(), choiceValue);
    }

}
