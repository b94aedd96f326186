/*
 * Password step, shared by registration and reset: it reads the phone, invitation and verification
 * code from the launching intent and checks the password pair. In reset mode it calls forgetPass
 * and opens LoginActivity on success. Otherwise it sends a registration request that includes the
 * app's location. On success it installs a ClientUser app-wide, saves the login in
 * SharedPreferences and opens the success step. While the request runs, the progress overlay is
 * shown and the submit button is disabled, and onCompleted or onError restores both.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.login.activity.LoginActivity;
import com.evlelix.grouplibs.modules.register.RegisterActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.LoginResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class RegisterSetPass {
    private boolean forgetPass;
    @BindView(R.id.settingpass_register_textview1)
    TextView settingpassRegisterTextview1;
    @BindView(R.id.register_edittext_password)
    EditText registerEdittextPassword;
    @BindView(R.id.register_edittext_reuserpass)
    EditText registerEdittextReuserpass;
    @BindView(R.id.register_button_submit)
    Button registerButtonSubmit;
    View contentView;
    private Activity activity;
    /**
     * Comes from the KEY_PHONE extra and is null when that extra is missing.
     */
    private String loginname;
    private String invitation;
    private String verifiycode;

    public RegisterSetPass(Activity context, ViewGroup parent, Intent intent,boolean forgetpass) {
        this.activity = context;
        this.forgetPass = forgetpass;
        contentView = LayoutInflater.from(activity).inflate(R.layout.activityview_register_settingpass, parent,false);
        loginname = intent.getStringExtra(RegisterActivity.KEY_PHONE);
        invitation = intent.getStringExtra(RegisterActivity.KEY_INVITATION);
        verifiycode = intent.getStringExtra(RegisterActivity.KEY_VERIFYCODE);
        // init runs right after this and sets its own title, so this one is replaced at once.
        activity.setTitle(activity.getString(R.string.register_info_setuserpass));
        init();
    }

    private void init(){
        ButterKnife.bind(this,contentView);
        activity.setTitle("密码输入界面");
        if(forgetPass){
            settingpassRegisterTextview1.setText("请重置账户密码");
        }
    }

    /**
     * 获取控件主布局
     * @return
     */
    public View getContentView(){
        return  contentView;
    }


    @OnClick({R.id.register_edittext_password, R.id.register_edittext_reuserpass, R.id.register_button_submit})
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.register_edittext_password
                || id == R.id.register_edittext_reuserpass){
            return;
        }else if(id==R.id.register_button_submit){
            String password = registerEdittextPassword.getText().toString();
            String reuserpass = registerEdittextReuserpass.getText().toString();

            // Checks run in order: empty password, empty confirmation, length of the first field,
            // then equality; only the first failure is reported.
            if(TextUtils.isEmpty(password)){
                ToastUtils.error(activity,"密码不能为空");
                registerEdittextPassword.requestFocus();
            }else if(TextUtils.isEmpty(reuserpass)){
                ToastUtils.error(activity,"密码不能为空");
                registerEdittextReuserpass.requestFocus();
            }
            else if(password.length()<6 || password.length()>16){
                ToastUtils.error(activity,"密码应该是6-16个字符");
                registerEdittextPassword.setText("");
                registerEdittextReuserpass.setText("");
                registerEdittextPassword.requestFocus();
            }
            else if(!password.equals(reuserpass)){
                ToastUtils.error(activity,"两次输入的密码不一致");
                registerEdittextReuserpass.setText("");
                registerEdittextReuserpass.requestFocus();
            }
            else {
                ((RegisterActivity) activity).showRegisterProgress(true);
                registerButtonSubmit.setEnabled(false);

                // In both branches onCompleted and onError re-enable the button and hide the
                // overlay; onNext only reports the outcome.
                if(forgetPass){
                    //重设密码
                    Subscriber<LoginResponse> sub = new Subscriber<LoginResponse>() {
                        @Override
                        public void onCompleted() {
                            ((RegisterActivity) activity).showRegisterProgress(false);
                            registerButtonSubmit.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((RegisterActivity) activity).showRegisterProgress(false);
                            registerButtonSubmit.setEnabled(true);
                            ToastUtils.error(activity,"网络故障，请检查是否联网！");
                        }

                        @Override
                        public void onNext(LoginResponse response) {
                            UtilLog.d("forgetPass response code:" + response.getCode());
                            if(response.getCode() == IResponseCode.RC_OK) {
                                // LoginActivity is started on top; neither this activity nor the
                                // earlier steps are finished here.
                                ToastUtils.ok_delayed(activity, "密码重置成功！");

                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);

                            }else{
                                ToastUtils.error_delayed(activity, response.getResult());
                            }
                        }
                    };
                    // A reset sends only the phone, the new password and the verification code; no
                    // invitation or location is included.
                    HttpMethods.getInstance().forgetPass(sub, loginname, password, verifiycode);
                }else{
                    // The location is taken when the button is tapped, and its four fields are
                    // read in the register call below.
                    LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();

                    Subscriber<LoginResponse> subscriber = new Subscriber<LoginResponse>() {
                        @Override
                        public void onCompleted() {
                            ((RegisterActivity) activity).showRegisterProgress(false);
                            registerButtonSubmit.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((RegisterActivity) activity).showRegisterProgress(false);
                            registerButtonSubmit.setEnabled(true);
                            ToastUtils.error(activity,"网络故障，请检查是否联网！");
                        }

                        @Override
                        public void onNext(LoginResponse response) {
                            UtilLog.d("register response code:" + response.getCode());
                            if(response.getCode() == IResponseCode.RC_OK) {

                                MobclickAgent.onEvent(activity,"Register_Success");
                                // The invite analytics event fires only when an invitation code
                                // came through the intent.
                                if(!TextUtils.isEmpty(invitation)){
                                    MobclickAgent.onEvent(activity,"invite_ok","邀请好友-成功");
                                }
                                // The user object and token come from the response, while the
                                // login and password come from this screen; setClient then
                                // installs the result app-wide.
                                ClientUser clientUser = new ClientUser(response.getUser());
                                clientUser.setUser(response.getUser());
                                clientUser.setToken(response.getToken());
                                clientUser.setLogin(loginname);
                                clientUser.setPassword(password);
                                DMGroupApp.setClient(clientUser);
                                // Mode 0 is Context.MODE_PRIVATE; apply writes login_type 1, the
                                // login and the password asynchronously.
                                SharedPreferences loginUserToken = activity.getSharedPreferences("UserToken", 0);
                                SharedPreferences.Editor editloginUserToken = loginUserToken.edit();
                                editloginUserToken.putInt("login_type", 1);
                                editloginUserToken.putString("login", loginname);
                                editloginUserToken.putString("passWord", password);
                                editloginUserToken.apply();

                                ToastUtils.ok(activity, "恭喜注册成功！");
                                // The success step receives the phone, password and invitation
                                // through a fresh RegisterActivity.
                                Intent intent = new Intent(activity, RegisterActivity.class);
                                intent.putExtra(RegisterActivity.VIEWTYPE, RegisterActivity.REGISTERVIEWTYPE_SUCCESS);
                                intent.putExtra(RegisterActivity.KEY_PHONE, loginname);
                                intent.putExtra(RegisterActivity.KEY_PASSWORD, password);
                                intent.putExtra(RegisterActivity.KEY_INVITATION, invitation);
                                activity.startActivity(intent);

                            }else{
                                ToastUtils.error_delayed(activity, response.getResult());
                            }
                        }
                    };

                    // The invitation is passed first, ahead of the login, followed by longitude,
                    // latitude, province and city.
                    HttpMethods.getInstance().register(subscriber,invitation, loginname,password,verifiycode,loc.getLongitude(),loc.getLatitude(),loc.getProvince(),loc.getCity());
                }
            }
        }
    }
}
