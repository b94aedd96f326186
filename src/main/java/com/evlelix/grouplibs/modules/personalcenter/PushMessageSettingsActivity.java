/*
 * Shows five push-notification switches and keeps each one in step with a server-side option. On
 * create, each flag is read from the app's per-user options and drawn as an on/off icon with a
 * matching accessibility description. Tapping a row sends the negated flag to
 * DataManager.setOption on the io scheduler. Back on the main thread, onNext stores the value
 * locally and calls updatePushBasedOnUserOption, and onCompleted then updates the field, icon,
 * description and toast. The boolean fields therefore change only after the server call succeeds,
 * and onPause cancels any request still in flight.
 */
package com.evlelix.grouplibs.modules.personalcenter;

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

public class PushMessageSettingsActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.allow_system_push_imageview)
    ImageView allowSystemPushImageview;
    @BindView(R.id.layout_allow_system_push)
    RelativeLayout layoutAllowSystemPush;
    @BindView(R.id.allow_hot_post_push_imageview)
    ImageView allowHotPostPushImageview;
    @BindView(R.id.layout_allow_hot_post_push)
    RelativeLayout layoutAllowHotPostPush;
    @BindView(R.id.allow_recruit_push_imageview)
    ImageView allowRecruitPushImageview;
    @BindView(R.id.layout_allow_recruit_push)
    RelativeLayout layoutAllowRecruitPush;
    @BindView(R.id.allow_job_applicant_imageview)
    ImageView allowJobApplicantImageview;
    @BindView(R.id.layout_allow_job_applicant_push)
    RelativeLayout layoutAllowJobApplicantPush;
    @BindView(R.id.allow_company_push_imageview)
    ImageView allowCompanyPushImageview;
    @BindView(R.id.layout_allow_company_push)
    RelativeLayout layoutAllowCompanyPush;

    /**
     * Last confirmed state of each switch. A field changes only in updateOption's onCompleted, so
     * while a request is pending it still holds the old value, and a second tap sends the same
     * requested value again.
     */
    private boolean bAllowSystemPush;
    private boolean bAllowHotPostPush;
    private boolean bAllowRecruitPush;
    private boolean bAllowJobApplicantPush;
    private boolean bAllowCompanyPush;

    /**
     * Collects every in-flight setOption request so onPause can cancel them. clear() rather than
     * unsubscribe() leaves it usable for requests made after the activity resumes.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_push_message_settings;
    }

    @Override
    protected void initView() {
        super.initView();

        // Binds the @BindView fields before the toolbar views below are dereferenced.
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.push_settings);
        // Clears the Toolbar's built-in title so the text set on commonToolbarTitle is the one
        // displayed.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding again here makes the switch image views non-null before they are read below,
        // whatever order SimpleActivity uses to call initView.
        ButterKnife.bind(this);

        // These keys must match the strings in updateOption's switch. The hot-post flag is stored
        // under AllowHotTopicPush, not a name built from its field.
        bAllowSystemPush = DMGroupApp.getInstance().getUserBooleanOption("AllowSystemPush");
        bAllowHotPostPush = DMGroupApp.getInstance().getUserBooleanOption("AllowHotTopicPush");
        bAllowRecruitPush = DMGroupApp.getInstance().getUserBooleanOption("AllowRecruitPush");
        bAllowJobApplicantPush = DMGroupApp.getInstance().getUserBooleanOption("AllowJobApplicantPush");
        bAllowCompanyPush = DMGroupApp.getInstance().getUserBooleanOption("AllowCompanyPush");

        allowSystemPushImageview.setImageResource(bAllowSystemPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        allowHotPostPushImageview.setImageResource(bAllowHotPostPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        allowRecruitPushImageview.setImageResource(bAllowRecruitPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        allowJobApplicantImageview.setImageResource(bAllowJobApplicantPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        allowCompanyPushImageview.setImageResource(bAllowCompanyPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);

        // The description is only a current-setting suffix ending in on or off. updateOption
        // rewrites it whenever a new value is confirmed.
        allowSystemPushImageview.setContentDescription("，当前设置:" + (bAllowSystemPush ? "开" : "关"));
        allowHotPostPushImageview.setContentDescription("，当前设置:" + (bAllowHotPostPush ? "开" : "关"));
        allowRecruitPushImageview.setContentDescription("，当前设置:" + (bAllowRecruitPush ? "开" : "关"));
        allowJobApplicantImageview.setContentDescription("，当前设置:" + (bAllowJobApplicantPush ? "开" : "关"));
        allowCompanyPushImageview.setContentDescription("，当前设置:" + (bAllowCompanyPush ? "开" : "关"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Unsubscribes pending requests, so a reply arriving after the pause neither stores the
        // option nor touches the views, and the switch keeps its old state.
        mCompositeSubscription.clear();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Each row sends the opposite of its confirmed flag, and the analytics event is chosen from
     * that same requested value. For example, with bAllowSystemPush false the request is true and
     * the event is system_push_open, because the field has not changed yet when onEvent runs.
     */
    @OnClick({R.id.layout_allow_system_push,
            R.id.layout_allow_hot_post_push,
            R.id.layout_allow_recruit_push,
            R.id.layout_allow_job_applicant_push,
            R.id.layout_allow_company_push})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_allow_system_push) {
            updateOption("AllowSystemPush", !bAllowSystemPush);
            MobclickAgent.onEvent(this, !bAllowSystemPush?"system_push_open":"system_push_close",
                    !bAllowSystemPush?"允许系统推送-打开":"允许系统推送-关闭");
        } else if (id == R.id.layout_allow_hot_post_push) {
            updateOption("AllowHotTopicPush", !bAllowHotPostPush);
            MobclickAgent.onEvent(this, !bAllowHotPostPush?"hot_push_open":"hot_push_close",
                    !bAllowHotPostPush?"允许热帖推送-打开":"允许热帖推送-关闭");
        } else if (id == R.id.layout_allow_recruit_push) {
            updateOption("AllowRecruitPush", !bAllowRecruitPush);
            MobclickAgent.onEvent(this, !bAllowRecruitPush?"recruit_push_open":"recruit_push_close",
                    !bAllowRecruitPush?"允许招聘推送-打开":"允许招聘推送-关闭");
        } else if (id == R.id.layout_allow_job_applicant_push) {
            updateOption("AllowJobApplicantPush", !bAllowJobApplicantPush);
            MobclickAgent.onEvent(this, !bAllowJobApplicantPush?"apply_job_push_open":"apply_job_push_close",
                    !bAllowJobApplicantPush?"允许求职推送-打开":"允许求职推送-关闭");
        } else if (id == R.id.layout_allow_company_push) {
            updateOption("AllowCompanyPush", !bAllowCompanyPush);
            MobclickAgent.onEvent(this, !bAllowCompanyPush?"company_push_open":"company_push_close",
                    !bAllowCompanyPush?"允许公司推送-打开":"允许公司推送-关闭");
        }

    }

    /**
     * Sends one option change to DataManager and applies it on screen only on success. key must be
     * one of the five strings handled in onCompleted's switch; any other key is still stored by
     * onNext but changes no view.
     */
    private void updateOption(final String key, final boolean value) {
        Subscription subscription = DataManager.getInstance().setOption(key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse>() {
                    // Runs on the main thread after onNext, so the local option is already saved
                    // when the field, icon, description and confirmation toast for the matching
                    // key are updated.
                    @Override
                    public void onCompleted() {
                        switch (key) {
                            case "AllowSystemPush":
                                bAllowSystemPush = value;
                                allowSystemPushImageview.setImageResource(bAllowSystemPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                allowSystemPushImageview.setContentDescription("，当前设置:" + (bAllowSystemPush ? "开" : "关"));
                                ToastUtils.ok(PushMessageSettingsActivity.this, bAllowSystemPush ? "已允许系统推送":"不允许系统推送");
                                break;
                            case "AllowHotTopicPush":
                                bAllowHotPostPush = value;
                                allowHotPostPushImageview.setImageResource(bAllowHotPostPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                allowHotPostPushImageview.setContentDescription("，当前设置:" + (bAllowHotPostPush ? "开" : "关"));
                                ToastUtils.ok(PushMessageSettingsActivity.this, bAllowHotPostPush? "已允许热帖推送":"不允许热帖推送");
                                break;
                            case "AllowRecruitPush":
                                bAllowRecruitPush = value;
                                allowRecruitPushImageview.setImageResource(bAllowRecruitPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                allowRecruitPushImageview.setContentDescription("，当前设置:" + (bAllowRecruitPush ? "开" : "关"));
                                ToastUtils.ok(PushMessageSettingsActivity.this, bAllowRecruitPush ? "已允许招聘推送" :"不允许招聘推送");
                                break;
                            case "AllowJobApplicantPush":
                                bAllowJobApplicantPush = value;
                                allowJobApplicantImageview.setImageResource(bAllowJobApplicantPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                allowJobApplicantImageview.setContentDescription("，当前设置:" + (bAllowJobApplicantPush ? "开" : "关"));
                                ToastUtils.ok(PushMessageSettingsActivity.this, bAllowJobApplicantPush ? "已允许求职推送" :"不允许求职推送");
                                break;
                            case "AllowCompanyPush":
                                bAllowCompanyPush = value;
                                allowCompanyPushImageview.setImageResource(bAllowCompanyPush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                                allowCompanyPushImageview.setContentDescription("，当前设置:" + (bAllowCompanyPush ? "开" : "关"));
                                ToastUtils.ok(PushMessageSettingsActivity.this, bAllowCompanyPush ? "已允许公司推送":"不允许公司推送");
                                break;
                        }
                    }

                    // On failure no field or view changes, so the switch stays at its previous
                    // state and the user only sees the message produced by ExceptionEngine.
                    @Override
                    public void onError(Throwable e) {
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(PushMessageSettingsActivity.this, errMsg);
                    }

                    // Stores the value as the string true or false under the same key that
                    // onCreate reads back with getUserBooleanOption, then has the app reapply push
                    // settings from the stored options.
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        DMGroupApp.getInstance().setUserOption(key, value ? "true":"false");
                        DMGroupApp.getInstance().updatePushBasedOnUserOption();
                    }
                });
        // Registering the subscription is what lets onPause cancel it.
        mCompositeSubscription.add(subscription);
    }
}
