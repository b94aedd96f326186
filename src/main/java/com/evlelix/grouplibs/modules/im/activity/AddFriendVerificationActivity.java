/*
 * Screen where the user writes a verification note and sends a friend request to the User passed
 * in the "user" extra. Confirm disables its button and calls applicantfriend with the source,
 * token, target id and note. The subscriber re-enables the button on completion or error. On
 * success it also sends a friend-applicant chat message to the target's IM id, clears the cached
 * relationship flags, logs an analytics event and closes. A TextWatcher keeps the counter label in
 * step with the text and trims input longer than 30 characters.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.help.ChatMassageHelp;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * 添加好友验证消息
 * 申请好友验证信息界面
 */

public class AddFriendVerificationActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.publishnewpost_theme_edittext)
    EditText publishnewpostThemeEdittext;
    @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
    ImageView publishnewpostThemeEdittextDeleteallbutton;
    @BindView(R.id.publishnewpost_theme_edittext_count)
    TextView publishnewpostThemeEdittextCount;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;

    /**
     * Read from the intent in initView; the request and the success handler both dereference it.
     */
    private User user;
    /**
     * Passed unchanged as the first argument of the request.
     */
    private String source;

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_intent_land;
    }


    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.dmq_add_addfriend_verification);
        commonToolbar.setTitle("");
        this.setTitle("申请好友验证消息");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);


        publishnewpostThemeEdittext.setHint("请填写验证信息或者让对方知道你是谁");
        publishnewpostThemeEdittextCount.setText("0/30");
        publishnewpostThemeEdittext.addTextChangedListener(textWatcher1);
        operationConfirmPublishpost.setText("发送请求");
        // Plain single-line text input.
        publishnewpostThemeEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
        publishnewpostThemeEdittextCount.setContentDescription("当前字数：0,最多可输入30个字");

        user = (User) getIntent().getSerializableExtra("user");
        source = getIntent().getStringExtra("source");
    }


    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton, R.id.operation_confirm_publishpost})
    public void onClick(View view) {

        int vid = view.getId();
        if (vid == R.id.common_toolbar_icon) {

            onBackPressed();
        } else if (vid == R.id.publishnewpost_theme_edittext_deleteallbutton) {
            publishnewpostThemeEdittext.setText("");
        } else if (vid == R.id.operation_confirm_publishpost) {
            // Disabled before the request to block repeated taps; onCompleted or onError turns it
            // back on.
            operationConfirmPublishpost.setEnabled(false);
            addFriendApplication();

        }
    }

    private void addFriendApplication() {
        // The trailing arguments are the source, token, target user id and the note text at the
        // moment of sending.
        HttpMethods.getInstance().applicantfriend(new Subscriber<ApiResponse>() {

            @Override
            public void onCompleted() {
                operationConfirmPublishpost.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                operationConfirmPublishpost.setEnabled(true);
                ToastUtils.error(AddFriendVerificationActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    // The chat message carries the whole target User serialized as JSON.
                    ChatMassageHelp.sendChatMessage(user.getImId(), WrappedTextMessage.generateFriendApplicantMessage(JSON.toJSONString(user)));
                    // The relationship cache is keyed by IM id; when an entry exists, all four
                    // flags are set to false.
                    FriendRelationShip friendRelationShip = DMGroupApp.getRelationShipMap().get(user.getImId());
                    if (friendRelationShip != null) {
                        friendRelationShip.setForbidden(false);
                        friendRelationShip.setBlackList(false);
                        friendRelationShip.setFriend(false);
                        friendRelationShip.setNodisturbing(false);
                    }
                    MobclickAgent.onEvent(AddFriendVerificationActivity.this, "Add_Friend_Success");
                    ToastUtils.ok_delayed(AddFriendVerificationActivity.this, "加为好友请求发送成功！");
                    // Finishing here closes the screen, so the re-enable in onCompleted has no
                    // visible effect on success.
                    AddFriendVerificationActivity.this.finish();
                } else if (apiResponse.getCode() == 1001)
                    ToastUtils.error(AddFriendVerificationActivity.this, "您的操作过于频繁，请稍后再试！");
                else if (apiResponse.getCode() == 1015)
                    ToastUtils.error(AddFriendVerificationActivity.this, "你们已经是好友了");
                else if (apiResponse.getCode() == 1019)
                    ToastUtils.error(AddFriendVerificationActivity.this, "对方设置了免打扰，好友请求发送失败");
                else
                    ToastUtils.error(AddFriendVerificationActivity.this, apiResponse.getResult());
            }
        }, source, ToolUtil.getToken(), user.getId(), publishnewpostThemeEdittext.getText().toString());
    }

    /**
     * Keeps the "n/30" label and its accessibility description current, and cuts the text back
     * when it passes 30 characters.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {
        private CharSequence temp;
        private int num = 0;
        private int selectionStart, selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // afterTextChanged reads this length to apply the limit.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // num is never changed in this watcher, so the count equals the current length.
            int number = num + s.length();
            publishnewpostThemeEdittextCount.setText(number + "/30");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数：" + number + " ,最多可输入" + 30 + "个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();

            // With the cursor at the end after typing the 31st character, start and end are both
            // 31, so delete(30, 31) removes that character and leaves 30.
            if (temp.length() > 30) {
                s.delete(selectionStart - 1, selectionEnd);
                // The watcher is detached while the text and cursor are reset, so setText does not
                // re-enter it; it is attached again afterwards.
                publishnewpostThemeEdittext.removeTextChangedListener(textWatcher1);
                publishnewpostThemeEdittext.setText(s);
                publishnewpostThemeEdittext.setSelection(s.length());
                ToastUtils.info(AddFriendVerificationActivity.this, "字数已达限制");
                publishnewpostThemeEdittext.addTextChangedListener(textWatcher1);
            }
        }
    };
}
