/*
 * First step: takes a phone number and, when registering, an invitation code, then asks the server
 * for a verification code. The constructor inflates the layout, binds the views and attaches a
 * TextWatcher that limits the phone field to 11 characters. In reset mode the invitation field and
 * the agreement links are hidden, and the REST code type is requested instead of REGISTER. While
 * the request runs, the host's progress overlay is shown and the button is disabled; onCompleted
 * or onError restores both. When the server replies RC_OK, the verify-code step opens in a new
 * RegisterActivity.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.VerifyCodeType;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.AnnouncementActivity;
import com.evlelix.grouplibs.modules.register.RegisterActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;

import rx.Subscriber;

public class RegisterPhone {
    /**
     * Set once in the constructor; it is added to the next step's intent only when true.
     */
    private boolean forgetPass;
    @BindView(R.id.register_info_phone)
    EditText registerInfoPhone;
    @BindView(R.id.register_info_invitationcode)
    EditText registerInfoInvitationcode;
    @BindView(R.id.register_info_mastkown)
    LinearLayout registerInfoMastkown;
    @BindView(R.id.register_info_mastkown1)
    TextView registerInfoMastkown1;
    @BindView(R.id.register_info_mastkown2)
    TextView registerInfoMastkown2;
    @BindView(R.id.register_button_getverificationcode)
    Button registerButtonGetverificationcode;
    View contentView;
    private Activity activity;

    public RegisterPhone(Activity context,ViewGroup parent,boolean forgetpass) {
        this.activity = context;
        this.forgetPass = forgetpass;
        // Not attached here; RegisterActivity.initUI adds the returned view to the container.
        contentView = LayoutInflater.from(activity).inflate(R.layout.activityview_register_phone, parent,false);
        // Runs after RegisterActivity.initToolBar, so in reset mode it replaces the window title
        // set there; commonToolbarTitle is unaffected.
        activity.setTitle(activity.getString(R.string.register_info_phone));
        init();
    }

    private void init(){
        ButterKnife.bind(this,contentView);
        if(forgetPass){
            registerInfoInvitationcode.setVisibility(View.GONE);
            // INVISIBLE keeps the links' layout space, so the button does not shift upward.
            registerInfoMastkown.setVisibility(View.INVISIBLE);
        }else{
            registerInfoInvitationcode.setVisibility(View.VISIBLE);
        }
        // textWatcher is a field initializer, which runs before the constructor body, so it is
        // already non-null here.
        registerInfoPhone.addTextChangedListener(textWatcher);
    }


    /**
     * 获取控件主布局
     * @return
     */
    public View getContentView(){
        return  contentView;
    }

    @OnClick({R.id.register_info_phone, R.id.register_info_invitationcode, R.id.register_button_getverificationcode, R.id.register_info_mastkown1, R.id.register_info_mastkown2})
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on the two input fields are bound but ignored.
        if(id==R.id.register_info_phone
                || id==R.id.register_info_invitationcode){
            return;
        }if(id == R.id.register_info_mastkown1){
            Intent intent = new Intent(activity,AnnouncementActivity.class);
            // AnnouncementActivity is opened with type 1 for the first link and type 3 for the
            // second.
            intent.putExtra("type",1);
            activity.startActivity(intent);
        }else if(id == R.id.register_info_mastkown2){
            Intent intent = new Intent(activity,AnnouncementActivity.class);
            intent.putExtra("type",3);
            activity.startActivity(intent);
        }else if(id==R.id.register_button_getverificationcode){
            String phoneNum = registerInfoPhone.getText().toString().trim();
            // The number is trimmed first, and an empty field gets the same message as a malformed
            // one.
            if(TextUtils.isEmpty(phoneNum)){
                ToastUtils.error(activity,"请输入正确的手机号");
                registerInfoPhone.requestFocus();
            }else if(!ToolUtil.isPhoneLegal(phoneNum)){
                ToastUtils.error(activity,"请输入正确的手机号");
                registerInfoPhone.requestFocus();
            }else {
                ((RegisterActivity) activity).showRegisterProgress(true);
                registerButtonGetverificationcode.setEnabled(false);
                // The enum constant's name, not its ordinal, is what gets sent to the server.
                String  verifytype = "";
                if(forgetPass){
                    verifytype = VerifyCodeType.REST.name();
                }else {
                    verifytype = VerifyCodeType.REGISTER.name();
                }
                Subscriber< ApiResponse> subscriber = new Subscriber<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                        ((RegisterActivity) activity).showRegisterProgress(false);
                        registerButtonGetverificationcode.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((RegisterActivity) activity).showRegisterProgress(false);
                        registerButtonGetverificationcode.setEnabled(true);
                        ToastUtils.error(activity,"网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(final ApiResponse apiResponse) {
                        // Switches to the UI thread before touching views, because onNext runs on
                        // whatever thread HttpMethods delivers on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On RC_OK a new RegisterActivity opens at the verify-code step,
                                // carrying the phone and invitation text, plus "forgetpass" in
                                // reset mode.
                                if(apiResponse.getCode() == IResponseCode.RC_OK){
                                    Intent intent =new Intent(activity, RegisterActivity.class);
                                    intent.putExtra(RegisterActivity.VIEWTYPE,RegisterActivity.REGISTERVIEWTYPE_VERIFYCODE);
                                    intent.putExtra(RegisterActivity.KEY_PHONE,registerInfoPhone.getText().toString());
                                    intent.putExtra(RegisterActivity.KEY_INVITATION,registerInfoInvitationcode.getText().toString());
                                    //是不是重置密码
                                    if(forgetPass){
                                        intent.putExtra("forgetpass",true);
                                    }
                                    activity.startActivity(intent);
                                }else if(apiResponse.getCode()==105){
                                    ToastUtils.error(activity,"邀请码错误");
                                }else {
                                    ToastUtils.error(activity,apiResponse.getResult());
                                }
                            }
                        });
                    }
                };

                // Also sends AppUtils.getSN and the invitation field's text, which is read even
                // when the field is hidden in reset mode.
                HttpMethods.getInstance().getVerifycode(subscriber,registerInfoPhone.getText().toString(),verifytype, AppUtils.getSN(activity),registerInfoInvitationcode.getText().toString());
            }
        }
    }

    /**
     * Limits the phone field to 11 characters by cutting back any excess and moving the cursor.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart ;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the text as it is after the change, which afterTextChanged measures.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = registerInfoPhone.getSelectionStart();
            selectionEnd = registerInfoPhone.getSelectionEnd();
            if (!TextUtils.isEmpty(temp)) {
                // Example: typing a 12th digit at the end leaves the cursor at 12, so delete(11,
                // 12) removes exactly that digit.
                if (temp.length() > 11) {
                    //取出最后多出的字符
                    s.delete(selectionStart - 1, selectionEnd);
                    //更新编辑框
                    registerInfoPhone.removeTextChangedListener(textWatcher);
                    registerInfoPhone.setText(s);
                    //通知用户
                    ToastUtils.info(activity,"手机号最多可输入11个字");
                    //更新游标
                    registerInfoPhone.setSelection(registerInfoPhone.length());
                    registerInfoPhone.addTextChangedListener(textWatcher);
                }else {
                    // Under the limit, the cursor stays where the edit left it.
                    registerInfoPhone.setSelection(selectionStart);
                }
            }
        }

    };
}
