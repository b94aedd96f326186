/*
 * Lets a moderator mute a user in a plate. obtainParam reads the user, plate and post ids from the
 * Intent. initView fills two radio groups whose button positions match ForbiddenReason.values()
 * and DAYS, and onClick maps the checked positions back to a reason and a day count. The confirm
 * button opens a dialog whose left button calls forbidden(), which sends the request and, on
 * success, either finishes or hands the post deletion to ToolUtil. initView reads postId, so it
 * relies on obtainParam having run first.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.ForbiddenReason;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

/**
 * 禁言设置：选择禁言原因和天数，从帖子进来时（postId 不为 0）可同时删除该帖。
 * 禁言成功返回 RESULT_OK，extra "is_choice_delete_content" 表示是否也删除了帖子。
 */
public class ForbiddenSettingActivity extends SimpleActivity {
    private static final String IS_CHOICE_DELETE_CONTENT = "is_choice_delete_content";

    /** 可选的禁言天数 */
    private static final int[] DAYS = {1, 3, 7, 30};

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.forbidden_setting_reason_group)
    RadioGroup forbiddenSettingReasonGroup;
    @BindView(R.id.forbidden_setting_days_group)
    RadioGroup forbiddenSettingDaysGroup;
    @BindView(R.id.forbidden_setting_delete_content)
    CheckBox forbiddenSettingDeleteContent;
    @BindView(R.id.forbidden_setting_confirm)
    Button forbiddenSettingConfirm;

    /**
     * Extras that are missing default to 0.
     */
    private int userId;
    private int plateId;
    private int postId;

    @Override
    protected int getContentView() {
        return R.layout.activity_forbidden_setting;
    }

    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        userId = intent.getIntExtra("userId", 0);
        plateId = intent.getIntExtra("plateId", 0);
        postId = intent.getIntExtra("postId", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        // Bound fields stay null until this runs, so nothing above it may touch them; the click
        // wiring to onClick also happens here.
        ButterKnife.bind(this);
        commonToolbarTitle.setText("禁言设置");
        setTitle("禁言设置");
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // 选项的位置即下标：原因按 ForbiddenReason 的顺序，天数按 DAYS 的顺序；默认选第一项
        for (ForbiddenReason reason : ForbiddenReason.values()) {
            // checkedIndex relies on these buttons being the only children of the group; a view
            // placed inside it in the layout would shift every index.
            addRadio(forbiddenSettingReasonGroup, reason.getDescription());
        }
        for (int days : DAYS) {
            addRadio(forbiddenSettingDaysGroup, days + "天");
        }
        ((RadioButton) forbiddenSettingReasonGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) forbiddenSettingDaysGroup.getChildAt(0)).setChecked(true);
        // 只有从帖子进来时才能同时删帖
        forbiddenSettingDeleteContent.setVisibility(postId != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each new button is appended after the existing children, so the call order sets its index;
     * it spans the full width and wraps its text height.
     */
    private void addRadio(RadioGroup group, String text) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setText(text);
        // RadioGroup 会给没有 id 的按钮生成 id
        group.addView(radioButton, new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Finds the checked button's id, then its position among the children. For example, with the
     * third button checked it returns 2, and DAYS[2] is 7. With nothing checked, the result is -1,
     * which initView avoids by checking the first button of each group.
     */
    private static int checkedIndex(RadioGroup group) {
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    @OnClick({R.id.common_toolbar_icon, R.id.forbidden_setting_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.forbidden_setting_confirm) {
            // The selections are copied into finals now, so the dialog acts on what was chosen
            // when confirm was tapped.
            final ForbiddenReason reason = ForbiddenReason.values()[checkedIndex(forbiddenSettingReasonGroup)];
            final int days = DAYS[checkedIndex(forbiddenSettingDaysGroup)];
            // Deletion depends on postId as well as the checkbox, so with no post the request
            // never deletes anything.
            final boolean deleteContent = postId != 0 && forbiddenSettingDeleteContent.isChecked();
            DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    // The left button confirms; the dialog is dismissed before the request starts.
                    cancel();
                    forbidden(reason, days, deleteContent);
                }

                @Override
                public void onRightClick() {
                    cancel();
                }
            };
            // With 3 days and deletion chosen, the message reads "确定禁言该用户3天吗？该帖也将被删除。".
            dmAlertDialog.showNormalStyle("禁言", "取消", "确定禁言该用户" + days + "天吗？"
                    + (deleteContent ? "该帖也将被删除。" : ""));
            dmAlertDialog.show();
        }
    }

    private void forbidden(final ForbiddenReason reason, int days, final boolean deleteContent) {
        // The subscriber is tied to this activity; the arguments after it are userId, plateId,
        // reason, days and the current token.
        HttpMethods.getInstance().forbiddenManage(new BaseSubScriber<DataResponse>(this) {
            @Override
            public void onNext(DataResponse response) {
                // On a non-OK code the page stays open and no result is set, so the user can try
                // again.
                if (response.getCode() != IResponseCode.RC_OK) {
                    ToastUtils.error(ForbiddenSettingActivity.this, "禁言失败：" + response.getResult());
                    return;
                }
                ToastUtils.ok(ForbiddenSettingActivity.this, "禁言成功");
                // 先记下禁言已成功；删帖失败留在本页时，返回也能让上一页知道
                Intent data = new Intent();
                data.putExtra(IS_CHOICE_DELETE_CONTENT, false);
                setResult(RESULT_OK, data);
                if (deleteContent) {
                    // 删帖成功后带着 is_choice_delete_content=true 返回并关闭本页
                    Intent deleteData = new Intent();
                    deleteData.putExtra(IS_CHOICE_DELETE_CONTENT, true);
                    // Admins and moderators use different deletion calls; both get the post id,
                    // the reason's description and deleteData.
                    if (ToolUtil.isAdmin()) {
                        ToolUtil.getAdminDeletepostManage(ForbiddenSettingActivity.this, postId, reason.getDescription(), deleteData);
                    } else {
                        ToolUtil.getDeletepostManage(ForbiddenSettingActivity.this, postId, reason.getDescription(), deleteData);
                    }
                } else {
                    // Without deletion the page closes at once and returns the false extra set
                    // above.
                    finish();
                }
            }
        }, userId, plateId, reason, days, ToolUtil.getToken());
    }
}
