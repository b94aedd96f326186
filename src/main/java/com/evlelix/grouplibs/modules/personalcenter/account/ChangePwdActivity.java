/*
 * Lets the user change the account password. pwdSubmit checks the three inputs, and if all checks
 * pass changePwd sends the old and new passwords to the server. Any value reaching onNext hides
 * the form layout and shows the success layout; errors only show a toast and leave the form as it
 * was. The request subscription lives in a CompositeSubscription created in onCreate and cleared
 * in onPause, so callbacks from a request still running when the screen pauses are dropped.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.response.ApiResponse;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePwdActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.account_old_pwd)
    EditText mOldPwd;
    @BindView(R.id.account_new_pwd)
    EditText mNewPwd;
    @BindView(R.id.account_repeat_new_pwd)
    EditText mRepeatNewPwd;
    /**
     * Form panel, hidden once the change succeeds.
     */
    @BindView(R.id.pwd_changing_LL)
    LinearLayout mPwdChangingLL;
    /**
     * Success panel, shown in place of the form after a successful change.
     */
    @BindView(R.id.pwd_success_LL)
    LinearLayout mPwdSuccessLL;
    @BindView(R.id.pwd_success_hint)
    TextView mSuccessHint;

    /**
     * Created in onCreate, so it is null before that call.
     */
    CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        commonToolbarTitle.setText("修改密码");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear() unsubscribes pending requests but leaves the composite usable, so a submit after
        // the screen resumes can still add to it.
        mCompositeSubscription.clear();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick(R.id.accout_change_pwd_submit)
    public void pwdSubmit(View view) {
        String oldPwd = mOldPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.error(this, "旧密码不能为空！");
            return;
        }

        String newPwd = mNewPwd.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.error(this, "新密码不能为空！");
            return;
        }

        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastUtils.error(this, "密码长度应该在 6 - 16 之间！");
            return;
        }

        String repeatPwd = mRepeatNewPwd.getText().toString();

        // Compares the contents of the two strings, so a repeat that differs in any character,
        // case included, is rejected.
        if (!TextUtils.equals(newPwd, repeatPwd)) {
            ToastUtils.error(this, "两次输入的密码不一致！");
            return;
        }

        //send data to change pwd...
        changePwd(oldPwd, newPwd);

    }

    @OnClick(R.id.account_return_main)
    public void retAccountMain(View view) {
        onBackPressed();
    }

    /**
     * Success is assumed from any onNext value, without reading the response code, and onCompleted
     * does nothing.
     */
    private void changePwd(String oldPwd, String newPwd) {
        Subscription subscription = DataManager.getInstance()
                .changePwd(oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        // A DmException supplies its own error message; any other throwable falls
                        // back to getMessage().
                        if (e instanceof DmException) {
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(ChangePwdActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        mPwdChangingLL.setVisibility(View.GONE);
                        mPwdSuccessLL.setVisibility(View.VISIBLE);
                        // Focus moves to the success hint, away from the form fields that are now
                        // hidden.
                        mSuccessHint.requestFocus();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
