/*
 * Shows the app's version name and a feature announcement text fetched from the server.
 * queryAnnouncementInfo is called with the user's token and the FEATURE misc type, and a
 * successful answer is stored in static fields, so every instance shares one cached copy for sixty
 * seconds. The text reaches the view only through mHandle: both the network path and the cache
 * path post message 0, and the handler then copies the cached text into the view. onDestroy
 * cancels the subscription and drops any queued message.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.MiscType;
import com.elvator.group.entity.Misc;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import rx.Subscriber;

/**
 * 功能介绍
 */
public class FunctionIntroductionActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.version_textview)
    TextView versionTextview;
    @BindView(R.id.announcement_textview)
    TextView announcementTextview;

    @Override
    protected int getContentView() {
        return R.layout.activity_function_introduction;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.function_introduction);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        String version = AppUtils.getVersionName(this);
        // The version name is shown after a "V" prefix, e.g. a version name of 1.2.0 is shown as
        // V1.2.0.
        versionTextview.setText("点明圈：V" + version);
        // 缓存为空或超过一分钟时重新获取
        if (functionIntroduction == null ||
                System.currentTimeMillis() - lastRetrieveTime > 60000) {
            // For example, with lastRetrieveTime at 1000 and a current time of 62000 the gap is
            // 61000 ms, which exceeds 60000, so the text is fetched again. At a current time of
            // 31000 the cached text is reused.
            String token = ToolUtil.getToken();
            HttpMethods.getInstance().queryAnnouncementInfo(mSubscriber = new Subscriber<DataResponse<Misc>>() {
                @Override
                public void onCompleted() {

                }

                // On an error the cache and its timestamp stay as they were, so a later open
                // retries as soon as the cache is empty or stale.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(DataResponse<Misc> queryResponse) {
                    // Any response code other than RC_OK is ignored, and the view then keeps its
                    // layout default.
                    if (queryResponse.getCode() == IResponseCode.RC_OK) {
                        // The timestamp is set only on success, which is what starts the
                        // sixty-second reuse window.
                        lastRetrieveTime = System.currentTimeMillis();
                        Misc misc = queryResponse.getObject();
                        functionIntroduction = misc.getNote();
                        // The message's value is never read. It only triggers handleMessage, which
                        // sets the text on the thread that owns the handler.
                        mHandle.sendEmptyMessage(0);
                    }
                }
            }, token, MiscType.FEATURE.name());
        } else {
            // The cache path also goes through the handler, so the text appears after initView
            // returns, as it does on the network path.
            mHandle.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the activity, so the handler is bound to the main thread's Looper and setText
     * runs there.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            announcementTextview.setText(functionIntroduction);
        }
    };
    /**
     * Being static, this cache outlives the activity and is shared by all instances regardless of
     * which token fetched it.
     */
    private static String functionIntroduction;
    private static long lastRetrieveTime;
    private Subscriber<DataResponse<Misc>> mSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Null when the cached branch was taken and no request was made.
        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }
        // Removing pending messages keeps handleMessage from touching the text view after
        // destruction.
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }
}
