/*
 * Shows the user's system settings as on/off switches and action rows, and handles taps on them.
 * initView reads the current values once, from the app's user options and the "UserToken"
 * preferences, into boolean fields. The show…Switch methods then draw each field as an icon and a
 * spoken description. Scroll and night mode are flipped and saved at once, while the no-comment
 * option changes only after the server accepts it. The clear rows delete message data after a
 * confirm dialog or walk the cache directory summing freed bytes into size, and the night toggle
 * relaunches this screen flagged SystemNight, which changes what back does.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.UserOption;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.FileAccessor;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SystemSettingsActivity extends SimpleActivity {
    @BindView(R.id.auto_receive_mail_imageview)
    ImageView autoReceiveMailImageview;
    @BindView(R.id.layout_auto_receive_mail)
    RelativeLayout layoutAutoReceiveMail;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.layout_clean_messages)
    RelativeLayout layoutCleanMessages;
    @BindView(R.id.layout_clean_chat_records)
    RelativeLayout layoutCleanChatRecords;
    @BindView(R.id.layout_clean_cache)
    RelativeLayout layoutCleanCache;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.activity_night_model_image)
    ImageView activityNightModelImage;
    @BindView(R.id.activity_night_model_layout)
    RelativeLayout activityNightModelLayout;
    @BindView(R.id.activity_scroll_savestatus_image)
    ImageView activityScrollSavestatusImage;
    @BindView(R.id.activity_scroll_savestatus_layout)
    RelativeLayout activityScrollSavestatusLayout;
    @BindView(R.id.activity_not_allow_reply_la)
    RelativeLayout activityNotAllowReplyLa;
    @BindView(R.id.activity_not_allow_reply_lv)
    ImageView activityNotAllowReplyLv;
    /**
     * Local copy of the "NotAllowComment" user option; it changes only in updateOption's success
     * callback, never directly on tap.
     */
    private boolean isNotAllowReply;

    /**
     * Read once in initView only to pick the auto-receive switch icon; tapping that row never
     * changes it.
     */
    private boolean bAutoReceiveMail;
    private boolean bNoAds;

    /**
     * Current state of the two device-local switches, saved under "theme_style" and "scroll_save"
     * in sharedPreferences.
     */
    private boolean isNightModel;
    private boolean isScrollSave;
    /**
     * Opened in initView; the night and scroll click branches write through it, so initView must
     * run before any click.
     */
    private SharedPreferences sharedPreferences;

    /**
     * A Handler built without a Looper uses the thread that creates this activity; updateOption's
     * success path sends a message here so the switch is redrawn on that thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNotAllowReplySwitch();
        }
    };

    @Override
    protected int getContentView() {

        return R.layout.fragment_personal_system_settings;
    }

    @Override
    protected void initView() {
        // ButterKnife.bind must come before any view field is touched, since every @BindView field
        // is null until then.
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.system_settings);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        bAutoReceiveMail = DMGroupApp.getInstance().getUserBooleanOption("AutoReceiveMail");
        bNoAds = DMGroupApp.getInstance().getUserBooleanOption("NoAds");
        // Same file and keys that the night and scroll click branches write, so a relaunch picks
        // up the saved values here.
        sharedPreferences = this.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        boolean isNight = sharedPreferences.getBoolean("theme_style", false);
        boolean isScroll = sharedPreferences.getBoolean("scroll_save", false);
        isNotAllowReply = DMGroupApp.getInstance().getUserBooleanOption("NotAllowComment");
        isNightModel = isNight;
        showNightModeSwitch();

        isScrollSave = isScroll;
        showScrollSaveSwitch();
        showNotAllowReplySwitch();

        //自动接收站内信
        autoReceiveMailImageview.setImageResource(bAutoReceiveMail ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }

    /**
     * The toolbar icon acts as back and goes through the overridden onBackPressed, so it follows
     * the SystemNight rule too.
     */
    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }

    private void showCleanMessagesAlertDlg()//清空消息内容提示
    {
        // The left button is the destructive choice; both buttons end with onBackPressed, which
        // leaves this screen whichever way the user picks.
        DMAlertDialog dlg = new DMAlertDialog(this) {
            @Override
            public void onLeftClick() {
                //清空与圈子成员的消息记录
                IMessageSqlManager.deletePhoneTalkMessage();
                onBackPressed();
                ToastUtils.ok(SystemSettingsActivity.this, "消息列表已清空！");
            }

            @Override
            public void onRightClick() {
                onBackPressed();
            }
        };

        dlg.setDialogContent("清空后，消息列表中将不再展示您与圈友的聊天消息，确认清空?");
        dlg.setLeftButtonText("清空");
        dlg.setLeftButtonColor(R.color.warn);
        dlg.setRigthbuttonText("取消");
        dlg.setRightButtonColor(R.color.main);
        dlg.setTitle("温馨提示");
        dlg.show();

    }

    private void showCleanChatRecordsAlertDlg()//清空聊天记录提示
    {
        // Same dialog layout as the messages prompt, but the left button calls deleteAllMessage
        // instead of deletePhoneTalkMessage.
        DMAlertDialog dlg = new DMAlertDialog(this) {
            @Override
            public void onLeftClick() {
                //清空所有聊天记录
                IMessageSqlManager.deleteAllMessage();
                onBackPressed();
                ToastUtils.ok(SystemSettingsActivity.this, "所有聊天记录已清空！");
            }

            @Override
            public void onRightClick() {
                onBackPressed();
            }
        };

        dlg.setDialogContent("清空后，您与圈友的所有聊天记录将不可查询不可恢复，确认清空?");
        dlg.setLeftButtonText("清空");
        dlg.setLeftButtonColor(R.color.warn);
        dlg.setRigthbuttonText("取消");
        dlg.setRightButtonColor(R.color.main);
        dlg.setTitle("温馨提示");
        dlg.show();
    }

    /**
     * Each show…Switch method sets both the icon and the content description from its field, so it
     * must be called after every change to that field.
     */
    private void showNightModeSwitch() {
        activityNightModelLayout.setContentDescription(isNightModel ? "开启夜间模式，当前设置，开" : "开启夜间模式，当前设置，关");
        activityNightModelImage.setImageResource(isNightModel ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }

    private void showScrollSaveSwitch() {
        activityScrollSavestatusLayout.setContentDescription(isScrollSave ? "回到上次浏览的位置，当前设置，开" : "回到上次浏览的位置，当前设置，关");
        activityScrollSavestatusImage.setImageResource(isScrollSave ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }

    private void showNotAllowReplySwitch() {
        activityNotAllowReplyLa.setContentDescription(isNotAllowReply ? "不允许任何人评论我的帖子，当前设置，开" : "不允许任何人评论我的帖子，当前设置，关");
        activityNotAllowReplyLv.setImageResource(isNotAllowReply ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }

    /**
     * SystemNight is put only by the night-mode branch when it relaunches this screen;
     * MainActivity was asked to finish then, so back starts a new one with change_theme instead of
     * returning to the stack.
     */
    @Override
    public void onBackPressed() {
        boolean isModel = getIntent().getBooleanExtra("SystemNight", false);
        if (!isModel) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("change_theme", true);
            startActivity(intent);
            finish();
        }

    }

    /**
     * One handler for the seven setting rows; it picks the action from the clicked view's id.
     */
    @OnClick( {R.id.layout_auto_receive_mail, R.id.layout_clean_messages, R.id.layout_clean_chat_records,
            R.id.layout_clean_cache, R.id.activity_night_model_layout,R.id.activity_not_allow_reply_la,R.id.activity_scroll_savestatus_layout} )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_auto_receive_mail:
                ToastUtils.info(this, "自动收取站内信暂时不可关闭哦");
                break;
            case R.id.layout_clean_messages:
                showCleanMessagesAlertDlg();
                break;
            case R.id.layout_clean_chat_records:
                showCleanChatRecordsAlertDlg();
                break;
            case R.id.layout_clean_cache:
                // A null cache directory is reported the same way as an empty one.
                File file = FileAccessor.getCacherPathName();
                if (file != null) {
                    // DeleteCache adds the lengths of the files it deletes into the size field,
                    // which is read below and then reset.
                    DeleteCache(file);
                    String msg = "没有需要清理的缓存!";
                    if (size == 0) {
                        ToastUtils.ok(this, msg);
                    } else {
                        // Example: 3,145,728 bytes gives 3.0, so "3.00MB"; 512,000 bytes gives
                        // about 0.49, so it falls to 500.00KB; exactly 1,048,576 bytes gives 1.0,
                        // which is not > 1, so "1024.00KB".
                        float msize = size / (1024 * 1024f);
                        if (msize > 1) {
                            msg = "已清理缓存数据" + String.format("%.2fMB", size / (1024 * 1024f));
                        } else {
                            msize = size / 1024f;
                            msg = "已清理缓存数据" + String.format("%.2fKB", msize);
                        }
                        // Reset so the next cleanup reports only the bytes it frees itself.
                        size = 0;
                        ToastUtils.ok(this, msg);
                    }
                } else {
                    ToastUtils.ok(this, "没有需要清理的缓存!");
                }

                break;
            case R.id.activity_night_model_layout:
                // Saves the flag and tells the app before finishing screens, so the relaunched
                // screen reads the new value in initView.
                isNightModel = !isNightModel;
                ToastUtils.ok_delayed(SystemSettingsActivity.this, isNightModel ? "夜间模式已开启" : "夜间模式已关闭");
                sharedPreferences.edit().putBoolean("theme_style", isNightModel).apply();
                DMGroupApp.getInstance().setIsNightStyle(isNightModel);
                showNightModeSwitch();
                DMGroupApp.getInstance().finishActivityclass(MainActivity.class);
                DMGroupApp.getInstance().finishActivityclass(SystemSettingsActivity.class);
                DMGroupApp.getInstance().finishActivityclass(AllSettingActivity.class);
                // The new instance carries SystemNight=true, so its back press goes to a fresh
                // MainActivity.
                Intent intent = new Intent(SystemSettingsActivity.this, SystemSettingsActivity.class);
                intent.putExtra("SystemNight", true);
                startActivity(intent);
                break;
            case R.id.activity_scroll_savestatus_layout:
                isScrollSave = !isScrollSave;
                ToastUtils.ok(SystemSettingsActivity.this,isScrollSave?"回到上次浏览的位置已开启":"回到上次浏览的位置已关闭");
                sharedPreferences.edit().putBoolean("scroll_save",isScrollSave).apply();
                showScrollSaveSwitch();
                break;
            case R.id.activity_not_allow_reply_la:
                // The row stays disabled until onCompleted or onError, so a second tap cannot send
                // another request while one is pending.
                activityNotAllowReplyLa.setEnabled(false);
                // Sends the inverse of the current state; the local field is flipped only if the
                // server returns RC_OK.
                updateOption("NotAllowComment", !isNotAllowReply);
                break;

        }
    }


    /**
     * Sends one key as a JSON array holding a single UserOption; for key "NotAllowComment" and
     * value true the option's content is the string "true".
     */
    private void updateOption(final String key, final boolean value) {
        UserOption userOption = new UserOption();
        userOption.setOptionKey(key);
        userOption.setContent(value ? "true" : "false");
        List<UserOption> options = new ArrayList<>();
        options.add(userOption);
        String userOptions = JSON.toJSONString(options);

        HttpMethods.getInstance().setOptions(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
                activityNotAllowReplyLa.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                activityNotAllowReplyLa.setEnabled(true);
                ToastUtils.error(SystemSettingsActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse o) {
                // On any other code the server's result text is shown and the local state stays as
                // it was.
                if (o.getCode() == IResponseCode.RC_OK) {
                    isNotAllowReply = !isNotAllowReply;
                    ToastUtils.ok(SystemSettingsActivity.this, isNotAllowReply ? "不允许任何人评论我的帖子已开启" : "不允许任何人评论我的帖子已关闭");
                    // Stores the new value in the app so a later initView reads the same state.
                    DMGroupApp.getInstance().setUserOption(key, isNotAllowReply ? "true" : "false");
                    // Redraw goes through mHandle rather than calling showNotAllowReplySwitch
                    // here.
                    mHandle.sendEmptyMessage(0);
                } else {
                    ToastUtils.info(SystemSettingsActivity.this, o.getResult());
                }
            }
        }, userOptions);
    }

    /**
     * Running total of bytes deleted by DeleteCache; float, and shared between calls until the
     * cache branch resets it.
     */
    private float size = 0;

    /**
     * Recurses into directories and deletes only plain files, adding each file's length before
     * delete is called; a directory whose listFiles returns null is skipped.
     */
    private void DeleteCache(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory())
                        DeleteCache(file);
                    else {
                        if (file.exists()) {
                            size += file.length();
                            file.delete();
                        }
                    }
                }
            }
        } else {
            if (f.exists()) {
                size += f.length();
                f.delete();
            }
        }
        UtilLog.d("Util_, this size is:" + size);
    }

}
