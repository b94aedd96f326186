/*
 * Runs the login screen: a default panel offers in-app account login through a fragment, visitor
 * browsing and registration, plus a row of tabs for the cloud-service account, QQ, WeChat and
 * Weibo. Each third-party path first gets a token, from its SDK or from AccountManager. It then
 * calls thirdPatryLoginAction to build a fresh shared subscriber and passes that subscriber to the
 * matching HttpMethods login call. A successful response reaches loginPreservationData, which
 * stores the user in memory and in preferences, syncs user options and opens MainActivity. The
 * flags isShowFragment and isBackFromDMCloudApp and the WeChat token timestamp carry state between
 * clicks, SDK callbacks and onResume.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.UserOption;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.login.fragment.LoginFragment;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.register.RegisterActivity;
import com.evlelix.grouplibs.wxapi.WXProxy;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mm.persistence.IResponseCode;
import com.mm.response.LoginResponse;
import com.mm.response.QueryResponse;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 登录部分类
 */
public class LoginActivity extends SimpleActivity {
    @BindView(R.id.login_loading_progressbar)
    ProgressBar loginLoadingProgressbar;
    @BindView(R.id.linearlayout_content)
    LinearLayout linearlayoutContent;
    @BindView(R.id.login_iamge_logo)
    ImageView loginIamgeLogo;
    @BindView(R.id.login_layout_fragments)
    LinearLayout loginLayoutFragments;
    @BindView(R.id.login_layout_default)
    LinearLayout loginLayoutDefault;
    @BindView(R.id.login_button_dmqlogin)
    Button loginButtonDmqlogin;
    @BindView(R.id.login_text_visitor)
    TextView loginTextVisitor;
    @BindView(R.id.login_layout_morelogin)
    RelativeLayout loginLayoutMorelogin;
    @BindView(R.id.linearLayout_morelogin)
    LinearLayout linearLayoutMorelogin;
    @BindView(R.id.login_text_more)
    TextView loginTextMore;
    @BindView(R.id.linearlayout_more)
    LinearLayout linearlayoutMore;
    @BindView(R.id.login_button_register)
    Button loginButtonRegister;
    /**
     * Fragment
     */
    private FragmentManager fragmentManager;
    /**
     * Created on the first choice of in-app account login, then only shown or hidden, so the same
     * fragment instance and its input survive going back and forth.
     */
    private Fragment loginFragment;
    /**
     * 判断是否跳出Fragment
     */
    private boolean isShowFragment = false;

    // 新浪微博SSO授权
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    /**
     * Replaced by thirdPatryLoginAction before every login request, so it must be rebuilt before
     * the HttpMethods call that receives it; whichever login started last owns the field.
     */
    private Subscriber<LoginResponse> thirdPartyLoginSubscriber;

    private String weiXinLoginToken = null; // 微信登录成功后，返回的token
    /**
     * Millisecond timestamp of when the WeChat token arrived; onResume uses the token only while
     * it is less than 2000 ms old.
     */
    private long weiXinTokenRetrieveTime = 0;

