/*
 * Shows a moderator menu for one plate, taken from the "smallPlateId" extra, and hides entries
 * based on the user's role on that plate and on whether the plate is custom. initView reads role
 * state from DMGroupApp. onClick then either starts a management screen with the plate id, or
 * finishes with a result code for the caller to act on. The mate-moderator entry has two paths. It
 * either calls HttpMethods to quit as mate moderator, or opens MainActivity to pick one. In the
 * second case onActivityResult writes the chosen user into DMGroupApp's mate moderator map.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

// 版主管理页面
public class ModeratorOperationActivity extends SimpleActivity {

    /**
     * Extra key, set to true, on the intent that opens MainActivity from the mate-moderator entry.
     */
    public static final String IS_REPLACE_MODERATOR = "IS_REPLACE_MODERATOR";

    /**
     * Extra key for the plate id sent to the management screens; the close and delete screens
     * receive the same key as the literal "plateId".
     */
    public static final String PLATE_ID = "plateId";
    /**
     * Result code returned to the caller after a close or delete application succeeds.
     */
    public static final int RESULT_APPLY_CLOSE = 4;

    static final String PLATE_TITLE = "plateTitle";
    private final int REQUEST_REPLACE_MODERATOR = 3;
    @BindView(R.id.refresh_plate_layout)
    RelativeLayout refreshPlateLayout;
    @BindView(R.id.forbidden_manage_layout)
    RelativeLayout forbiddenManageLayout;
    @BindView(R.id.report_manage_layout)
    RelativeLayout reportManageLayout;
    @BindView(R.id.matemoderator_manage_layout)
    RelativeLayout matemoderatorManageLayout;
    @BindView(R.id.delete_post_manage_layout)
    RelativeLayout deletePostManageLayout;
    @BindView(R.id.essence_manage_layout)
    RelativeLayout essenceManageLayout;
    @BindView(R.id.top_manage_layout)
    RelativeLayout topManageLayout;
    @BindView(R.id.apply_close_plate_layout)
    RelativeLayout applyClosePlateLayout;
    @BindView(R.id.apply_delete_plate_layout)
    RelativeLayout applyDeletePlateLayout;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.newpost_layout)
    RelativeLayout newpostLayout;
    /**
     * Used for both the close and the delete application, so onActivityResult handles the two in
     * the same way.
     */
    private static final int REQUEST_APPLY_CLOSE_PLATE = 310;
    /**
     * Defaults to 0 when the launching intent has no "smallPlateId" extra.
     */
    private int plateId;
    @BindView(R.id.matemoderator_manage_layout_textview)
    TextView matemoderatorManageLayoutTextview;

    @Override
    protected int getContentView() {
        return R.layout.activity_plate_moderation_operation;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.moderator_operation);
        setTitle(R.string.moderator_operation);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        plateId = getIntent().getIntExtra("smallPlateId", 0);
        // An admin who is neither moderator nor mate moderator of this plate keeps only the
        // refresh, report, forbidden and delete-post entries.
        if (ToolUtil.isAdmin() && !DMGroupApp.isModeratorOrMateModerator(plateId)) {
            newpostLayout.setVisibility(View.GONE);//发帖
            matemoderatorManageLayout.setVisibility(View.GONE);//设立副版主
            applyDeletePlateLayout.setVisibility(View.GONE);//申请删除此板块,关闭板块
            applyClosePlateLayout.setVisibility(View.GONE);
            essenceManageLayout.setVisibility(View.GONE);//精华主貼
            topManageLayout.setVisibility(View.GONE);//置頂主貼

        }
        // 副版主进入小板块
        if (!DMGroupApp.isModerator(plateId) && DMGroupApp.isMateModerator(plateId)) {
            // A mate moderator who is not the moderator cannot apply to close or delete, and the
            // mate entry is relabelled to quit management.
            applyClosePlateLayout.setVisibility(View.GONE);
            applyDeletePlateLayout.setVisibility(View.GONE);
            matemoderatorManageLayoutTextview.setText("退出管理");
        }
        // 版主进入小版块：没有副版主时设立，已有时更换
        if (DMGroupApp.isModerator(plateId) && DMGroupApp.getMateModeratorMap().get(plateId) == null) {
            // The moderator's label depends on whether the mate moderator map holds an entry for
            // this plate.
            matemoderatorManageLayoutTextview.setText("设立副版主");
        } else if (DMGroupApp.isModerator(plateId) && DMGroupApp.getMateModeratorMap().get(plateId) != null) {
            matemoderatorManageLayoutTextview.setText("更换副版主");
        }
        // 非自定义板块不可以申请关闭或删除
        boolean isCustom = getIntent().getBooleanExtra("isCustom", true);
        if (!isCustom) {
            applyDeletePlateLayout.setVisibility(View.GONE);
            applyClosePlateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPLACE_MODERATOR) {
            if (resultCode == RESULT_OK) {
                // A missing or 0 user id leaves the map unchanged, but the label still switches to
                // "replace".
                int uid = data.getIntExtra("UserID", 0);
                if (uid != 0) {
                    DMGroupApp.getMateModeratorMap().put(plateId, uid);
                }
                matemoderatorManageLayoutTextview.setText("更换副版主");
            }
        } else if (requestCode == REQUEST_APPLY_CLOSE_PLATE && resultCode == RESULT_OK) {
            // 提交关闭申请成功
            setResult(RESULT_APPLY_CLOSE);
            // Reached for both close and delete applications, since they share
            // REQUEST_APPLY_CLOSE_PLATE.
            finish();
        }
    }

    @OnClick({R.id.common_toolbar_icon,
            R.id.refresh_plate_layout,
            R.id.report_manage_layout,
            R.id.matemoderator_manage_layout,
            R.id.forbidden_manage_layout,
            R.id.delete_post_manage_layout,
            R.id.essence_manage_layout,
            R.id.top_manage_layout,
            R.id.apply_close_plate_layout,
            R.id.apply_delete_plate_layout,
            R.id.newpost_layout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();

        } else if (id == R.id.refresh_plate_layout) {
            // 刷新板块
            setResult(PlatePostActivity.RESULT_INTENT_REFRESH);
            // The caller reads PlatePostActivity.RESULT_INTENT_REFRESH to refresh the plate after
            // this screen closes.
            finish();

        } else if (id == R.id.matemoderator_manage_layout) {
            // 设立副版主 or 退出管理
            if (DMGroupApp.isMateModerator(plateId)) {
                // 退出管理
                HttpMethods.getInstance().replaceMateModerator(new Subscriber<DataResponse>() {
                    // Nothing to do on completion; every outcome is handled in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.error(ModeratorOperationActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(DataResponse dataResponse) {
                        // Only RC_OK removes the cached mate moderator; any other code shows the
                        // server's result text and keeps the screen open.
                        if (dataResponse.getCode() == IResponseCode.RC_OK) {
                            DMGroupApp.getMateModeratorMap().remove(plateId);// 从缓存移除
                            ToastUtils.ok_delayed(ModeratorOperationActivity.this, "退出管理成功");
                            // RESULT_OK tells the caller that this user's role on the plate has
                            // changed.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.error(ModeratorOperationActivity.this, dataResponse.getResult());
                        }
                    }
                }, plateId, ToolUtil.getToken(), null);

            } else {
                // 设立副版主
                MobclickAgent.onEvent(this, "Set_Mate_Moderator");
                // MainActivity is reused as the user picker; its returned "UserID" extra is
                // handled under REQUEST_REPLACE_MODERATOR.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(IS_REPLACE_MODERATOR, true);
                intent.putExtra(PLATE_ID, plateId);
                startActivityForResult(intent, REQUEST_REPLACE_MODERATOR);
            }

        } else if (id == R.id.report_manage_layout) {
            // 举报管理
            Intent intent = new Intent(this, ReportManageActivity.class);
            intent.putExtra(PLATE_ID, plateId);
            startActivity(intent);

        } else if (id == R.id.forbidden_manage_layout) {
            // 禁言管理
            Intent intent = new Intent(this, ForbiddenManageActivity.class);
            intent.putExtra(PLATE_ID, plateId);
            startActivity(intent);

        } else if (id == R.id.delete_post_manage_layout) {
            // 删帖管理
            Intent intent = new Intent(this, DeletePostManageActivity.class);
            intent.putExtra(PLATE_ID, plateId);
            // The title comes from this screen's own "smallPlateTitle" extra and is forwarded
            // under PLATE_TITLE; it is null if the caller did not supply it.
            String plateTitle = getIntent().getStringExtra("smallPlateTitle");
            intent.putExtra(PLATE_TITLE, plateTitle);
            startActivity(intent);

        } else if (id == R.id.essence_manage_layout) {
            // 精华主贴管理
            Intent intent = new Intent(this, EssenceManageActivity.class);
            intent.putExtra(PLATE_ID, plateId);
            startActivity(intent);

        } else if (id == R.id.top_manage_layout) {
            // 置顶主贴管理
            Intent intent = new Intent(this, TopManageActivity.class);
            intent.putExtra(PLATE_ID, plateId);
            startActivity(intent);

        } else if (id == R.id.apply_close_plate_layout) {
            // 申请关闭此板块
            Intent intent = new Intent(this, DeletePlateManageActivity.class);
            // "close" and "delete" select the application type in DeletePlateManageActivity, which
            // serves both entries.
            intent.putExtra("apply_type", "close");
            intent.putExtra("plateId", plateId);
            startActivityForResult(intent, REQUEST_APPLY_CLOSE_PLATE);

        } else if (id == R.id.apply_delete_plate_layout) {
            // 申请删除此板块
            Intent intent = new Intent(this, DeletePlateManageActivity.class);
            intent.putExtra("apply_type", "delete");
            intent.putExtra("plateId", plateId);
            startActivityForResult(intent, REQUEST_APPLY_CLOSE_PLATE);

        } else if (id == R.id.newpost_layout) {
            // Starts the new-post flow directly for this plate, without waiting for a result.
            DMNewpostDialog.newPostAction(this, plateId);
        }
    }
}
