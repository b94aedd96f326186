/*
 * Shows the final screen of the flow. In reset mode it uses fixed reset-success texts; otherwise
 * it formats the register_info_showusername string with the phone. The button shows a toast and
 * opens MainActivity.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.register.RegisterActivity;

import java.text.MessageFormat;

public class RegisterSuccess {
    private boolean forgetPass;
    @BindView(R.id.register_sucessful_textview)
    TextView registerSucessfulTextview;
    @BindView(R.id.register_info_showusername)
    TextView registerInfoShowusername;
    @BindView(R.id.register_button_registersuccess)
    Button registerButtonRegistersuccess;
    View contentView;
    private Activity activity;
    private String loginname;
    private String password;
    public RegisterSuccess(Activity context,ViewGroup parent, Intent intent,boolean forgetpass) {
        this.activity = context;
        this.forgetPass = forgetpass;
        // Inflated detached, like the other steps; RegisterActivity adds the view to its
        // container.
        contentView = LayoutInflater.from(activity).inflate(R.layout.activityview_register_success, parent,false);
        loginname = intent.getStringExtra(RegisterActivity.KEY_PHONE);
        password = intent.getStringExtra(RegisterActivity.KEY_PASSWORD);
        // init then sets either "注册成功" or "密码重置成功", which replaces this title.
        activity.setTitle(activity.getString(R.string.register_info_registersuccess));
        init();
    }

    private void init(){
        ButterKnife.bind(this,contentView);

        if(forgetPass){
            registerSucessfulTextview.setText("重置成功");
            activity.setTitle("密码重置成功");
            registerInfoShowusername.setText("密码重置成功, 请登录");
        }else{
            // MessageFormat fills the resource's {0}-style placeholder with loginname, and it
            // treats single quotes in the pattern as escapes.
            registerInfoShowusername.setText(MessageFormat
                    .format(activity.getString(R.string.register_info_showusername), loginname));
            activity.setTitle("注册成功");
        }
    }

    /**
     * 获取控件主布局
     * @return
     */
    public View getContentView(){
        return  contentView;
    }

    @OnClick({R.id.register_info_showusername, R.id.register_button_registersuccess})
    public void onClick(View view) {
        int id = view.getId();
        // Only the button does anything; a click on the username text is bound but matches no
        // branch.
        if(id==R.id.register_button_registersuccess){
            // The toast is delayed so it still appears after MainActivity starts; the register
            // activities are not finished here.
            ToastUtils.ok_delayed(activity,"登录成功");
            Intent intent = new Intent(activity,MainActivity.class);
            activity.startActivity(intent);

        }
    }
}