    /**
     * Set once the cloud-service authenticator screen is launched, so the next onResume retries
     * the account lookup instead of checking the WeChat token.
     */
    private boolean isBackFromDMCloudApp = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_group_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_group_login);
        // Binding must come after setContentView so the @BindView fields resolve; initUI relies on
        // linearlayoutMore being bound.
        ButterKnife.bind(this);
        setTitle("已进入点明圈登录界面");
        initUI();
    }

    public void showProgressBar(boolean isShow) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
        // loading starts or stops.
        this.loginLoadingProgressbar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /*
     * 对UI页面上的控制初始化
     */
    private void initUI() {
        // Fetched once here; every later fragment transaction uses this field, so initUI must run
        // before any dialog button can be pressed.
        if (fragmentManager == null)
            fragmentManager = getFragmentManager();
        // Adds four tabs in this order, each with equal weight from createTabItem and its own
        // listener that starts a different login path.
        linearlayoutMore.addView(createTabItem(R.mipmap.login_logo_dm, "点明云服务", "点明云服务账号登录", new onLoginWithDMCloud()));
        linearlayoutMore.addView(createTabItem(R.mipmap.login_logo_qq, "QQ登录", "QQ登录", new onLoginWithQQ()));
        linearlayoutMore
                .addView(createTabItem(R.mipmap.login_logo_weixin, "微信登录", "微信登录", new onLoginWithWeixin()));
        linearlayoutMore.addView(createTabItem(R.mipmap.login_logo_weibo, "微博登录", "微博登录", new onLoginWithWeiBo()));
    }

    /*
     * UI控制，点击事件
     * 1.点明圈账号登录
     * 2.游客状态浏览
     * 3。注册按钮
     */
    @OnClick({R.id.login_button_dmqlogin, R.id.login_text_visitor, R.id.login_button_register})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_button_dmqlogin) {
            // The dialog's left button opens the in-app account fragment; the right button goes to
            // the cloud-service account path.
            DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    this.cancel();
                    // Hides the default panel and sets isShowFragment first, so a back press after
                    // this point restores the panel instead of quitting.
                    hideDefaultButton();
                    MobclickAgent.onEvent(LoginActivity.this, "DM_account_Login_test");
                    ToastUtils.ok(LoginActivity.this, "已进入点明圈账号登录界面");
                    // The first choice adds the fragment into login_layout_fragments; later
                    // choices only show it again, because showDefaultButton hides it rather than
                    // removing it.
                    if (loginFragment == null) {
                        loginFragment = new LoginFragment();
                        fragmentManager.beginTransaction()
                                .add(R.id.login_layout_fragments, loginFragment)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .show(loginFragment).commit();
                    }
                }

                @Override
                public void onRightClick() {
                    this.cancel();
                    loginByDMCloud();
                }
            };
            // The longer text is set as the content description, so accessibility services read
            // more detail than the visible dialog text shows.
            String contentDescription = "“点明圈账号登录”需要注册点明圈的账号才可以登录，没有点明圈账号的用户可以先注册再登录；点明云服务用户需要使用云服务帐号登录，绑定手机后下次即可使用“点明圈账号登录”。";
            String content = "“点明圈账号登录”需要注册点明圈的账号才可以登录，点明云服务用户需要使用云服务帐号登录，绑定手机后下次即可使用“点明圈账号登录”。";
            dmAlertDialog.setDialogContentText(content);
            dmAlertDialog.setDialogContentDescription(contentDescription);
            dmAlertDialog.setLeftButtonText("点明圈账号登录");
            dmAlertDialog.setLeftbuttonDescription("我用点明圈账号登录");
            dmAlertDialog.setRigthbuttonText("云服务帐号登录");
            dmAlertDialog.setRigthbuttonDescription("我用云服务帐号登录");
            dmAlertDialog.setTitle("温馨提示");
            dmAlertDialog.setLeftButtonColor(R.color.link);
            dmAlertDialog.setRightButtonColor(R.color.warn);
            dmAlertDialog.show();
        } else if (id == R.id.login_text_visitor) {
            MobclickAgent.onEvent(this, "Browse_Into");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isVisitor", true);
            // A visitor ClientUser is installed globally before MainActivity starts, so the main
            // screen sees a visitor client; this activity is not finished and stays on the back
            // stack.
            ClientUser clientUser = new ClientUser();
            clientUser.setVisitor(true);
            DMGroupApp.setClient(clientUser);
            this.startActivity(intent);
        } else if (id == R.id.login_button_register) {
            MobclickAgent.onEvent(LoginActivity.this, "Register");
            // 跳转到注册界面
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    private void loginByDMCloud() {
        // Counts as installed only when the package exists with a version code above 1090;
        // otherwise only a toast is shown.
        if (!isCloudServiceAppInstalled(LoginActivity.this)) {
            ToastUtils.info_delayed(LoginActivity.this, "请安装点明云服务后再试！");
        } else {
            AccountManager manager = AccountManager.get(LoginActivity.this);
            try {
                // A SecurityException from the account lookup is caught with no message, so the
                // login simply does not start.
                final Account[] accounts = manager.getAccountsByType("com.elvator.account"); // 取授权过的点明云服务账号
                // Only the first matching account is used when several exist.
                if (accounts.length > 0) {
                    // The token fetch blocks on AccountManagerFuture.getResult, so it runs on a
                    // new thread rather than the UI thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            getDMCloudTokenAndLogin(accounts[0]);
                        }
                    };
                    thread.start();
                } else {
                    // 没有得到点明云服务的账号授权，这串呼叫调出点明云服务的账号登录界面
                    mHandle.sendEmptyMessage(0);
                }
            } catch (SecurityException e1) {
            }
        }
    }

    /**
     * Built when the activity is constructed, so messages are handled on that thread's looper;
     * this lets the background token thread launch an activity through sendEmptyMessage(0). The
     * message content is ignored.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An explicit component with MAIN/LAUNCHER opens the cloud app's authenticator screen
            // directly, so the user can add an account there.
            ComponentName className = new ComponentName("com.elvator.cloud",
                    "com.elvator.cloud.authenticator.AuthenticatorActivity");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(className);
            LoginActivity.this.startActivity(intent);
            // Marks that the user left for the cloud app, so onResume knows to look up the account
            // again on return.
            isBackFromDMCloudApp = true;
        }
    };

    /**
     * 同步用户属性
     */
    public static void syncUserOption(String token) {
        // Static, so it can be called without this activity; the token authorizes the options
        // query.
        HttpMethods.getInstance().queryOptionsList(new Subscriber<QueryResponse<UserOption>>() {
            @Override
            public void onCompleted() {
                // Nothing to do
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context because the subscriber has no activity to show a
                // toast on.
                ToastUtils.error(DMGroupApp.getInstance().getAppContext(), "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<UserOption> userOptionQueryResponse) {
                // Options are applied only when the response is non-null with RC_OK; any other
                // code is ignored without a message.
                if (userOptionQueryResponse != null && userOptionQueryResponse.getCode() == IResponseCode.RC_OK) {
                    List<UserOption> optionList = userOptionQueryResponse.getItems();
                    for (UserOption option : optionList) {
                        DMGroupApp.getInstance().setUserOption(option.getOptionKey(), option.getContent());
                    }
                    // Runs after every option is stored, so push settings reflect the full list;
                    // an empty list still triggers this update.
                    DMGroupApp.getInstance().updatePushBasedOnUserOption();
                }
            }
        }, token);
    }

    @Override
    public void onBackPressed() {
        // When the fragment is showing, back returns to the default panel; otherwise it quits the
        // whole application, and super.onBackPressed is never called.
        if (isShowFragment) {
            showDefaultButton();
        } else {
            // 退出整个点明圈
            DMGroupApp.getInstance().quitApplication();
            DMGroupApp.getInstance().exit();
        }
    }

    /**
     * 隐藏默认按钮
     * 点击点明圈账号登录，隐藏默认两按钮
     */
    private void hideDefaultButton() {
        // isShowFragment is set true here and false only in showDefaultButton, which keeps
        // onBackPressed consistent with what is on screen.
        isShowFragment = true;
        loginTextVisitor.setVisibility(View.GONE);
        loginButtonDmqlogin.setVisibility(View.GONE);
        loginLayoutDefault.setVisibility(View.GONE);
        // 更改控件
        LinearLayout.LayoutParams layoutpara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                0);
        // With height 0, the content area's size comes from its weight share: 19 here while the
        // fragment is shown, against 12 in showDefaultButton, and it is centred instead of
        // bottom-aligned.
        layoutpara.weight = 19;
        linearlayoutContent.setGravity(Gravity.CENTER);
        linearlayoutContent.setLayoutParams(layoutpara);
        loginLayoutMorelogin.setVisibility(View.GONE);
    }

    /**
     * 显示默认按钮
     * 点击返回时，显示默认的两个按钮
     */
    private void showDefaultButton() {
        // Hidden, not removed, so showing it again from the dialog finds the same instance.
        if (loginFragment != null)
            fragmentManager.beginTransaction().hide(loginFragment).commit();
        isShowFragment = false;
        loginTextVisitor.setVisibility(View.VISIBLE);
        loginButtonDmqlogin.setVisibility(View.VISIBLE);
        loginLayoutDefault.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutpara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                0);
        // Returns the content area to its default weight of 12 and bottom gravity, reversing
        // hideDefaultButton.
        layoutpara.weight = 12;
        linearlayoutContent.setGravity(Gravity.BOTTOM);
        linearlayoutContent.setLayoutParams(layoutpara);
        loginLayoutMorelogin.setVisibility(View.VISIBLE);
    }

    private class onLoginWithDMCloud implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loginByDMCloud();
        }
    }

    private class onLoginWithQQ implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The Tencent instance is created once and reused; its login result comes back through
            // onActivityResult to iUiListener.
            if (mTencent == null)
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this);
            if (mTencent != null)
                mTencent.login(LoginActivity.this, "all", iUiListener);
        }
    }

    private class onLoginWithWeixin implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new listener is made on each click; on success it only stores the token, and the
            // server login happens later in onResume.
            WXProxy.OnWXRespListener listener = new WXProxy.OnWXRespListener() {
                @Override
                public void onResp(BaseResp resp) {
                    UtilLog.d("---------ENter into WEIXIN--onResp------" + resp.errCode);
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            // The cast relies on an ERR_OK response to this auth request being a
                            // SendAuth.Resp.
                            SendAuth.Resp authResp = (SendAuth.Resp) resp;
                            String token = authResp.token;
                            setWeiXinLoginToken(token);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            ToastUtils.info(LoginActivity.this, "已取消！");
                            break;
                        default:
                            break;
                    }
                }
            };
            // If WXProxy cannot prepare, no request is sent and only a failure toast appears.
            if (WXProxy.prepare(LoginActivity.this, listener)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                WXProxy.sendReq(req);
            } else {
                ToastUtils.info(LoginActivity.this, "登录失败！无法成功设置微信登录");
            }
        }
    }

    private class onLoginWithWeiBo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // AuthInfo and SsoHandler are each built once and reused on later clicks.
            if (mAuthInfo == null)
                mAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            if (mSsoHandler == null) {
                mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
            }
            // 开启微博OAuth授权流程
            mSsoHandler.authorize(new DMGroupWeiboAuthListener());
        }
    }

    //平台授权监听Listener
    private IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null != response) {
                // Assumes the QQ response is a JSONObject; a failed cast, like a missing key in
                // getString, goes to the catch below and ends the login with no message.
                JSONObject jsonResponse = (JSONObject) response;
                try {
                    String token = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    String openId = jsonResponse.getString("openid");
                    // Login goes ahead only when token, expiry and openid are all non-empty.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        // The token and openid are stored on the shared Tencent instance before
                        // the server login starts.
                        mTencent.setAccessToken(token, expires);
                        mTencent.setOpenId(openId);

                        MobclickAgent.onEvent(LoginActivity.this, "QQ_Loading");

                        LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
                        // Must come before qqLogin so the call receives a freshly built
                        // subscriber.
                        thirdPatryLoginAction();
                        HttpMethods.getInstance().qqLogin(thirdPartyLoginSubscriber, token,
                                loc.getLongitude(), loc.getLatitude(), loc.getProvince(),
                                loc.getCity());
                    }
                } catch (Exception e) {
                }
            }
        }

        // An error or cancel from QQ produces no message and leaves the screen as it is.
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /*
     * 创建界面Item
     * ImageView(logo)
     * TextView(Description)
     * OnClickListener 参数
     */
    private View createTabItem(int resourceLogoId, String displayName, String description,
                               View.OnClickListener clickListener) {

        // Inflated with a null root, so the layout params set below are the only ones the item
        // gets.
        View item = getLayoutInflater().inflate(R.layout.common_tabitem, null);

        ImageView Item_tabicon = item.findViewById(R.id.item_tabbutton_img);
        TextView item_tabtext = item.findViewById(R.id.item_tabbutton_text);

        Item_tabicon.setImageResource(resourceLogoId);
        item_tabtext.setText(displayName);

        // The content description gives accessibility services a label for the tab beyond its
        // icon.
        item.setContentDescription(description);
        item.setOnClickListener(clickListener);
        // 设置Item布局类型
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every item gives each tab an equal share of linearlayoutMore.
        params.weight = 1;
        item.setLayoutParams(params);
        // 返回Item实例
        return item;
    }

    /**
     * 获取云登录
     *
     * @param account
     */
    private void getDMCloudTokenAndLogin(Account account) {
        AccountManager am = AccountManager.get(this); // "this" references the current Context
        Bundle option = new Bundle();
        // Passes this app's package name to the authenticator under the key "applicant".
        option.putString("applicant", getPackageName());
        // Passing this activity lets AccountManager start the authenticator's own prompt when it
        // needs user input; the callback is empty, so the result is read by blocking on the future
        // instead.
        AccountManagerFuture<Bundle> af = am.getAuthToken(account, "com.elvator.account", option, this,
                new AccMgrCallback(), null);
        try {
            // Blocks until the authenticator answers; cancellation, I/O or authenticator errors
            // are printed and the login stops.
            Bundle bundle = af.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            // A non-empty token goes straight to dmcloudLogin; an empty one sends the user to the
            // authenticator screen through mHandle.
            if (!TextUtils.isEmpty(token)) {
                MobclickAgent.onEvent(this, "DM_Services_account_Login");
                LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
                thirdPatryLoginAction();
                HttpMethods.getInstance().dmcloudLogin(thirdPartyLoginSubscriber, token, loc.getLongitude(),
                        loc.getLatitude(), loc.getProvince(), loc.getCity());
            } else {
                // 如果token为空，调起点明云服务的AuthenticatorActivity请求授权
                mHandle.sendEmptyMessage(0);
            }
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty on purpose: getDMCloudTokenAndLogin reads the result synchronously through getResult.
     */
    private static class AccMgrCallback implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // Built here and connected in onStart; onStart and onStop expect it to be non-null.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录及分享的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Hands QQ results to Tencent, which passes them to iUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        // 微博SSO授权的请求码
        if (mSsoHandler != null && requestCode == 32973) {
            UtilLog.d("ENter into onActivityResult and this code is:" + resultCode);
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Always runs last, so other handlers of the result still see it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    private class DMGroupWeiboAuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            String uid = null;
            String token = null;
            String code = null;
            // Only a valid session starts weiboLogin, which receives the token and uid.
            if (accessToken.isSessionValid()) {
                // 获取用户信息
                uid = accessToken.getUid();
                token = accessToken.getToken();
                code = accessToken.getRefreshToken();

                MobclickAgent.onEvent(LoginActivity.this, "WB_Loding");

                LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
                thirdPatryLoginAction();
                HttpMethods.getInstance().weiboLogin(thirdPartyLoginSubscriber, token, uid,
                        loc.getLongitude(), loc.getLatitude(), loc.getProvince(),
                        loc.getCity());

            } else {
                // On an invalid session the toast shows the bundle's "code" value; if that key is
                // absent, string concatenation prints "null".
                code = values.getString("code");
                ToastUtils.info(LoginActivity.this, "登录失败！" + code);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    private void setWeiXinLoginToken(String token) {
        weiXinLoginToken = token;
        // Recording the time together with the token is what lets onResume reject a token older
        // than 2000 ms.
        weiXinTokenRetrieveTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBackFromDMCloudApp) {
            // Cleared before the retry, so a return from the cloud app triggers only one account
            // lookup.
            isBackFromDMCloudApp = false;
            if (isCloudServiceAppInstalled(LoginActivity.this)) {
                AccountManager manager = AccountManager.get(LoginActivity.this);
                try {
                    final Account[] accounts = manager.getAccountsByType("com.elvator.account"); // 取授权过的点明云服务账号
                    // If the user still has no account after returning, nothing more happens on
                    // this resume.
                    if (accounts.length > 0) {
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                getDMCloudTokenAndLogin(accounts[0]);
                            }
                        };
                        thread.start();
                    }
                } catch (SecurityException e1) {
                }
            }
        } else if (weiXinLoginToken != null && System.currentTimeMillis() - weiXinTokenRetrieveTime < 2000) {
            MobclickAgent.onEvent(this, "WX_Loding");

            LocationParameter loc = DMGroupApp.getInstance().getLocationParameter();
            thirdPatryLoginAction();
            HttpMethods.getInstance().weixinLogin(thirdPartyLoginSubscriber, weiXinLoginToken,
                    loc.getLongitude(), loc.getLatitude(), loc.getProvince(),
                    loc.getCity());
        }
    }

    private Action getIndexApiAction() {
        // Builds a new, identical action on each call, so start and end describe the same page.
        Thing object = new Thing.Builder().setName("Login Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    private GoogleApiClient client;

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the view is started, and in onStop the view is ended
        // before disconnecting, keeping each indexing call on a connected client.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    private static boolean isCloudServiceAppInstalled(Context context) {
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is absent, which leaves installed
            // false.
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.elvator.cloud", 0);
            // Example: version code 1091 counts as installed; 1090 does not.
            if(pi.versionCode > 1090){
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    private void thirdPatryLoginAction() {
        // Each login builds a new subscriber; a network error shows a generic connectivity toast.
        thirdPartyLoginSubscriber = new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
                // Nothing to do
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(LoginActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(LoginResponse loginResponse) {
                if (loginResponse.getCode() == IResponseCode.RC_OK) {
                    //保存登录数据
                    loginPreservationData(loginResponse);
                } else {
                    // A non-OK code shows the server's result text and leaves the user on this
                    // screen.
                    ToastUtils.info(LoginActivity.this, loginResponse.getResult());
                }
            }
        };
    }

    /**
     * 保存登录用户信息
     */
    private void loginPreservationData(LoginResponse loginResponse) {
        //得到Response,将User模型存在内存中
        ClientUser clientUser = new ClientUser(loginResponse.getUser());

        // The user is set again after the constructor, and the token is added, before the client
        // is published through DMGroupApp.
        clientUser.setUser(loginResponse.getUser());
        clientUser.setToken(loginResponse.getToken());
        DMGroupApp.setClient(clientUser);
        // The options sync runs in the background with the new token while this method goes on to
        // open MainActivity.
        syncUserOption(clientUser.getToken());
        SharedPreferences sp = getSharedPreferences("UserToken", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Every login that reaches this method from this class records login_type 1.
        editor.putInt("login_type", 1);
        // The stored login name is overwritten only when the response has a non-empty one, so an
        // earlier saved value otherwise remains.
        if (!TextUtils.isEmpty(loginResponse.getUser().getLogin())) {
            editor.putString("login", loginResponse.getUser().getLogin());
        }
        // apply writes the preferences asynchronously, so opening MainActivity is not delayed.
        editor.apply();
        ToastUtils.ok_delayed(LoginActivity.this, "登录成功");
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so back from MainActivity does not return here.
        finish();
    }
}
