/*
 * Shows a menu of moderator actions for one forum topic and reports what changed back to the
 * screen that opened it. The topic, its pin state, a custom flag and a floor count arrive as
 * intent extras, and initView reads them and sets each toggle's label to the action a tap would
 * perform. onClick either calls the server through ToolUtil or HttpMethods and flips local state
 * on success, or opens a child screen whose result onActivityResult passes on. The caller learns
 * the outcome from the result code: 302 to refresh, 303 with the current flags on back, 306 with a
 * floor number, or RESULT_OK after a delete or transfer.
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
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.moderator.TopManageReasonActivity;
import com.evlelix.grouplibs.modules.Forum.plate.CompleteInterface;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class ForumUserAndModeratorActivity extends SimpleActivity {

    /**
     * The delete-reason screen and the transfer screen share this request code, so a success from
     * either one closes this menu with RESULT_OK.
     */
    public static final int REQUEST_DELETE_INTENT = 233;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.icon_intentfloor_textview)
    TextView iconIntentfloorTextview;
    @BindView(R.id.icon_intentfloor_layout)
    RelativeLayout iconIntentfloorLayout;
    @BindView(R.id.icon_refresh_textview)
    TextView iconRefreshTextview;
    @BindView(R.id.icon_refresh_layout)
    RelativeLayout iconRefreshLayout;
    @BindView(R.id.icon_my_program_textview)
    TextView iconMyProgramTextview;
    @BindView(R.id.icon_my_program_layout)
    RelativeLayout iconMyProgramLayout;
    @BindView(R.id.icon_my_convertibletop_textview)
    TextView iconMyConvertibletopTextview;
    @BindView(R.id.icon_my_convertibletop_layout)
    RelativeLayout iconMyConvertibletopLayout;

    @BindView(R.id.icon_my_deletepost_textview)
    TextView iconMyDeletepostTextview;
    @BindView(R.id.icon_my_deletepost_layout)
    RelativeLayout iconMyDeletepostLayout;
    /**
     * Hidden in initView when the isCustom extra is true.
     */
    @BindView(R.id.icon_my_transfer_textview)
    TextView iconMyTransferTextview;
    @BindView(R.id.icon_my_transfer_layout)
    RelativeLayout iconMyTransferLayout;
    @BindView(R.id.icon_my_copypost_textview)
    TextView iconMyCopypostTextview;
    @BindView(R.id.icon_my_copypost_layout)
    RelativeLayout iconMyCopypostLayout;
    @BindView(R.id.icon_my_releasepost_textview)
    TextView iconMyReleasepostTextview;
    @BindView(R.id.icon_my_releasepost_layout)
    RelativeLayout iconMyReleasepostLayout;
    /**
     * Starts hidden and is shown only for non-custom topics when ToolUtil.isAdmin() returns true.
     */
    @BindView(R.id.icon_my_boutique_layout)
    RelativeLayout iconMyBoutiqueLayout;

    @BindView(R.id.icon_my_boutique_textview)
    TextView iconMyBoutiqueTextview;

    /**
     * Deserialized from the "topic" extra. Its essence and choiceness flags are flipped in place
     * after successful toggles and sent back when the menu is left.
     */
    private Topic topic;
    /**
     * Pin state is kept here and not on topic. It is seeded from "topicIsTop", flipped after each
     * successful pin toggle, and returned on back.
     */
    private boolean isTop;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_operation2;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before any of the bound fields below are read.
        ButterKnife.bind(this);

        // The caller must supply a Topic under "topic", since it is read a few lines below.
        topic = (Topic) getIntent().getSerializableExtra("topic");
        isTop = getIntent().getBooleanExtra("topicIsTop",false);

        commonToolbarTitle.setText(R.string.forum_my_operation);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        // Each toggle label names the action the next tap performs. A topic that already has
        // essence shows the cancel text, otherwise the set text, and the pin label follows isTop
        // in the same way.
        iconMyProgramTextview.setText(topic.isEssence() ?"取消加精":"加精该帖");
        iconMyConvertibletopTextview.setText(isTop?"取消置顶":"置顶该帖");

        boolean isCustom = getIntent().getBooleanExtra("isCustom",false);

        if(isCustom){//不显示转让按钮
            iconMyTransferLayout.setVisibility(View.GONE);
        }

        // Hidden by default, so the featured row appears only when the topic is not custom and the
        // current user is an admin.
        iconMyBoutiqueLayout.setVisibility(View.GONE);
        if(!isCustom&&ToolUtil.isAdmin()){
            iconMyBoutiqueLayout.setVisibility(View.VISIBLE);
            iconMyBoutiqueTextview.setText(topic.isChoiceness() ? "取消精选":"设置为精选");
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the possibly changed flags with code 303, so the caller can update its copy of
        // the topic.
        Intent intent = new Intent();
        intent.putExtra("topicEssence", topic.isEssence());
        intent.putExtra("topicIsTop", isTop);
        intent.putExtra("isChoiceness", topic.isChoiceness());
        // The result must be set before finish for the caller to receive it.
        setResult(303, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the delete or transfer child is passed straight up and closes this menu
        // as well; any other result leaves it open.
        if(requestCode == REQUEST_DELETE_INTENT){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }else if(requestCode == 202){
            if(resultCode == RESULT_OK){
                Intent intent = new Intent();
                int floor_intent = data.getIntExtra("floor_intent",0);
                if(floor_intent > 0){
                    intent.putExtra("floor_intent",floor_intent);
                    setResult(306,intent);
                    finish();
                }
            }
        }
    }

    @OnClick({R.id.common_toolbar_icon, R.id.icon_intentfloor_layout, R.id.icon_refresh_layout, R.id.icon_my_program_layout, R.id.icon_my_convertibletop_layout, R.id.icon_my_deletepost_layout, R.id.icon_my_transfer_layout, R.id.icon_my_copypost_layout, R.id.icon_my_releasepost_layout,R.id.icon_my_boutique_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_icon://返回
                onBackPressed();
                break;
            case R.id.icon_intentfloor_layout://跳楼
                Intent intent = new Intent(ForumUserAndModeratorActivity.this, IntentFloorActivity.class);
                // Passes the caller's "topicFloor" extra along as "floorCount", or 0 if the caller
                // gave none.
                int floorCount = getIntent().getIntExtra("topicFloor",0);
                intent.putExtra("floorCount",floorCount);
                startActivityForResult(intent,202);
                break;
            case R.id.icon_refresh_layout://刷新
                // Code 302 asks the caller to refresh, with no data attached.
                setResult(302);
                finish();
                break;
            case R.id.icon_my_program_layout://加精
                // The row stays disabled until a callback fires, so a second tap cannot send a
                // duplicate request; both callbacks enable it again.
                iconMyProgramLayout.setEnabled(false);
                ToolUtil.essenceMange(this, new CompleteInterface() {

                    @Override
                    public void getCompleteOk() {
                        iconMyProgramLayout.setEnabled(true);
                        // The flag is flipped only after the call reports success, and the old
                        // value b picks the new label. If b was false, the topic was just given
                        // essence, so the label becomes the cancel text.
                        boolean b = topic.isEssence();
                        topic.setEssence(!b);
                        iconMyProgramTextview.setText(b?"加精该帖":"取消加精");
                    }

                    @Override
                    public void getCompleteError() {
                        iconMyProgramLayout.setEnabled(true);
                    }
                },(!topic.isEssence())?1:0 , topic.getId());
                break;
            case R.id.icon_my_convertibletop_layout://置顶
                iconMyConvertibletopLayout.setEnabled(false);
                ToolUtil.topManage(this, new CompleteInterface() {
                    @Override
                    public void getCompleteOk() {
                        iconMyConvertibletopLayout.setEnabled(true);
                        // Same pattern as essence, but the state lives in isTop, which
                        // onBackPressed returns later.
                        isTop = !isTop;
                        iconMyConvertibletopTextview.setText(isTop?"取消置顶":"置顶该帖");
                    }

                    @Override
                    public void getCompleteError() {
                        iconMyConvertibletopLayout.setEnabled(true);
                    }
                }, (!isTop) ? 1 : 0, topic.getId());
                break;
            case R.id.icon_my_deletepost_layout://删帖
                // Records an analytics event and then opens the reason screen with action
                // "DELETE". This menu learns the outcome only from that screen's result.
                MobclickAgent.onEvent(this, "Landlord_Delete_Topic");
                intent = new Intent(this, TopManageReasonActivity.class);
                intent.putExtra("postId", topic.getId());
                intent.putExtra("action", "DELETE");
                startActivityForResult(intent,REQUEST_DELETE_INTENT);
                break;
            case R.id.icon_my_transfer_layout://转帖
                // Uses the same request code as delete, so a successful transfer also closes this
                // menu with RESULT_OK.
                intent = new Intent(this, TranspantPostActivity.class);
                intent.putExtra("postId", topic.getId());
                startActivityForResult(intent, REQUEST_DELETE_INTENT);
                break;
            case R.id.icon_my_copypost_layout://复制整篇
                // Puts the topic's full content on the clipboard as plain text and confirms with a
                // toast; nothing is reported to the caller.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("topic copy content", topic.getContent());
                clipboard.setPrimaryClip(clip);
                ToastUtils.ok(this, "已复制");
                break;
            case R.id.icon_my_releasepost_layout://新帖
                // Hands off to the new-post dialog with the topic's getFid() value.
                DMNewpostDialog.newPostAction(this, topic.getFid());
                break;
            case R.id.icon_my_boutique_layout://精选
                // Asks for confirmation only when setting featured status, not when clearing it,
                // and only when the map from DMGroupApp holds true for the topic's getCid(). The
                // map value is a Boolean, so the null check must come first, because unboxing a
                // missing entry would throw.
                if(!topic.isChoiceness()&&DMGroupApp.getFirstFragmentShowPlate().get(topic.getCid())!=null&&DMGroupApp.getFirstFragmentShowPlate().get(topic.getCid())){
                    // The left button confirms and takes the same path as the else branch; the
                    // right button only closes the dialog.
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                        @Override
                        public void onLeftClick() {
                            this.cancel();
                            iconMyBoutiqueLayout.setEnabled(false);
                            choicenesstopic();
                        }

                        @Override
                        public void onRightClick() {
                            this.cancel();
                        }
                    };
                    dmAlertDialog.showNormalStyle("确定","取消","首页已经有精选帖了，是否替换？");
                    dmAlertDialog.show();
                }else{
                    iconMyBoutiqueLayout.setEnabled(false);
                    choicenesstopic();
                }
                break;
        }
    }

    /**
     * Toggles the topic's featured status on the server and updates the local flag and label only
     * when the server accepts the change.
     */
    private void choicenesstopic(){
        // 0 clears featured status and 1 sets it, the reverse of the current flag.
        Number choicenessValue =  topic.isChoiceness() ? 0 : 1;
        HttpMethods.getInstance().choicenesstopic(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
                iconMyBoutiqueLayout.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                iconMyBoutiqueLayout.setEnabled(true);
                ToastUtils.error(ForumUserAndModeratorActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse response) {
                // Only IResponseCode.RC_OK flips the flag; any other code leaves the state
                // unchanged and shows the server's result text. If b was true, featured status was
                // just removed, so the label goes back to the set text.
                if(response.getCode() == IResponseCode.RC_OK){
                    boolean b = topic.isChoiceness();
                    topic.setChoiceness(!b);
                    ToastUtils.ok(ForumUserAndModeratorActivity.this, b ? "取消精选成功！" : "设置精选成功！");
                    iconMyBoutiqueTextview.setText(b ? "设置为精选":"取消精选");
                }else{
                    ToastUtils.info(ForumUserAndModeratorActivity.this,response.getResult());
                }
            }
        },topic.getId(),choicenessValue);
    }
}
