/*
 * Shows a dialog, which cannot be dismissed any other way, saying the account was signed in on
 * another device. "Switch account" opens LoginActivity. "Log in again" calls IMInitialized's init
 * with this activity. Both buttons close this activity.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;

public class LoginPassActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loadingpass);
    ButterKnife.bind(this);



    DMAlertDialog dialog = new DMAlertDialog(this) {
      @Override
      public void onLeftClick() {

        // The dialog is cancelled before the activity finishes, so its window is not left attached
        // to a finished activity.
        this.cancel();
        Intent intent = new Intent(LoginPassActivity.this, LoginActivity.class);
        LoginPassActivity.this.startActivity(intent);
        LoginPassActivity.this.finish();
      }

      @Override
      public void onRightClick() {
        this.cancel();
        // init gets this activity as its context before finish runs.
        IMInitialized.getInstance().init(LoginPassActivity.this);
        LoginPassActivity.this.finish();
      }
    };
    dialog.setDialogContent("检测到您的账号在其他设备上登录,是否需要重新登录?");
    dialog.setTitle("温馨提示");
    dialog.setLeftButtonText("切换账号");
    dialog.setRigthbuttonText("重新登录");
    dialog.setRightButtonColor(R.color.link);
    dialog.setLeftButtonColor(R.color.warn);
    // Outside taps and Back cannot dismiss the dialog, so the user must pick one of its two
    // buttons.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.onClickNoCancel();
    dialog.show();

  }
}
