/*
 * Lets the user type a login URL, prefilled from the "UserToken" preferences when one was saved
 * earlier. The login button stores the typed text under the same key, calls the app singleton's
 * init, and then replaces this screen with LoadingActivity.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.modules.login.LoadingActivity;

public class LoadingPadingActivity extends Activity {
    @BindView(R2.id.loading_edittext_1) EditText loadingEdittext1;
    @BindView(R2.id.button_login) Button buttonLogin;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        ButterKnife.bind(this);

        // Mode 0 is MODE_PRIVATE; the empty default means a first launch leaves the field as the
        // layout defines it.
        SharedPreferences sharedPreferences=getSharedPreferences("UserToken", 0);
        String savedLoginUrl=sharedPreferences.getString("SHAREPREFRECE_LOGIN_URL","");
        if(!TextUtils.isEmpty(savedLoginUrl)){
            loadingEdittext1.setText(savedLoginUrl);
        }

    }


    @OnClick(R2.id.button_login) public void onClick(){
        if(!loadingEdittext1.getText().toString().startsWith("http://")){
        }
        SharedPreferences sharedPreferences=getSharedPreferences("UserToken", 0);
        // commit() writes synchronously, so the URL is stored before init runs and before the
        // screen changes.
        sharedPreferences.edit().putString("SHAREPREFRECE_LOGIN_URL",loadingEdittext1.getText().toString()).commit();
        DMGroupApp.getInstance().init();
        Intent intent = new Intent(this, LoadingActivity.class);


        // Finishing first takes this screen off the back stack, so Back from LoadingActivity does
        // not return here.
        finish();
        startActivity(intent);



    }


}
