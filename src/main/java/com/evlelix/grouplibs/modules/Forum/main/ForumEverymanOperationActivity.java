/*
 * Shows a menu of actions on one forum topic that arrives in the launching intent, and either
 * hands a result code back to the caller or opens another screen. initView must run first: it
 * binds the views and reads the topic and its id, which the click branches later use. Jumping to a
 * floor is a round trip: the floor picker returns a floor here, and onActivityResult relays it to
 * this activity's caller with result code 306 before closing.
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
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.plate.ReportPostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.RewardActivity;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.umeng.analytics.MobclickAgent;

public class ForumEverymanOperationActivity extends SimpleActivity {
    /**
     * These package-visible fields are filled by ButterKnife.bind in initView and are null before
     * that call.
     */
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.icon_refresh_textview_other)
    TextView iconRefreshTextview;
    @BindView(R.id.icon_refresh_layout_other)
    RelativeLayout iconRefreshLayoutOther;
    @BindView(R.id.icon_my_personaldata_textview_other)
    TextView iconMyPersonaldataTextview;
    @BindView(R.id.icon_my_personaldata_layout_other)
    RelativeLayout iconMyPersonaldataLayoutOther;
    @BindView(R.id.icon_my_rewardpost_textview)
    TextView iconMyRewardpostTextview;
    @BindView(R.id.icon_my_rewardpost_layout)
    RelativeLayout iconMyRewardpostLayout;
    @BindView(R.id.icon_my_sendmesasge_tolandlord_textview)
    TextView iconMySendmesasgeTolandlordTextview;
    @BindView(R.id.icon_my_sendmesasge_tolandlord_)
    RelativeLayout iconMySendmesasgeTolandlordLayout;
    @BindView(R.id.icon_my_repostpost_textview)
    TextView iconMyRepostpostTextview;
    @BindView(R.id.icon_my_repostpost_layout)
    RelativeLayout iconMyRepostpostLayout;
    @BindView(R.id.icon_my_dosendpost_textview)
    TextView iconMyDosendpostTextview;
    @BindView(R.id.icon_my_dosendpost_layout)
    RelativeLayout iconMyDosendpostLayout;
    @BindView(R.id.icon_my_copypost_layout)
    RelativeLayout iconMyCopypostLayout;
    @BindView(R.id.icon_intentfloor_textview_other)
    TextView iconIntentfloorTextviewOther;
    @BindView(R.id.icon_intentfloor_layour_other)
    RelativeLayout iconIntentfloorLayourOther;
    @BindView(R.id.icon_my_copypost_textview)
    TextView iconMyCopypostTextview;

    /**
     * Copied from topic.getId() in initView and sent as the postId extra by the reward and report
     * actions.
     */
    private int postId;
    private Topic topic;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_otheroperation;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Callers must put a serializable Topic under the key topic, because its id is read on the
        // next line without a null check.
        topic = (Topic) getIntent().getSerializableExtra("topic");
        postId = topic.getId();
        // The send-message entry is hidden for every caller, regardless of role.
        iconMySendmesasgeTolandlordLayout.setVisibility(View.GONE);
        commonToolbarTitle.setText(R.string.forum_my_operation);
        setTitle(R.string.forum_my_operation);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Only users who are neither admin nor moderator or mate moderator of the topic's forum id
        // can lose the new-post entry, and only when the caller passed isNewPosting true. For an
        // admin the extra is never read and the entry stays visible.
        if (!ToolUtil.isAdmin() && !DMGroupApp.isModeratorOrMateModerator(topic.getFid())) {

            boolean isNewPosting = getIntent().getBooleanExtra("isNewPosting", false);
            if (isNewPosting) {
                iconMyDosendpostLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 改写物理按钮-->的事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code used when starting the floor picker and matched in onActivityResult.
     */
    public static final int INTENT_FLOOR = 202;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results for other request codes, fall through and leave this
        // screen open.
        if (requestCode == INTENT_FLOOR && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            int floor = data.getIntExtra("floor_intent", 0);
            // A missing or zero floor also leaves the screen open. A floor of 5, for example, is
            // passed on as floor_intent 5 with result code 306.
            if (floor > 0) {
                intent.putExtra("floor_intent", floor);
                setResult(306, intent);
                finish();
            }
        }
    }


    /**
     * One handler serves the eight listed ids and branches on the tapped view's id.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.icon_intentfloor_layour_other,
            R.id.icon_refresh_layout_other, R.id.icon_my_personaldata_layout_other,
            R.id.icon_my_rewardpost_layout, R.id.icon_my_copypost_layout,
            R.id.icon_my_repostpost_layout, R.id.icon_my_dosendpost_layout
    })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
            finish();
        } else if (id == R.id.icon_intentfloor_layour_other) {
            Intent intent = new Intent(this, IntentFloorActivity.class);
            // The topic's floor count comes from the topicFloor extra, defaulting to 0 when
            // absent, and is forwarded to the picker as floorCount.
            int floorCount = getIntent().getIntExtra("topicFloor", 0);
            intent.putExtra("floorCount", floorCount);
            startActivityForResult(intent, INTENT_FLOOR);
        } else if (id == R.id.icon_refresh_layout_other) {
            // Result code 302 carries no data; the caller decides what a refresh means.
            setResult(302);
            finish();
        } else if (id == R.id.icon_my_personaldata_layout_other) {
            Intent personalIntent = new Intent(this, FriendDetailsActivity.class);
            // The profile screen receives the topic's forum id and its poster object.
            personalIntent.putExtra("plateId", this.topic.getFid());
            personalIntent.putExtra("user", topic.getPostUser());
            startActivity(personalIntent);
        } else if (id == R.id.icon_my_rewardpost_layout) {
            // The analytics event is recorded before the reward screen opens for this topic's id.
            MobclickAgent.onEvent(this, "Reward_Topic");
            startActivity(new Intent(this, RewardActivity.class).putExtra("postId", postId));
        } else if (id == R.id.icon_my_copypost_layout) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("topic copy content", topic.getContent());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            // The copy branch stays on this screen and only confirms with a toast.
            ToastUtils.ok(this, "已复制");
        } else if (id == R.id.icon_my_repostpost_layout) {
            MobclickAgent.onEvent(this, "Report_Topic");
            startActivity(new Intent(this, ReportPostActivity.class).putExtra("postId", postId));
        } else if (id == R.id.icon_my_dosendpost_layout) {
            // Opens the new-post dialog for the same forum as the current topic.
            DMNewpostDialog.newPostAction(this, topic.getFid());
        }


    }
}
