/*
 * Result screen shown after a phone number is bound or changed. It needs KEY_BOUND_PHONE. An empty
 * or missing KEY_ORIG_PHONE means a first binding; otherwise the number was changed. That choice
 * sets the title and result texts, and after a first binding loadUserInfo reloads the user and may
 * update the saved login name. Leaving the screen by the toolbar icon, the back key or the return
 * button all go through finishPhoneActivity. It closes the account and binding screens and starts
 * MainActivity again.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 该页面负责首次绑定手机号码和修改手机号码时跳转的显示页面，
 * 在绑定手机号码时，通过意图参数传递原手机号orig（空或StringUtils.EMPTY）和绑定后的新
 * 手机号，该页面会根据原手机号是否为空来判断是首次绑定还是更换，首次绑定时重新加载用户信息
 */
public class BindingPhoneSuccessActivity extends SimpleActivity {

    /**
     * Intent extra key for the previous phone number; an empty value means there was none.
     */
    public static final String KEY_ORIG_PHONE = "OrigPhone";

    /**
     * Intent extra key for the newly bound phone number; it is required.
     */
    public static final String KEY_BOUND_PHONE = "BoundPhone";

    @BindView(R.id.bind_phone_result)
    TextView mResult;
    @BindView(R.id.bind_phone_result_hint)
    TextView mResultHint;
    @BindView(R.id.bind_phone_result_ll)
    LinearLayout mLinearLayout;

    /**
     * Null or "" selects the first-binding texts and the user info reload.
     */
    private String mOrigPhone;

    private String mBoundPhone;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_success);
        ButterKnife.bind(this);

        mOrigPhone = getIntent().getStringExtra(KEY_ORIG_PHONE);
        mBoundPhone = getIntent().getStringExtra(KEY_BOUND_PHONE);
        // Without a bound phone there is nothing to show, so the screen shows an error toast and
        // closes.
        if (TextUtils.isEmpty(mBoundPhone)) {
            ToastUtils.error(this, "没有获得绑定的手机号");
            finish();
        } else {
            commonToolbar.setTitle("");
            String str;
            // BindingPhonePasswordActivity passes "" here, which gives "绑定手机号". Any non-empty
            // previous number gives "更改手机号".
            if (TextUtils.isEmpty(mOrigPhone)) {
                str = "绑定手机号";
            } else {
                str = "更改手机号";
            }
            commonToolbarTitle.setText(str);
            // The same text goes to the activity title, not only to the toolbar text view.
            setTitle(str);
            commonToolbarIcon.setImageResource(R.mipmap.icon_return);
            commonToolbarIcon.setContentDescription("返回");
            String message;
            if (TextUtils.isEmpty(mOrigPhone)) {
                message = "手机号绑定成功";
                mResult.setText(message);
                mResultHint.setText("账户名为 " + mBoundPhone);

                // Only a first binding reloads the user info, since the account behind it has just
                // got a login phone.
                loadUserInfo();
            } else {
                message = "更换手机号成功";
                mResult.setText(message);
                mResultHint.setText("新手机号码为 " + mBoundPhone);
            }
            // A final copy so that the anonymous Action1 can capture the message.
            final String s = message;
            // The success toast appears half a second after the screen opens, on the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            ToastUtils.ok(BindingPhoneSuccessActivity.this, s);
                        }
                    });
            // 让结果区域获得无障碍焦点，以便读屏立即读出
            mLinearLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        this.onBackPressed();
    }

    /**
     * Back is overridden so that it no longer returns to the password screen and instead resets to
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        finishPhoneActivity();
    }

    private void finishPhoneActivity() {
        // DMGroupApp is asked to finish each listed activity class, including MainActivity itself.
        // A fresh MainActivity is then started with change_theme set to true.
        DMGroupApp.getInstance().finishActivityclass(MainActivity.class);
        DMGroupApp.getInstance().finishActivityclass(AccountActivity.class);
        DMGroupApp.getInstance().finishActivityclass(BindingPhoneActivity.class);
        DMGroupApp.getInstance().finishActivityclass(BindingPhonePasswordActivity.class);
        DMGroupApp.getInstance().finishActivityclass(BindingPhoneVerifyActivity.class);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("change_theme", true);
        startActivity(intent);
        // This screen is closed too, so none of the binding flow stays on the back stack.
        finish();
    }

    /**
     * The return-to-account button takes the same path as back.
     */
    @OnClick(R.id.ret_my_account)
    public void retMyCount() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear() cancels a pending loadUserInfo request.
        mCompositeSubscription.clear();
    }

    private void loadUserInfo() {
        // Runs on the io scheduler and handles the reply on the main thread; the -1 argument is
        // passed unchanged to DataManager.
        Subscription subscription = DataManager.getInstance().getUserInfo(-1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String first;
                        // DmException carries its own error text; other throwables use
                        // getMessage(), which may be null.
                        if (e instanceof DmException) {
                            first = ((DmException) e).getErrMsg();
                        } else {
                            first = e.getMessage();
                        }
                        ToastUtils.error(BindingPhoneSuccessActivity.this, first);
                    }

                    @Override
                    public void onNext(User userInfo) {
                        // The fetched user replaces the client user held by DMGroupApp.
                        DMGroupApp.getClientUser().setUser(userInfo);
                        SharedPreferences sharedPreferences = getSharedPreferences("UserToken", MODE_PRIVATE);
                        int login_type = sharedPreferences.getInt("login_type", 0);
                        // login_type 1 is what BindingPhonePasswordActivity writes. In that case
                        // the saved login name becomes the bound phone, and other login types are
                        // left as they are.
                        if (login_type == 1) {
                            sharedPreferences.edit().putString("login", mBoundPhone).apply();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
