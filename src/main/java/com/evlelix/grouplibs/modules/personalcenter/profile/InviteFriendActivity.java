/*
 * Invite screen that shows the user's invite code and lets them share an invitation through WeChat
 * chat or moments, QQ, Weibo or SMS. Each channel reports back by its own path: WeChat through
 * onResp, while QQ, Weibo and SMS come back through onActivityResult, with QQ going through
 * mIUiListener. A successful share calls submitMission, which reports the invitation through
 * DataManager, adds the returned experience and points to the shared client user and shows a
 * toast. Cancels and failures show a delayed error toast through displayErrMsg. All delayed work
 * is an Rx subscription held in mCompositeSubscription, which onDestroy clears.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.ExceptionEngine;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.wxapi.WXProxy;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InviteFriendActivity extends SimpleActivity implements WXProxy.OnWXRespListener {

    /**
     * The share description is built as INVITE_DESC_PRE + group id + INVITE_DESC_SUF, so the
     * invite code sits between the two halves.
     */
    private static final String INVITE_DESC_PRE = "使用邀请码：";

    private static final String INVITE_DESC_SUF = "，注册就送积分哦~【点明圈】——盲人也能“看得见”的社交圈。";

    private static final String INVITE_TITLE = "我正在使用点明圈客户端";

    /**
     * Link used for QQ and Weibo shares; WeChat shares use INVITE_URL_FORWX instead.
     */
    private static final String INVITE_URL = "http://downloads.example/website/app.apk";

    public static final String IMAGE_URL = "http://static.example/static/image/logo300.png";

    private static final String INVITE_URL_FORWX = "http://sj.qq.com/myapp/detail.htm?apkName=com.evlelix.group";
    /**
     * One key serves both as the launching intent extra and as the saved-state key, so onCreate
     * reads the same name on a first start and after recreation.
     */
    public static final String KEY_GROUP_ID = "GroupId";
    /**
     * Request codes that onActivityResult uses to tell the SMS composer result apart from the
     * Weibo result.
     */
    private static final int REQ_SMS_SHARE = 300;
    private static final int REQ_WEIBO_GLUE = 400;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    /**
     * Created in onCreate, so the share and toast methods that add to it assume onCreate has
     * already run.
     */
    private CompositeSubscription mCompositeSubscription;

    @BindView(R.id.invite_group_id)
    TextView mGroupHint;
    private String mGroupId;
    /**
     * Callbacks for the QQ share, delivered through Tencent.onActivityResultData in
     * onActivityResult; only onComplete grants the invitation reward.
     */
    private final IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            submitMission();
        }

        @Override
        public void onError(UiError uiError) {
            displayErrMsg(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            displayErrMsg("邀请取消");

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        // On a first start the group id comes from the intent; after recreation it comes from the
        // bundle written by onSaveInstanceState. If the extra is missing, the id is null and the
        // hint reads the literal text null after the prefix.
        if(savedInstanceState == null){
            mGroupId = getIntent().getStringExtra(KEY_GROUP_ID);
        }else{
            mGroupId = savedInstanceState.getString(KEY_GROUP_ID);
        }
        mGroupHint.setText("邀请码：" + mGroupId);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_invite_friend);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_GROUP_ID, mGroupId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ share request code
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        } else {
            if(requestCode == REQ_SMS_SHARE){
                if(resultCode == RESULT_OK){
                    submitMission();
                }else {
                    displayErrMsg("邀请取消");
                }
            }else if(requestCode == REQ_WEIBO_GLUE && resultCode == RESULT_OK){
                // Weibo share result codes
                int errCode = data.getIntExtra("result_code", 2);
                switch (errCode) {
                    case 0:
                        submitMission();
                        break;
                    case 1:
                        displayErrMsg("已取消邀请");
                        break;
                    case 2:
                        displayErrMsg("邀请失败");
                        break;
                    case 10:
                        displayErrMsg("您还没有安装微博！");
                        break;
                    case 11:
                        displayErrMsg("您当前的微博客户端不支持分享功能！");
                        break;
                    case 12:
                        displayErrMsg("微博注册失败！");
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending timers and the mission request so that no toast or user update
        // fires after the activity is gone.
        mCompositeSubscription.clear();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick(R.id.invite_friend_share_wx)
    public void shareByWX() {
        // The share is sent only when WXProxy.prepare, given this activity, returns true; the
        // result comes back later through onResp.
        if (WXProxy.prepare(this, this))
            requestWXShare(mGroupId, false);
    }

    @OnClick(R.id.invite_friend_share_pyq)
    public void shareByPYQ() {
        if (WXProxy.prepare(this, this)) {
            requestWXShare(mGroupId, true);
        }
    }

    @OnClick(R.id.invite_friend_share_qq)
    public void shareByQQ() {
        // createInstance may return null, in which case the click does nothing.
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (tencent != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", INVITE_TITLE);
            bundle.putString("summary", INVITE_DESC_PRE + mGroupId + INVITE_DESC_SUF);
            bundle.putString("targetUrl", INVITE_URL);
            bundle.putString("imageUrl", IMAGE_URL);
            // The share call is deferred by 100 ms on a timer; the subscription is tracked so that
            // a destroy before it fires cancels the share.
            Subscription subscription = Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            tencent.shareToQQ(InviteFriendActivity.this, bundle, mIUiListener);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
    }

    @OnClick(R.id.invite_friend_share_weibo)
    public void shareByWeiBo() {
        // Weibo sharing runs in WeiboGlueActivity, which receives the prepared webpage object and
        // this screen's launching intent; its verdict comes back under REQ_WEIBO_GLUE.
        Intent intent = new Intent(this, WeiboGlueActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("webpage_obj", getWebpageObj());
        intent.putExtra("orig_intent", getIntent());
        startActivityForResult(intent, REQ_WEIBO_GLUE);
    }

    /**
     * Builds the Weibo share payload with a fresh GUID, the same title and invite text as the
     * other channels, the launcher icon as thumbnail and INVITE_URL as the target.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "我正在使用点明圈客户端";
        mediaObject.description = "使用邀请码：" + mGroupId + "，注册就送积分哦~【点明圈】——盲人也能“看得见”的社交圈。";
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        bitmap2Bytes(bmp, 30);
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = INVITE_URL;
        mediaObject.defaultText = "点明圈";

        return mediaObject;
    }

    /**
     * bitmap转为字节数组
     * @param bitmap
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int bmpMaxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        int options = 100;
        while (baos.toByteArray().length > bmpMaxSize) { // 循环判断如果压缩后图片是否大于bmpMaxSize,大于继续压缩
            // Without the reset, each JPEG pass would be appended to the previous bytes and the
            // size check would never shrink.
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
            if(options == 10){
                break;
            }
        }

        byte[] bytes = baos.toByteArray();//封装baos流里面的内容到 bytes数组
        return bytes;
    }

    @OnClick(R.id.invite_friend_share_message)
    public void shareByMsg() {
        // The SMS text joins the title, a newline and the invite description containing mGroupId.
        String smsBody = "我正在使用点明圈客户端" + "\n使用邀请码：" + mGroupId
                + "，注册就送积分哦~【点明圈】——盲人也能“看得见”的社交圈。";
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        // Started for a result so that onActivityResult can grant the reward when the composer
        // returns RESULT_OK under REQ_SMS_SHARE.
        startActivityForResult(sendIntent, REQ_SMS_SHARE);
    }

    private void requestWXShare(String groupId, boolean toMoment) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = INVITE_URL_FORWX;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = INVITE_TITLE;
        msg.description = INVITE_DESC_PRE + groupId + INVITE_DESC_SUF;
        Bitmap appLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // WeChat takes the thumbnail as bytes, so the launcher icon goes through the size-limiting
        // compression first.
        msg.thumbData = bitmap2Bytes(appLogo, 30);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction tag that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // toMoment selects the timeline scene (moments); otherwise the message goes to a single
        // chat.
        req.scene = toMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXProxy.sendReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK grants the reward. Cancel and auth-denied get their own messages, and every
        // other code shows a generic error.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                submitMission();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                displayErrMsg("已取消邀请");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                displayErrMsg("邀请被拒绝");
                break;
            default:
                displayErrMsg("未知错误");
                break;
        }
    }

    /**
     * The toast is shown 500 ms later on the main thread, and the subscription is tracked so that
     * clearing it in onDestroy drops pending messages.
     */
    private void displayErrMsg(final String errMsg) {
        Subscription subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        ToastUtils.error(InviteFriendActivity.this, errMsg);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Waits 500 ms, then requests the INVITATION mission on the io scheduler and handles the
     * result on the main thread. Network or server errors are turned into a toast by
     * ExceptionEngine.
     */
    private void submitMission() {
        Subscription subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<UserLog>>() {
                    @Override
                    public Observable<UserLog> call(Long aLong) {
                        return DataManager.getInstance().submitMission("INVITATION");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLog>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(InviteFriendActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(UserLog userLog) {
                        String hint;
                        int points = userLog.getPoints();
                        int exp = userLog.getExp();
                        // The increments are applied to the shared user first, so other screens
                        // see the new totals. The hint then depends on which amounts are positive:
                        // for example, exp 5 and points 0 take the second branch and name only the
                        // growth value.
                        updateGlobalUserExpPoints(exp, points);

                        if (exp > 0 && points > 0) {
                            hint = "邀请成功！" + exp + "成长值 " + points + "积分 均已到账！";
                        } else if (exp > 0) {
                            hint = "邀请成功！" + exp + "成长值已到账！";
                        } else if (points > 0) {
                            hint = "邀请成功！" + points + "积分已到账！";
                        } else {
                            hint = "邀请成功！";
                        }
                        ToastUtils.ok(InviteFriendActivity.this, hint);
                        MobclickAgent.onEvent(InviteFriendActivity.this, "invite_friend_ok", "邀请好友来玩点明圈-分享成功");
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Adds each non-zero increment to the current client user's totals, for example stored exp 120
     * plus incExp 5 becomes 125; a zero increment leaves that field untouched.
     */
    private void updateGlobalUserExpPoints(int incExp, int incPoint){
        User user = DMGroupApp.getClientUser().getUser();
        if(incExp != 0) {
            int exp = user.getExp() + incExp;
            user.setExp(exp);
        }
        if(incPoint != 0){
            int points = user.getPoints()+ incPoint;
            user.setPoints(points);
        }
    }
}
