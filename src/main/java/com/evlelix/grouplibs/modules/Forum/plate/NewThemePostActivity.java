/*
 * Lets the user write and publish a new text topic in one board: a title, a body and a visibility
 * flag. A draft is read from two shared-preference keys when the screen opens. It is written back
 * or cleared through a save/discard dialog on back navigation, and cleared after a successful
 * publish. Publishing runs a debounce and length checks, then sends a multipart request through
 * HttpMethods. The response subscriber unlocks the UI and reports the result.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 发表新帖
 */

public class NewThemePostActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.publishnewpost_theme_edittext)
    EditText publishnewpostThemeEdittext;
    @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
    ImageView publishnewpostThemeEdittextDeleteallbutton;
    @BindView(R.id.publishnewpost_theme_edittext_count)
    TextView publishnewpostThemeEdittextCount;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;
    /**
     * Loading overlay. It is shown while a publish request is in flight and hidden again by the
     * subscriber's onCompleted or onError.
     */
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.publishnewpost_content_edittext)
    EditText publishnewpostContentEdittext;
    @BindView(R.id.postcontent_count)
    TextView postcontentCount;
    @BindView(R.id.pyblishnewpost_ishowdmqplayer)
    ImageButton pyblishnewpostIshowdmqplayer;

    /**
     * Board id read from the launching intent. It defaults to 0 when the extra is absent and is
     * sent as the "fid" request part.
     */
    private int smallPlateId;

    /**
     * Visibility flag, off by default. The toggle button flips it, and it is passed into the Topic
     * sent to the server.
     */
    private boolean ishowdmqplayer = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_publishnewpost;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views must be bound here, before any of the annotated fields below are touched.
        ButterKnife.bind(this);

        smallPlateId = getIntent().getIntExtra("smallPlateId", 0);
        commonToolbarTitle.setText(R.string.forum_my_publishnewpost);
        setTitle(R.string.forum_my_publishnewpost);
        commonToolbar.setTitle("");
        // Restores any saved draft into both fields before the watchers are attached.
        getInstanceEdittext();
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        publishnewpostThemeEdittext.addTextChangedListener(titleWatcher);
        publishnewpostContentEdittext.addTextChangedListener(contentWatcher);
        // These initial descriptions use the same limits the watchers enforce: 30 for the title
        // and 30000 for the body.
        publishnewpostThemeEdittextCount.setContentDescription("当前字数" + "0个,最多可输入" + 30 + "个字");
        postcontentCount.setContentDescription("当前字数" + "0个,最多可输入" + 30000 + "个字");
        pyblishnewpostIshowdmqplayer.setContentDescription(ishowdmqplayer ? "仅点明圈用户可见按钮，已选中" : "仅点明圈用户可见按钮，未选中");
        selectStatus();
    }

    /**
     * Keeps the toggle's icon and accessibility text in step with the flag; called at start-up and
     * after every toggle.
     */
    private void selectStatus(){
        pyblishnewpostIshowdmqplayer.setBackgroundResource(ishowdmqplayer ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
        pyblishnewpostIshowdmqplayer.setContentDescription(ishowdmqplayer ? "仅点明圈用户可见按钮，已选中" : "仅点明圈用户可见按钮，未选中");
    }

    /**
     * 保存当前编辑态中的数据
     */
    private void saveInstanceEdittext() {
        final String title = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString());
        final String content = ToolUtil.trimAllSpace(publishnewpostContentEdittext.getText().toString());

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Themepost");
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Themepost");
            super.onBackPressed();
            return;
        }

        DMAlertDialog alertDialog = new DMAlertDialog(this) {
            @Override
            public void onLeftClick() {
                // 添加新帖数据保存标志+到对应的数据表里面
                cancel();
                // The stored values are the trimmed strings, not the raw field text.
                ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Themepost", title);
                ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Themepost", content);
                ToastUtils.ok_delayed(NewThemePostActivity.this, "已保存！");
                NewThemePostActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Themepost");
                ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Themepost");
                cancel();
                NewThemePostActivity.this.finish();
            }
        };
        alertDialog.showNormalStyle("保存", "不保存", "是否保存为草稿？");
        alertDialog.show();
    }

    /**
     * 获取保存实例状态的编辑文本
     */
    private void getInstanceEdittext() {
        String title = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Themepost");
        publishnewpostThemeEdittext.setText(title);

        String content = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Themepost");
        publishnewpostContentEdittext.setText(content);
    }

    @Override
    public void onBackPressed() {
        saveInstanceEdittext();
    }

    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext, R.id.publishnewpost_theme_edittext_deleteallbutton, R.id.pyblishnewpost_ishowdmqplayer, R.id.operation_confirm_publishpost})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.publishnewpost_theme_edittext_deleteallbutton:
                publishnewpostThemeEdittext.setText("");
                break;
            case R.id.pyblishnewpost_ishowdmqplayer:
                // Flips the flag; selectStatus then refreshes the icon before the toast confirms
                // the new state.
                ishowdmqplayer = ishowdmqplayer ? false : true;
                selectStatus();
                ToastUtils.ok(this, ishowdmqplayer ? "已选中" : "取消选中");
                break;
            case R.id.operation_confirm_publishpost:
                // Debounce: a tap within 1000 ms of the last accepted tap is ignored.
                // lastClickTime starts at 0, so the first tap always passes.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }

                // The title has spaces trimmed and every newline removed before sending; the body
                // keeps its newlines.
                final String title = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString()).replaceAll(
                        "\n", "");
                final String content = ToolUtil.trimAllSpace(publishnewpostContentEdittext.getText().toString());

                if (TextUtils.isEmpty(title)) {
                    ToastUtils.error(this, "请输入正确的格式，不可为空");
                    publishnewpostThemeEdittext.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.error(this, "请输入正确的格式，不可为空");
                    publishnewpostContentEdittext.requestFocus();
                    return;
                }

                // The length checks read the raw field text, not the trimmed strings above. The
                // title must be 6 to 30 characters inclusive, so 5 fails and 30 passes.
                if (publishnewpostThemeEdittext.length() < 6 || publishnewpostThemeEdittext.length() > 30) {
                    ToastUtils.error(this, " 发表帖子失败！帖子标题应该是6-30个字符");
                    publishnewpostThemeEdittext.requestFocus();
                    return;
                }

                if (publishnewpostContentEdittext.length() < 6 || publishnewpostContentEdittext.length() > 30000) {
                    ToastUtils.error(this, " 发表帖子失败！帖子内容应该是6-30000个字符");
                    publishnewpostContentEdittext.requestFocus();
                    return;
                }

                // Locks the button and shows the overlay so no second request can start. The
                // subscriber undoes both when the request ends.
                operationConfirmPublishpost.setEnabled(false);
                dialogLoading.setVisibility(View.VISIBLE);

                Topic newTopic = new Topic(title, ishowdmqplayer ? true : false, content);
                // Multipart parts: the user token, the board id, the Topic as JSON, and the
                // CHARACTER topic-type name.
                Map<String, RequestBody> params = new HashMap<>();
                params.put("token", ToolUtil.toRequestBody(ToolUtil.getToken()));
                params.put("fid", ToolUtil.toRequestBody(String.valueOf(this.smallPlateId)));
                params.put("topic", ToolUtil.toRequestBody(JSON.toJSONString(newTopic)));
                params.put("type", ToolUtil.toRequestBody(TopicType.CHARACTER.name()));
                params.put("file", null);

                newThemePost(params);
                break;
        }
    }

    /**
     * Sends the parts and handles the reply. onNext decides success from the response code alone.
     * On success it logs an analytics event, shows a toast with any reward, clears the draft,
     * returns the refresh code and finishes. On any other code it shows the server's result text
     * and leaves the screen open for a retry.
     */
    private void newThemePost(Map<String, RequestBody> params) {

        HttpMethods.getInstance().publishNewPost(new Subscriber<DataResponse<UserLog>>() {
            @Override
            public void onCompleted() {
                operationConfirmPublishpost.setEnabled(true);
                dialogLoading.setVisibility(View.GONE);
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onError(Throwable e) {
                operationConfirmPublishpost.setEnabled(true);
                dialogLoading.setVisibility(View.GONE);
                ToastUtils.error(NewThemePostActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<UserLog> result) {
                if (result.getCode() == IResponseCode.RC_OK) {
                    MobclickAgent.onEvent(NewThemePostActivity.this, "New_Topic_Success");

                    UserLog userLog = result.getObject();
                    String fmt = "发表帖子成功！";
                    // The reward suffix is added only when experience or points is non-zero. For
                    // example, exp 10 and points 0 adds "10成长值 0积分 均已到账"; a null UserLog adds
                    // nothing.
                    if (userLog != null && (userLog.getExp() != 0 || userLog.getPoints() != 0)) {
                        fmt += String.format("%s成长值 %s积分 均已到账", userLog.getExp(), userLog.getPoints());
                    }
                    ToastUtils.ok_delayed(NewThemePostActivity.this, fmt);

                    ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Themepost");
                    ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Themepost");

                    // Result code the calling board screen checks to know it must reload its list.
                    setResult(PlatePostActivity.RESULT_INTENT_REFRESH);
                    finish();
                } else {
                    ToastUtils.error(NewThemePostActivity.this, "发表新帖失败: " + result.getResult());
                }
            }
        }, params);
    }

    /**
     * Updates the title counter and enforces the 30-character limit after each edit.
     */
    TextWatcher titleWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the changed text so afterTextChanged can check its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = s.length();
            publishnewpostThemeEdittextCount.setText(number + "/30");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数" + number + "个,最多可输入30个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();

            if (temp.length() > 30) {
                // Removes the character just before the cursor. Example: typing a 31st character
                // at the end gives selection 31..31, so delete(30, 31) removes the character just
                // typed.
                s.delete(selectionStart - 1, selectionEnd);
                // The watcher detaches itself while it rewrites the field, so setText does not
                // re-enter it. It then puts the cursor at the end and reattaches.
                publishnewpostThemeEdittext.removeTextChangedListener(titleWatcher);
                publishnewpostThemeEdittext.setText(s);
                publishnewpostThemeEdittext.setSelection(s.length());
                ToastUtils.info(NewThemePostActivity.this, "字数已达限制");
                publishnewpostThemeEdittext.addTextChangedListener(titleWatcher);
            }
        }
    };

    /**
     * Works like titleWatcher, but for the body, with a limit of 30000.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = s.length();
            postcontentCount.setText(number + "/30000");
            postcontentCount.setContentDescription("当前字数" + number + "个,最多可输入30000个字");
            selectionStart = publishnewpostContentEdittext.getSelectionStart();
            selectionEnd = publishnewpostContentEdittext.getSelectionEnd();

            if (temp.length() > 30000) {
                // When the cursor is at the end, this drops the last character typed, bringing the
                // body back to the limit.
                s.delete(selectionStart - 1, selectionEnd);
                publishnewpostContentEdittext.removeTextChangedListener(contentWatcher);
                publishnewpostContentEdittext.setText(s);
                publishnewpostContentEdittext.setSelection(s.length());
                ToastUtils.info(NewThemePostActivity.this, "字数已达限制");
                publishnewpostContentEdittext.addTextChangedListener(contentWatcher);
            }
        }
    };

    /**
     * Time of the last accepted publish tap, in milliseconds, used by the one-second debounce in
     * onClick.
     */
    private long lastClickTime = 0L;
}
