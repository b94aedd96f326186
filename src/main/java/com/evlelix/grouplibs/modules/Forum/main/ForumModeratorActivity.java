/*
 * Shows a menu of moderator actions for one forum topic passed in through the launching Intent,
 * hiding rows and setting labels from the topic's state and the current user's role. Some rows
 * call server endpoints directly (essence, top, unforbid, choiceness); their callbacks re-enable
 * the row, flip local state and relabel it. Other rows open screens for a result, and
 * onActivityResult maps those results to result codes for the caller and finishes. The fields
 * topic, isTop and postUserForbidden hold the live state, and onBackPressed reports them back with
 * result code 303.
 */
package com.evlelix.grouplibs.modules.Forum.main;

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
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.moderator.ForbiddenSettingActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.Forum.plate.CompleteInterface;
import com.evlelix.grouplibs.modules.Forum.plate.RewardActivity;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class ForumModeratorActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.layout_icon_intentfloor_moderator_)
    RelativeLayout layoutIconIntentfloorModerator;
    @BindView(R.id.layout_my_forum_refresh)
    RelativeLayout layoutMyForumRefresh;
    @BindView(R.id.layout_my_forum_searchlandlorddata)
    RelativeLayout layoutMyForumSearchlandlorddata;
    @BindView(R.id.layout_my_forum_addquote)
    RelativeLayout layoutMyForumAddquote;
    @BindView(R.id.layout_my_forum_toptopost)
    RelativeLayout layoutMyForumToptopost;
    @BindView(R.id.layout_my_forum_gagthepost1)
    RelativeLayout layoutMyForumGagthepost;
    @BindView(R.id.layout_my_forum_deletethispost)
    RelativeLayout layoutMyForumDeletethispost;
    @BindView(R.id.layout_my_forum_transferthispost)
    RelativeLayout layoutMyForumTransferthispost;
    @BindView(R.id.layout_my_forum_copythispost)
    RelativeLayout layoutMyForumCopythispost;
    @BindView(R.id.layout_my_forum_sendmessagetolandlord)
    RelativeLayout layoutMyForumSendmessagetolandlord;
    @BindView(R.id.layout_my_forum_rewardthispost)
    RelativeLayout layoutMyForumRewardthispost;
    @BindView(R.id.layout_my_forum_releasethispost)
    RelativeLayout layoutMyForumReleasethispost;
    @BindView(R.id.icon_my_boutique_layout)
    RelativeLayout iconMyBoutiqueLayout;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.icon_intentfloor_moderator_textview)
    TextView iconIntentfloorModeratorTextview;
    @BindView(R.id.icon_refresh_moderator_textview)
    TextView iconRefreshModeratorTextview;
    @BindView(R.id.icon_my_searchlandlorddata_textview)
    TextView iconMySearchlandlorddataTextview;
    @BindView(R.id.icon_my_addquote_textview)
    TextView iconMyAddquoteTextview;
    @BindView(R.id.icon_my_toptopost_textview)
    TextView iconMyToptopostTextview;
    @BindView(R.id.icon_my_sendmessagetolandlord_textview)
    TextView iconMySendmessagetolandlordTextview;
    @BindView(R.id.icon_my_copypost_textview)
    TextView iconMyCopypostTextview;
    @BindView(R.id.icon_my_copythispost_textview)
    TextView iconMyCopythispostTextview;
    @BindView(R.id.icon_my_transferthispost_textview)
    TextView iconMyTransferthispostTextview;
    @BindView(R.id.icon_my_deletethispost_textview)
    TextView iconMyDeletethispostTextview;
    @BindView(R.id.icon_my_rewardthispost_textview)
    TextView iconMyRewardthispostTextview;
    @BindView(R.id.icon_my_releasethispost_textview)
    TextView iconMyReleasethispostTextview;
    @BindView(R.id.icon_my_boutique_textview)
    TextView iconMyBoutiqueTextview;

    /**
     * Read from the "topic" extra in initView and dereferenced there without a null check, so the
     * launching Intent must carry it.
     */
    private Topic topic;
    /**
     * Seeded from the "topicIsTop" extra, flipped after each successful top request, and returned
     * to the caller on back.
     */
    private boolean isTop;
    /**
     * Stays false unless the topic carries a state object; flipped after a successful unforbid or
     * a forbid result, and returned on back.
     */
    private boolean postUserForbidden;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_moderatoroperation;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must run before any @BindView field is used; the view fields stay null until
        // then.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_operation);
        setTitle(R.string.forum_my_operation);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The send-message row is always hidden on this screen, even though its field is bound.
        layoutMyForumSendmessagetolandlord.setVisibility(View.GONE);

        topic = (Topic) getIntent().getSerializableExtra("topic");
        isTop = getIntent().getBooleanExtra("topicIsTop", false);

        // Labels mirror the current state, so a tap always offers the opposite action: an essence
        // topic shows the cancel text.
        iconMyAddquoteTextview.setText(topic.isEssence() ? "取消加精" : "加精该帖");
        iconMyToptopostTextview.setText(isTop ? "取消置顶" : "置顶该帖");

        // A mate moderator may not forbid the author when the moderator map's entry for this
        // topic's plate equals the author's id.
        if (DMGroupApp.isMateModerator(topic.getFid())) {
            if (DMGroupApp.getModeratorMap() != null && topic.getPostUser() != null
                    && DMGroupApp.getModeratorMap().get(topic.getFid()) == topic.getPostUser().getId()) {
                layoutMyForumGagthepost.setVisibility(View.GONE);
            }
        }

        // For moderators and mates, topics written by an admin cannot have their author forbidden
        // or the post deleted.
        if (DMGroupApp.isModeratorOrMateModerator(topic.getFid()) &&
                topic.getPostUser() != null && topic.getPostUser().isAdmin()) {
            layoutMyForumGagthepost.setVisibility(View.GONE);
            layoutMyForumDeletethispost.setVisibility(View.GONE);
        }

        // With no state object, postUserForbidden stays false and the row keeps the label from the
        // layout.
        if (topic.getState() != null) {
            postUserForbidden = topic.getState().isPostUserForbidden();
            iconMyCopypostTextview.setText(postUserForbidden ? "解禁" : "禁言");
        }

        // Custom-column topics cannot be transferred, so the transfer row is hidden for them.
        boolean isCustom = getIntent().getBooleanExtra("isCustom", false);
        //根据前页面传递的值判断是否自定义，自定义栏目帖子不允许转移
        if (isCustom) {
            layoutMyForumTransferthispost.setVisibility(View.GONE);
        }

        // The choiceness row starts hidden and is shown only for non-custom topics when
        // ToolUtil.isAdmin() is true.
        iconMyBoutiqueLayout.setVisibility(View.GONE);
        //通过自定义栏与超级管理员来限制精选帖的管理
        if (!isCustom && ToolUtil.isAdmin()) {
            iconMyBoutiqueLayout.setVisibility(View.VISIBLE);
            iconMyBoutiqueTextview.setText(topic.isChoiceness() ? "取消精选" : "设置为精选");
        }
    }

    /**
     * Returns result code 303 with the current essence, top, forbidden and choiceness flags so the
     * caller can update its copy of the topic.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("topicEssence", topic.isEssence());
        intent.putExtra("topicIsTop", isTop);
        intent.putExtra("postUserForbidden", postUserForbidden);
        intent.putExtra("isChoiceness", topic.isChoiceness());
        setResult(303, intent);
        finish();
        super.onBackPressed();
    }

    @OnClick({R.id.common_toolbar_icon, R.id.layout_icon_intentfloor_moderator_, R.id.layout_my_forum_refresh, R.id.layout_my_forum_searchlandlorddata,
            R.id.layout_my_forum_addquote, R.id.layout_my_forum_toptopost, R.id.layout_my_forum_gagthepost1, R.id.layout_my_forum_deletethispost,
            R.id.layout_my_forum_transferthispost, R.id.layout_my_forum_copythispost, R.id.layout_my_forum_rewardthispost, R.id.layout_my_forum_releasethispost,
            R.id.icon_my_boutique_layout})
    public void onClick(View view) {
        // Dispatches on the clicked view id; each branch handles one menu row.
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.layout_icon_intentfloor_moderator_) {
            Intent intent = new Intent(ForumModeratorActivity.this, IntentFloorActivity.class);
            // The caller's "topicFloor" extra is passed on as "floorCount", defaulting to 0 when
            // absent.
            int floorCount = getIntent().getIntExtra("topicFloor", 0);
            intent.putExtra("floorCount", floorCount);
            startActivityForResult(intent, 202);
        } else if (id == R.id.layout_my_forum_refresh) {
            // Result 302 carries no data and ends the screen at once.
            setResult(302);
            finish();
        } else if (id == R.id.layout_my_forum_searchlandlorddata) {
            Intent intent = new Intent(ForumModeratorActivity.this, FriendDetailsActivity.class);
            intent.putExtra("plateId", topic.getFid());
            intent.putExtra("user", topic.getPostUser());
            intent.putExtra("postId", topic.getId());
            // A RESULT_OK from the profile screen ends this screen with RESULT_OK as well (see
            // onActivityResult).
            startActivityForResult(intent, FriendDetailsActivity.INTENT_DELETE_TOPIC_FORBIDDEN);

        } else if (id == R.id.layout_my_forum_addquote) { //加精
            MobclickAgent.onEvent(ForumModeratorActivity.this, "Moderator_Essence_Topic");
            // The row is disabled while the request is in flight so repeated taps cannot send
            // duplicate requests; both callbacks re-enable it.
            layoutMyForumAddquote.setEnabled(false);
            // The flag argument is 0 to remove the essence mark and 1 to add it; for an essence
            // topic it is 0.
            ToolUtil.essenceMange(this, new CompleteInterface() {
                @Override
                public void getCompleteOk() {
                    layoutMyForumAddquote.setEnabled(true);
                    // The old value is read before flipping so the label can be chosen from the
                    // new state.
                    boolean isEssence = topic.isEssence();
                    topic.setEssence(!isEssence);
                    iconMyAddquoteTextview.setText(!isEssence ? "取消加精" : "加精该帖");
                }

                @Override
                public void getCompleteError() {
                    layoutMyForumAddquote.setEnabled(true);
                }
            }, topic.isEssence() ? 0 : 1, topic.getId());
        } else if (id == R.id.layout_my_forum_toptopost) { //置顶
            MobclickAgent.onEvent(ForumModeratorActivity.this, "Moderator_Top_Topic");
            layoutMyForumToptopost.setEnabled(false);
            // The flag is 1 to pin and 0 to unpin; with isTop false it sends 1, and on success
            // isTop becomes true and the label offers unpinning.
            ToolUtil.topManage(this, new CompleteInterface() {
                @Override
                public void getCompleteOk() {
                    layoutMyForumToptopost.setEnabled(true);
                    isTop = !isTop;
                    iconMyToptopostTextview.setText(isTop ? "取消置顶" : "置顶该帖");
                }

                @Override
                public void getCompleteError() {
                    layoutMyForumToptopost.setEnabled(true);
                }
            }, !isTop ? 1 : 0, topic.getId());
        } else if (id == R.id.layout_my_forum_gagthepost1) {  //禁言或解禁
            // A forbidden author is unforbidden with a direct request; otherwise the forbid
            // settings screen opens with request code 3.
            if (postUserForbidden) {
                layoutMyForumGagthepost.setEnabled(false);
                gagthPost();
            } else {
                Intent intent = new Intent(ForumModeratorActivity.this, ForbiddenSettingActivity.class);
                intent.putExtra("userId", topic.getPostUser().getId());
                intent.putExtra("plateId", topic.getFid());
                intent.putExtra("postId", topic.getId());
                startActivityForResult(intent, 3);
            }
        } else if (id == R.id.layout_my_forum_deletethispost) { //删除该帖
            MobclickAgent.onEvent(ForumModeratorActivity.this, "Moderator_Delete_Topic");
            // Deletion goes through a reason screen with action "DELETE"; it shares request code
            // 233 with transfer, and both are handled the same way.
            Intent intent = new Intent(ForumModeratorActivity.this, TopManageReasonActivity.class);
            intent.putExtra("postId", topic.getId());
            intent.putExtra("action", "DELETE");
            startActivityForResult(intent, 233);
        } else if (id == R.id.layout_my_forum_transferthispost) {  //转移该帖
            Intent intent = new Intent(ForumModeratorActivity.this, TranspantPostActivity.class);
            intent.putExtra("postId", topic.getId());
            startActivityForResult(intent, 233);
        } else if (id == R.id.layout_my_forum_copythispost) {     //复制帖子内容
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the topic content to the system clipboard as plain text.
            ClipData clip = ClipData.newPlainText("topic copy content", topic.getContent());
            clipboard.setPrimaryClip(clip);
            ToastUtils.ok(this, "已复制");
        } else if (id == R.id.layout_my_forum_rewardthispost) {  //悬赏该帖
            MobclickAgent.onEvent(ForumModeratorActivity.this, "Reward_Topic");
            Intent intent = new Intent(ForumModeratorActivity.this, RewardActivity.class);
            intent.putExtra("postId", topic.getId());
            // Started without a request code, so this screen receives no result from the reward
            // flow.
            startActivity(intent);
        } else if (id == R.id.layout_my_forum_releasethispost) {//发表新帖
            DMNewpostDialog.newPostAction(this, topic.getFid());
        } else if (id == R.id.icon_my_boutique_layout) {
            // Confirmation is asked only when setting a topic as choiceness and the map's entry
            // for the topic's cid is true; the null check keeps a missing entry from being
            // unboxed.
            if (!topic.isChoiceness()
                    && DMGroupApp.getFirstFragmentShowPlate().get(topic.getCid()) != null &&
                    DMGroupApp.getFirstFragmentShowPlate().get(topic.getCid())) {
                DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        // The row is disabled before the request starts and is re-enabled in
                        // choicenesstopic's callbacks.
                        iconMyBoutiqueLayout.setEnabled(false);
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
                iconMyBoutiqueLayout.setEnabled(false);
                choicenesstopic();
            }
        }
    }

    /**
     * 解禁
     */
    private void gagthPost() {
        // Sends the unforbid request for the author in the topic's plate, using the user's token.
        HttpMethods.getInstance().unforbiddenManage(new Subscriber<DataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On network failure the row is re-enabled and postUserForbidden is left
                // unchanged.
                layoutMyForumGagthepost.setEnabled(true);
                ToastUtils.error(ForumModeratorActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse strResponse) {
                // Only RC_OK flips the state; any other code leaves it as is and shows an info
                // toast.
                if (strResponse.getCode() == IResponseCode.RC_OK) {
                    layoutMyForumGagthepost.setEnabled(true);
                    postUserForbidden = !postUserForbidden;
                    // After a successful unforbid the label offers forbidding again.
                    iconMyCopypostTextview.setText("禁言");
                    ToastUtils.ok(ForumModeratorActivity.this, "您已成功解除对此用户的禁言");
                    MobclickAgent.onEvent(ForumModeratorActivity.this, ToolUtil.isAdmin() ? "Admin_Unforbid_Success" : "Moderator_Unforbid_Success");
                } else {
                    layoutMyForumGagthepost.setEnabled(true);
                    ToastUtils.info(ForumModeratorActivity.this, "请在合适的版块中进行此操作");
                }
            }
        }, topic.getPostUser().getId(), topic.getFid(), ToolUtil.getToken());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 comes from the forbid settings screen; RESULT_OK means the author is now
        // forbidden.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                boolean isDleteTopic = data.getBooleanExtra("is_choice_delete_content", false);
                // If the forbid also chose to delete content, the screen ends with RESULT_OK; the
                // lines below still run before the activity closes.
                if (isDleteTopic) {
                    setResult(RESULT_OK);
                    finish();
                }
                // The flag and label are flipped only on RESULT_OK, so a cancelled forbid changes
                // nothing.
                postUserForbidden = !postUserForbidden;
                iconMyCopypostTextview.setText("解禁");
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 202) {
            // Only a floor above zero is forwarded, with result 306; for example floor 5 returns
            // "floor_intent" 5, while 0 or a missing extra keeps this screen open.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                int floor = data.getIntExtra("floor_intent", 0);
                if (floor > 0) {
                    intent.putExtra("floor_intent", floor);
                    setResult(306, intent);
                    finish();
                }
            }
        } else if (requestCode == FriendDetailsActivity.INTENT_DELETE_TOPIC_FORBIDDEN) {
            // A RESULT_OK from the profile screen also ends this screen with RESULT_OK.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void choicenesstopic() {
        // Sends 0 to clear the choiceness mark and 1 to set it; a topic that is not yet choiceness
        // sends 1.
        Integer val = topic.isChoiceness() ? 0 : 1;
        HttpMethods.getInstance().choicenesstopic(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
                // RxJava calls either onCompleted or onError, so the row is re-enabled in both.
                iconMyBoutiqueLayout.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                iconMyBoutiqueLayout.setEnabled(true);
                ToastUtils.error(ForumModeratorActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    // The old value picks both the toast and the new label: if it was true, the
                    // toast reports cancellation and the label offers setting again.
                    boolean isChoicencess = topic.isChoiceness();
                    topic.setChoiceness(!isChoicencess);
                    ToastUtils.ok(ForumModeratorActivity.this, isChoicencess ? "取消精选成功！" : "设置精选成功！");
                    iconMyBoutiqueTextview.setText(isChoicencess ? "设置为精选" : "取消精选");
                } else {
                    // On a non-OK code the server's result text is shown and the topic is left
                    // unchanged.
                    ToastUtils.info(ForumModeratorActivity.this, apiResponse.getResult());
                }
            }
        }, topic.getId(), val);
    }
}
