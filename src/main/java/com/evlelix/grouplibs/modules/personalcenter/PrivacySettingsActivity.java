/*
 * Privacy settings screen with two switches, location sharing and invisibility, plus a row that
 * opens blacklist management. Both flags start from DMGroupApp user options in onCreate. A tap
 * sends the inverted value to the server through DataManager.setOption on the io scheduler. onNext
 * stores the value locally, then onCompleted updates the flag, the switch icon, the row's spoken
 * description and a toast, while onError only shows a toast. Requests sit in a
 * CompositeSubscription that is cleared in onPause, so a reply that arrives after the screen is
 * left is discarded.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.ExceptionEngine;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.response.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 隐私设置
 */
public class PrivacySettingsActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.share_position_imageview)
    ImageView sharePositionImageview;
    @BindView(R.id.layout_share_position)
    RelativeLayout layoutSharePosition;
    @BindView(R.id.visibility_imageview)
    ImageView visibilityImageview;
    @BindView(R.id.layout_visibility_settings)
    RelativeLayout layoutVisibilitySettings;
    @BindView(R.id.layout_manage_black_list)
    RelativeLayout layoutManageBlackList;

    /**
     * These flags change only in onCompleted, so a failed or cancelled request leaves them and the
     * switch icons as they were.
     */
    private boolean bSharePosition;//共享地理位置
    private boolean bIsInvisible;//是否隐身不可见
    /**
     * clear() in onPause unsubscribes the pending requests but leaves the composite usable for
     * later taps.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_privacy_settings;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.privacy_settings);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // These option keys must match the case labels in updateOption, or a confirmed change
        // would not update the screen.
        bSharePosition = DMGroupApp.getInstance().getUserBooleanOption("ShareLocalPosition");
        bIsInvisible = DMGroupApp.getInstance().getUserBooleanOption("PersonalInvisibility");

        sharePositionImageview.setImageResource(bSharePosition ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        visibilityImageview.setImageResource(bIsInvisible ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);

        // Marking the rows important and describing them as label plus "当前设置:开/关" lets a screen
        // reader announce each switch's current state.
        layoutSharePosition.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        layoutVisibilitySettings.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        layoutSharePosition.setContentDescription(getString(R.string.share_position) + "，当前设置:" + (bSharePosition ? "开" : "关"));
        layoutVisibilitySettings.setContentDescription(getString(R.string.visiblility) + "，当前设置:" + (bIsInvisible ? "开" : "关"));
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
        // This also runs when the blacklist screen is opened over this one, so any toggle request
        // still in flight is cancelled then as well.
        mCompositeSubscription.clear();
    }


    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }

    @OnClick({R.id.layout_share_position, R.id.layout_visibility_settings, R.id.layout_manage_black_list})
    public void onClick(View view) {
        // One handler serves all three rows and tells them apart by view id.
        int id = view.getId();
        if (id == R.id.layout_share_position) { // 共享地理位置
            // The opposite of the confirmed flag is sent, e.g. when sharing is off, true is
            // requested. The analytics event uses the same inverted value and is logged at tap
            // time, before the server answers.
            updateOption("ShareLocalPosition", !bSharePosition);
            MobclickAgent.onEvent(this, !bSharePosition ? "share_location_open" : "share_location_close", !bSharePosition ? "共享地理位置-打开" : "共享地理位置-关闭");
        } else if (id == R.id.layout_visibility_settings) { // 隐身不可见
            updateOption("PersonalInvisibility", !bIsInvisible);
            MobclickAgent.onEvent(this, !bIsInvisible ? "invisible_open" : "invisible_close", !bIsInvisible ? "隐身不可见-打开" : "隐身不可见-关闭");
        } else if (id == R.id.layout_manage_black_list) { // 黑名单管理
            launchBlackListManagementActivity();
        }
    }

    private void launchBlackListManagementActivity() {
        Intent intent = new Intent(this, BlackListManagementActivity.class);
        startActivity(intent);
    }

    /**
     * 更新用户配置
     */
    private void updateOption(final String key, final boolean value) {
        // The server call runs on the io scheduler, and all callbacks, including the view updates,
        // run on the main thread.
        Subscription subscription = DataManager.getInstance().setOption(key, value)
                .subscribeOn(Schedulers.io())//防止网络操作在UI线程
                .observeOn(AndroidSchedulers.mainThread())//在mainThread运行
                .subscribe(new Subscriber<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // Only the two known keys update the screen, and any other key completes
                        // without visible change.
                        switch (key) {
                            case "ShareLocalPosition":
                                bSharePosition = value;
                                sharePositionImageview.setImageResource(bSharePosition ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                layoutSharePosition.setContentDescription(getString(R.string.share_position) + "，当前设置:" + (bSharePosition ? "开" : "关"));
                                ToastUtils.ok(PrivacySettingsActivity.this, bSharePosition ? "已共享地理位置" : "已取消共享地理位置");
                                break;
                            case "PersonalInvisibility":
                                bIsInvisible = value;
                                visibilityImageview.setImageResource(bIsInvisible ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                layoutVisibilitySettings.setContentDescription(getString(R.string.visiblility) + "，当前设置:" + (bIsInvisible ? "开" : "关"));
                                ToastUtils.ok(PrivacySettingsActivity.this, bIsInvisible ? "已隐身不可见" : "已取消隐身");
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionEngine turns the throwable into a user-facing message. The
                        // flags and icons stay unchanged.
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(PrivacySettingsActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        // Any emitted response writes the option locally as "true" or "false", and
                        // this happens before onCompleted refreshes the screen.
                        DMGroupApp.getInstance().setUserOption(key, value ? "true" : "false");
                    }
                });
        // Registered so that onPause can cancel the request.
        mCompositeSubscription.add(subscription);
    }
}
