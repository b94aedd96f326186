/*
 * Lets a moderator ask for a forum plate to be closed or deleted, with the "apply_type" intent
 * extra ("close" or "delete") choosing which. initView binds the views, sets the title and hint
 * for that type, and attaches a watcher that keeps a live n/30 counter and trims input past 30
 * characters. Submitting checks that the reason is not empty, then shows a confirmation dialog.
 * Confirming sends the close or delete request for the "plateId" extra with the user token. A
 * successful response sets RESULT_OK and finishes the screen; another response code or an error
 * shows a toast and leaves it open.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class DeletePlateManageActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.publishnewpost_theme_edittext)
    EditText publishnewpostThemeEdittext;
    @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
    ImageView publishnewpostThemeEdittextDeleteallbutton;
    @BindView(R.id.publishnewpost_theme_edittext_count)
    TextView publishnewpostThemeEdittextCount;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;
    @Override
    protected int getContentView() {
        return R.layout.activity_forum_intent_land;
    }
    @Override
    protected void initView() {
        super.initView();
        // Must run before any field below is used, since every view field stays null until binding
        // fills it.
        ButterKnife.bind(this);

        // The same extra is read again at submit time to pick the request; for a value other than
        // "close" or "delete", the title and hint are left unset here.
        String apply_type=this.getIntent().getStringExtra("apply_type");
        if(apply_type.equals("close")){
            commonToolbarTitle.setText(R.string.apply_close_plate_manage);
            this.setTitle(R.string.apply_close_plate_manage);
            publishnewpostThemeEdittext.setHint("请输入关闭理由,不可为空");
        }else if(apply_type.equals("delete")){
            commonToolbarTitle.setText(R.string.apply_delete_plate_manage);
            this.setTitle(R.string.apply_delete_plate_manage);
            publishnewpostThemeEdittext.setHint("请输入删除理由,不可为空");
        }

        // Blanks the Toolbar's own title so that only commonToolbarTitle shows text.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        publishnewpostThemeEdittext.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The counter starts at 0/30 to match the empty field, and the content description gives
        // screen readers the same count.
        publishnewpostThemeEdittextCount.setText("0/30");
        publishnewpostThemeEdittextCount.setContentDescription ("当前输入字数0个,最多可输入30个字");

        operationConfirmPublishpost.setText("提交申请");

        // Attached after the initial setup, so the calls above do not trigger the counter logic.
        publishnewpostThemeEdittext.addTextChangedListener(textWatcher1);
    }
    // Updates the character counter and caps the reason at 30 characters
    private TextWatcher textWatcher1 = new TextWatcher() {
        // Latest text reported by onTextChanged; afterTextChanged checks its length against the
        // 30-character cap.
        private CharSequence temp;
        // Added to the text length for the counter; nothing in the shown code changes it, so the
        // counter shows the plain length.
        private int num=0;
        private int selectionStart;
        private int selectionEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: after typing 12 characters, number is 0 + 12 = 12 and the counter reads
            // "12/30".
            int number = num + s.length();
            publishnewpostThemeEdittextCount.setText(number + "/30");
            publishnewpostThemeEdittextCount.setContentDescription ("当前输入字" + number + "个,最多可输入30个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();
            // Example: typing a 31st character at the end puts both selection ends at 31, so
            // delete(30, 31) removes it and leaves 30 characters.
            if (temp.length() > 30) {
                s.delete(selectionStart - 1, selectionEnd);
                // Detached so that the setText call below does not re-enter this watcher; it is
                // re-attached after the toast.
                publishnewpostThemeEdittext.removeTextChangedListener(textWatcher1);
                publishnewpostThemeEdittext.setText(s);
                // Puts the cursor at the end of the trimmed text.
                publishnewpostThemeEdittext.setSelection(s.length());
                ToastUtils.info(DeletePlateManageActivity.this, "字数已达限制");
                publishnewpostThemeEdittext.addTextChangedListener(textWatcher1);
            }
        }
    };
    /**
     * One handler for the back icon, the clear-text button and the submit button, told apart by
     * view id.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton, R.id.operation_confirm_publishpost})
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.common_toolbar_icon) {
            onBackPressed();
        }else if(id==R.id.publishnewpost_theme_edittext_deleteallbutton) {
            publishnewpostThemeEdittext.setText("");
        }else if(id==R.id.operation_confirm_publishpost) {
            // Two separate emptiness checks, each with its own toast; the request dialog opens
            // only when both pass.
            if(ToolUtil.isEdittextEmpty(publishnewpostThemeEdittext.getText().toString())) {
                ToastUtils.info(DeletePlateManageActivity.this, "请输入正确的格式，不可为空");
            }else if((publishnewpostThemeEdittext.length() == 0)){
                ToastUtils.info(DeletePlateManageActivity.this, "输入的理由不可为空");
            }else{
                // Final so that the anonymous dialog class can read it when the user confirms.
                final String apply_type=this.getIntent().getStringExtra("apply_type");
                DMAlertDialog dmAlertDialog = new DMAlertDialog(this){
                   @Override
                    public void onLeftClick() {
                        // A type other than "close" or "delete" sends nothing, but the dialog is
                        // still closed below.
                        if("close".equals(apply_type)){
                            MobclickAgent.onEvent(DeletePlateManageActivity.this, "Apply_Close_Plate");
                            applyClosePlate(0);
                        }else if("delete".equals(apply_type)){
                            MobclickAgent.onEvent(DeletePlateManageActivity.this, "Apply_Delete_Plate");
                            applyDeletePlate();
                        }
                        cancel();
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                // Any type other than "close" gets the delete warning text.
                if("close".equals(apply_type)){
                    dmAlertDialog.setDialogContent("关闭版块后将不可恢复，版块及版块中的所有帖子都不再展示，确定继续申请关闭该版块吗？");
                }else{
                    dmAlertDialog.setDialogContent("删除版块后将不可恢复，版块及版块中的所有帖子都将被清空，确定继续申请删除该版块吗？");
                }
                dmAlertDialog.setLeftButtonText("确定");
                // The left button is the confirming one, so it takes the warning color; the right
                // button only dismisses.
                dmAlertDialog.setLeftButtonColor(R.color.warn);
                dmAlertDialog.setRigthbuttonText("取消");
                dmAlertDialog.setRightButtonColor(R.color.main);
                dmAlertDialog.setTitle("温馨提示");
                dmAlertDialog.show();

            }

        }
    }

    private void applyDeletePlate() {
        final String token = ToolUtil.getToken();
        // Falls back to 0 when the intent has no "plateId" extra.
        final int plateId = this.getIntent().getIntExtra("plateId",0);
        HttpMethods.getInstance().applyDeletePlate(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(DeletePlateManageActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                // Only RC_OK counts as success; any other code shows the server's result text as
                // an error and keeps the screen open.
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(DeletePlateManageActivity.this, apiResponse.getResult());
                    // RESULT_OK lets the calling screen know the request went through before this
                    // one finishes.
                    DeletePlateManageActivity.this.setResult(Activity.RESULT_OK);
                    DeletePlateManageActivity.this.finish();
                } else {
                    ToastUtils.error(DeletePlateManageActivity.this, apiResponse.getResult());
                }
            }
        }, plateId, token);
    }

    /**
     * type is passed straight to the request as its first argument; the only caller here passes 0.
     */
    private void applyClosePlate(int type) {
        final String token = ToolUtil.getToken();
        final int plateId = this.getIntent().getIntExtra("plateId",0);
        HttpMethods.getInstance().applyClosePlate(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(DeletePlateManageActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(DeletePlateManageActivity.this, apiResponse.getResult());
                    DeletePlateManageActivity.this.setResult(Activity.RESULT_OK);
                    DeletePlateManageActivity.this.finish();
                } else {
                    ToastUtils.error(DeletePlateManageActivity.this, apiResponse.getResult());
                }
            }
        }, type,token, plateId);
    }

}
