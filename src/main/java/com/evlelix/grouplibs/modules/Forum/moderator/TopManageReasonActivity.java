/*
 * Lets a moderator enter a reason of up to 30 characters and then carry out one action on a post
 * or user, chosen by the "action" string extra. initView reads the post id, action and user id
 * from the launching Intent and sets the toolbar title, hint and button label for that action. It
 * also attaches a watcher that keeps a character counter and trims input past 30. On confirm,
 * onClick trims the text and rejects an empty reason. It then either sends an un-top or essence
 * request through HttpMethods, or, for a ban or delete, asks for confirmation in a dialog and
 * hands the work to ToolUtil; a successful un-top or essence request sets RESULT_OK and closes the
 * screen.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

import rx.Subscriber;

public class TopManageReasonActivity extends SimpleActivity {


    /**
     * Filled in by ButterKnife.bind in initView, so every bound view below is null until that call
     * has run.
     */
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.publishnewpost_theme_edittext)
    EditText publishnewpostThemeEdittext;
    @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
    ImageView publishnewpostThemeEdittextDeleteallbutton;
    @BindView(R.id.publishnewpost_theme_edittext_count)
    TextView publishnewpostThemeEdittextCount;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;


    /**
     * Post targeted by the un-top, essence and delete requests; it is 0 when the Intent carries no
     * "postId" extra.
     */
    private int postId;
    private String action;//TOP:取消置顶   ESSENCE:取消加精   APPLYESSENCE:审核加精   VSUSER:封号   DELETE:删帖
    /**
     * User id from the "userId" extra, passed on only by the ban action; it defaults to 0 when the
     * extra is absent.
     */
    private int uid;

    /**
     * The layout must contain every view id bound in this class, because the generated binder
     * looks up each one as required.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_forum_intent_land;

    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to happen before any bound field is used below, or those fields are still
        // null.
        ButterKnife.bind(this);

        // Forces the plain text class, replacing whatever input type the layout declares for this
        // field.
        publishnewpostThemeEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
        postId = getIntent().getIntExtra("postId", 0);
        action = getIntent().getStringExtra("action");
        uid = getIntent().getIntExtra("userId", 0);

        // Maps the action string to an index for the UI switch. An unrecognised action keeps -1,
        // matches no case, and leaves the layout's own title, hint and button text. The action
        // extra must be present, since a switch on a null String throws NullPointerException.
        int actionInt = -1;
        switch (action) {
            case "ESSENCE":
                actionInt = 1;
                break;
            case "APPLYESSENCE":
                actionInt = 2;
                break;
            case "VSUSER":
                actionInt = 3;
                break;
            case "TOP":
                actionInt = 0;
                break;

            case "DELETE":
                actionInt = 4;
                break;
        }
        switch (actionInt) {
            case 0:
                commonToolbarTitle.setText(R.string.untop_post);
                setTitle(R.string.untop_post);
                publishnewpostThemeEdittext.setHint("请输入置顶理由，不可为空");
                operationConfirmPublishpost.setText("确定取消");
                break;
            case 1:
                commonToolbarTitle.setText(R.string.unessence_manage);
                setTitle(R.string.unessence_manage);
                publishnewpostThemeEdittext.setHint("请输入取消加精理由，不可为空");
                operationConfirmPublishpost.setText("确定取消");
                break;

            case 2:
                commonToolbarTitle.setText(R.string.apply_essence_manage);
                setTitle(R.string.apply_essence_manage);
                publishnewpostThemeEdittext.setHint("请输入审核通过理由，不可为空");
                operationConfirmPublishpost.setText("确定审核");
                break;
            case 3:
                //申请封号
                commonToolbarTitle.setText(R.string.apply_vsuser_manage);
                setTitle(R.string.apply_vsuser_manage);
                publishnewpostThemeEdittext.setHint("请填写封号理由，不可为空");
                operationConfirmPublishpost.setText("确定封号");
                break;
            case 4:
                //删帖原因
                commonToolbarTitle.setText("删帖原因");
                setTitle("删帖原因");
                publishnewpostThemeEdittext.setHint("请填写删帖理由，不可为空");
                operationConfirmPublishpost.setText("确定删帖");
                break;
        }

        // Empties the Toolbar's own title so that only the custom commonToolbarTitle view shows a
        // title.
        commonToolbar.setTitle("");

        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The counter starts at zero to match the empty field, and afterTextChanged keeps it in
        // step from here on.
        publishnewpostThemeEdittextCount.setText("0/30");
        publishnewpostThemeEdittextCount.setContentDescription("当前已输入字数0个, 最多可输入30个字");
        //对标题内容变化的监听
        publishnewpostThemeEdittext.addTextChangedListener(textWatcher1);


    }

    //内容改变监听
    TextWatcher textWatcher1 = new TextWatcher() {
        //字数计算的基数
        private int num = 0;
        //存放变化后的文本
        private CharSequence temp;
        //记录开始光标的位置
        private int selectionStart;
        //记录结束光标的位置
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Keeps a reference to the changed text so that afterTextChanged can test its length
        // against the limit.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // num is never changed in this class, so the count is just the current length: 12
            // characters show "12/30", and the spoken description says 12.
            int number = num + s.length();
            String content = number + "/30";
            publishnewpostThemeEdittextCount.setText(content);
            publishnewpostThemeEdittextCount.setContentDescription("当前已输入字数" + number + "个, 最多可输入30个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();
            // Over the limit, the character just before the cursor is removed. Typing a 31st
            // character at the end leaves the cursor at 31, so delete(30, 31) cuts the text back
            // to 30.
            if (temp.length() > 30) {
                s.delete(selectionStart - 1, selectionEnd);
                // The watcher is detached around setText so that resetting the text does not run
                // this method again on itself. It is reattached afterwards so later edits are
                // still counted.
                publishnewpostThemeEdittext.removeTextChangedListener(textWatcher1);
                publishnewpostThemeEdittext.setText(s);
                publishnewpostThemeEdittext.setSelection(s.length());
                ToastUtils.info(TopManageReasonActivity.this, "字数已达限制");
                publishnewpostThemeEdittext.addTextChangedListener(textWatcher1);
            }
        }
    };

    /**
     * Single handler for the three views the binder wires up; it branches on the clicked view's
     * id.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton, R.id.operation_confirm_publishpost})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
            finish();
        } else if (id == R.id.publishnewpost_theme_edittext_deleteallbutton) {
            // Clearing the field fires the watcher, which resets the counter to 0/30.
            publishnewpostThemeEdittext.setText("");
        } else if (id == R.id.operation_confirm_publishpost) {
            // The cleaned text is written back into the field because the request methods below
            // read the field, not this local, so they send the trimmed reason.
            final String content = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString());

            publishnewpostThemeEdittext.setText(content);
            // If nothing is left after trimming, a toast is shown and no request or dialog
            // follows.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.info(TopManageReasonActivity.this, "请输入正确的格式，不可为空");
            } else {
                // Only the five known action strings lead anywhere; any other value does nothing
                // past the empty check.
                if ("TOP".equals(action)) {
                    gettopManage();
                } else if ("ESSENCE".equals(action)) {
                    getEssenceManage();
                } else if ("APPLYESSENCE".equals(action)) {
                    getApplyEssenceManage();
                } else if ("VSUSER".equals(action)) {
                    // A ban is sent only after confirmation: the left button passes the reason and
                    // uid to ToolUtil.getVsuserManage, and the right button closes the dialog and
                    // returns the cursor to the end of the reason.
                    final DMAlertDialog alertDialog = new DMAlertDialog(TopManageReasonActivity.this) {
                        @Override
                        public void onLeftClick() {
                            ToolUtil.getVsuserManage(TopManageReasonActivity.this, content, uid, 0);
                            cancel();
                        }

                        @Override
                        public void onRightClick() {
                            publishnewpostThemeEdittext.setSelection(publishnewpostThemeEdittext.length());
                            cancel();
                        }
                    };
                    alertDialog.setLeftButtonColor(R.color.warn);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setDialogContent("封号为永久性, 不可恢复, 是否继续操作?");
                    alertDialog.setRightButtonColor(R.color.link);
                    alertDialog.setRigthbuttonText("取消");
                    alertDialog.setLeftButtonText("封号");
                    alertDialog.show();
                } else if ("DELETE".equals(action)) {
                    // Deletion also waits for confirmation. The left button picks the admin or the
                    // regular delete call by ToolUtil.isAdmin(), and both calls get postId and the
                    // reason.
                    final DMAlertDialog dmAlertDialog = new DMAlertDialog(TopManageReasonActivity.this) {
                        @Override
                        public void onLeftClick() {
                            if (ToolUtil.isAdmin()) {
                                ToolUtil.getAdminDeletepostManage(TopManageReasonActivity.this, postId, content, null);
                            } else {
                                ToolUtil.getDeletepostManage(TopManageReasonActivity.this, postId, content, null);
                            }
                            cancel();
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                            publishnewpostThemeEdittext.setSelection(publishnewpostThemeEdittext.length());
                        }
                    };
                    dmAlertDialog.setTitle("温馨提示");
                    dmAlertDialog.setRightButtonColor(R.color.link);
                    dmAlertDialog.setLeftButtonColor(R.color.warn);
                    dmAlertDialog.setLeftButtonText("删除");
                    dmAlertDialog.setRigthbuttonText("取消");
                    dmAlertDialog.setDialogContent("删除该帖后将不可恢复，你确定要继续删除吗？");
                    dmAlertDialog.show();
                }
            }
        }
    }

    /**
     * Sends the un-top request with the session token, the reason read from the field and postId,
     * with 0 passed unchanged to topManage. On success it shows a toast, sets RESULT_OK so the
     * launching screen sees the change, and closes. A non-OK code shows the server's result text,
     * and a transport error shows a network toast; in both cases the screen stays open.
     */
    private void gettopManage() {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().topManage(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(TopManageReasonActivity.this, "网络故障，请检查是否联网！");

            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(TopManageReasonActivity.this, "取消置顶成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.error(TopManageReasonActivity.this, apiResponse.getResult());
                }
            }
        }, 0, token, publishnewpostThemeEdittext.getText().toString(), postId);
    }

    /**
     * Same flow as gettopManage, but it calls essenceManage with 0 as its first int argument.
     */
    private void getEssenceManage() {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().essenceManage(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(TopManageReasonActivity.this, "网络故障，请检查是否联网！");

            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(TopManageReasonActivity.this, "取消加精成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.error(TopManageReasonActivity.this, apiResponse.getResult());
                }
            }
        }, 0, token, publishnewpostThemeEdittext.getText().toString(), postId);
    }

    /**
     * Uses the same essenceManage call as getEssenceManage but passes 1 instead of 0. That
     * argument is the only difference in the request between approving an essence application and
     * removing essence here.
     */
    private void getApplyEssenceManage() {
        String token = ToolUtil.getToken();
        HttpMethods.getInstance().essenceManage(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(TopManageReasonActivity.this, "网络故障，请检查是否联网！");

            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(TopManageReasonActivity.this, "审核通过");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.error(TopManageReasonActivity.this, apiResponse.getResult());
                }
            }
        }, 1, token, publishnewpostThemeEdittext.getText().toString(), postId);
    }

    public static final int RESULT_VSUSER = 4;
}
