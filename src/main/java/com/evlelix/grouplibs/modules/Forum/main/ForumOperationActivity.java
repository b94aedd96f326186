/*
 * Shows the operation menu for one forum topic passed in the launching intent, and turns each menu
 * tap into an action or a result for the caller. initView binds the views, reads the topic, and
 * hides the essence, pin and new-post entries according to the topic's state and the user's role.
 * Taps start another screen (floor jump, props), run a confirmed delete, copy the content, open
 * the new-post dialog, or finish with a result code. Code 302 asks the caller to refresh, and 306
 * carries a chosen floor number back.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.props.manage.CashingPropsActivity;
import com.evlelix.grouplibs.modules.Forum.props.manage.PropsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 帖子的操作菜单
 */
public class ForumOperationActivity extends SimpleActivity {


    @BindView(R.id.common_toolbar_icon) ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2) ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar) Toolbar commonToolbar;
    @BindView(R.id.icon_intentfloor_layout) RelativeLayout iconIntentfloorLayout;
    @BindView(R.id.icon_refresh_layout) RelativeLayout iconRefreshLayout;
    @BindView(R.id.icon_my_program_layout) RelativeLayout iconMyProgramLayout;
    @BindView(R.id.icon_my_convertibletop_layout) RelativeLayout iconMyConvertibletopLayout;
    @BindView(R.id.icon_my_usertools_layout) RelativeLayout iconMyUsertoolsLayout;
    @BindView(R.id.icon_my_deletepost_layout) RelativeLayout iconMyDeletepostLayout;
    @BindView(R.id.icon_my_copypost_layout) RelativeLayout iconMyCopypostLayout;
    @BindView(R.id.icon_my_releasepost_layout) RelativeLayout iconMyReleasepostLayout;

    @BindView(R.id.icon_intentfloor_textview) TextView iconIntentfloorTextview;
    @BindView(R.id.icon_refresh_textview) TextView iconRefreshTextview;
    @BindView(R.id.icon_my_program_textview) TextView iconMyProgramTextview;
    @BindView(R.id.icon_my_convertibletop_textview) TextView iconMyConvertibletopTextview;
    @BindView(R.id.icon_my_usertools_textview) TextView iconMyUsertoolsTextview;
    @BindView(R.id.icon_my_deletepost_textview) TextView iconMyDeletepostTextview;
    @BindView(R.id.icon_my_copypost_textview) TextView iconMyCopypostTextview;
    @BindView(R.id.icon_my_releasepost_textview) TextView iconMyReleasepostTextview;

    /**
     * Read once in initView from the "topic" extra and used by every action. The launching intent
     * must carry it, since initView dereferences it right away.
     */
    private Topic topic;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_operation;
    }

    @Override
    protected void initView() {
        super.initView();

        // Binding must come before the field accesses below; until then every @BindView field is
        // null.
        ButterKnife.bind(this);

        topic = (Topic)this.getIntent().getSerializableExtra("topic");
        //如果该主题是精华，则隐藏加精按钮
        if (topic.isEssence()){
            iconMyProgramLayout.setVisibility(View.GONE);
        }else{
            iconMyProgramLayout.setVisibility(View.VISIBLE);
        }
        //置顶时间未过期则视为已置顶，隐藏置顶按钮
        if(topic.getTopDate()!=null){
            boolean isTop = false;
            if(topic.getTopDate().getTime()>System.currentTimeMillis()){
                isTop = true;
            }
            if(isTop){
                iconMyConvertibletopLayout.setVisibility(View.GONE);
            }else{
                iconMyConvertibletopLayout.setVisibility(View.VISIBLE);
            }
        }

        commonToolbarTitle.setText(R.string.forum_my_operation);
        setTitle(com.evlelix.grouplibs.R.string.forum_my_operation);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        //非管理员且非版主时，按传入参数决定是否隐藏发新帖按钮
        if (!ToolUtil.isAdmin() && !DMGroupApp.isModeratorOrMateModerator(topic.getFid())){
            boolean isNewPosting = this.getIntent().getBooleanExtra("isNewPosting",false);
            if (isNewPosting){
                iconMyReleasepostLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 202 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            int f = data.getIntExtra("floor_intent", 0);
            if (f > 0) {
                intent.putExtra("floor_intent", f);
                setResult(306, intent);// 回传目标楼层
                this.finish();
            }
        }
    }

    @OnClick({R.id.common_toolbar_icon, R.id.icon_intentfloor_layout, R.id.icon_refresh_layout, R.id.icon_my_program_layout, R.id.icon_my_convertibletop_layout, R.id.icon_my_usertools_layout, R.id.icon_my_deletepost_layout, R.id.icon_my_copypost_layout, R.id.icon_my_releasepost_layout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            this.onBackPressed();
        } else if (id == R.id.icon_intentfloor_layout) {
            //跳到指定楼层
            Intent intent0 = new Intent(this, IntentFloorActivity.class);
            // The caller's topicFloor extra, defaulting to 0, is passed on as floorCount. The
            // reply comes back through onActivityResult with request code 202, which must match
            // the check there.
            int floorCount = this.getIntent().getIntExtra("topicFloor",0);
            intent0.putExtra("floorCount", floorCount);
            this.startActivityForResult(intent0, 202);
        } else if (id == R.id.icon_refresh_layout) {
            //刷新帖子的全部回复
            setResult(302);
            this.finish();
        } else if (id == R.id.icon_my_program_layout) {
            //帖子加精
            Intent intent = new Intent(this, CashingPropsActivity.class);
            intent.putExtra("Tool", "ESSENCE");
            intent.putExtra("topic", topic);
            startActivity(intent);
        } else if (id == R.id.icon_my_convertibletop_layout) {
            //帖子置顶
            Intent intent1 = new Intent(this, CashingPropsActivity.class);
            intent1.putExtra("Tool", "TOP");
            intent1.putExtra("topic", topic);
            startActivity(intent1);
        } else if (id == R.id.icon_my_usertools_layout) {
            //使用道具
            Intent intent2 = new Intent(this, PropsActivity.class);
            intent2.putExtra("topic", topic);
            startActivity(intent2);
        } else if (id == R.id.icon_my_deletepost_layout) {
            //确认后删除帖子
            DMAlertDialog mDialogAction = new DMAlertDialog(ForumOperationActivity.this) {

                @Override
                public void onLeftClick() {
                    MobclickAgent.onEvent(ForumOperationActivity.this, "Landlord_Delete_Topic");
                    cancel();
                    ToolUtil.deletePost_Finish(ForumOperationActivity.this, null, ToolUtil.getToken(), ForumOperationActivity.this.topic.getId(), false);
                }

                @Override
                public void onRightClick() {
                    cancel();
                }
            };
            mDialogAction.setTitle("温馨提示");
            mDialogAction.setLeftButtonText("删除");
            mDialogAction.setLeftButtonColor(R.color.warn);
            mDialogAction.setRigthbuttonText("取消");
            mDialogAction.setRightButtonColor(R.color.link);
            mDialogAction.setDialogContent("删除该帖后将不可恢复，你确定要继续删除吗？");
            mDialogAction.show();
        } else if (id == R.id.icon_my_copypost_layout) {
            //复制帖子内容
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the topic's content as plain text; the label is the ClipData
            // description, not what gets pasted.
            ClipData clip = ClipData.newPlainText("topic copy content", topic.getContent());
            clipboard.setPrimaryClip(clip);
            ToastUtils.ok(ForumOperationActivity.this,"已复制");
        } else if (id == R.id.icon_my_releasepost_layout) {
            //在该帖所在版块发新帖
            DMNewpostDialog.newPostAction(ForumOperationActivity.this, topic.getFid());
        }
    }

}
