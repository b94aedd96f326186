/*
 * Lets the user edit a remark name for an IM user. The name is stored in the "UserToken" shared
 * preferences under the key taken from the "user_IMID" intent extra. initView fills the edit field
 * with any saved name, shows a count out of 16 and attaches a watcher that updates the count on
 * each edit and removes the character just typed once the length passes 16. Pressing save strips
 * spaces with ToolUtil.trimAllSpace, writes the name back under the same key and returns it to the
 * caller as the "remarkname" extra with RESULT_OK.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;

public class RemarkNameActivity extends SimpleActivity {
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

    @Override
    protected int getContentView() {
        return R.layout.activity_forum_intent_land;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before any field is used, since the views stay null until bound.
        ButterKnife.bind(this);
        commonToolbarTitle.setText("修改备注");
        setTitle("修改备注名");
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        String userImID = getIntent().getStringExtra("user_IMID");
        // The "" default makes a missing key take the empty branch below, the same as a saved
        // empty name.
        String remarkName = sp.getString(userImID, "");
        // Both branches set the same hint and attach the same watcher; they differ only in the
        // prefilled text and the starting count.
        if (!TextUtils.isEmpty(remarkName)) {
            publishnewpostThemeEdittext.setHint("16个字符以内");
            publishnewpostThemeEdittext.setText(remarkName);
            publishnewpostThemeEdittext.setSelection(remarkName.length());
            // The watcher is attached after setText, so the prefill does not reach it, which is
            // why the count is set by hand on the next line.
            publishnewpostThemeEdittext.addTextChangedListener(textWatcher);
            publishnewpostThemeEdittextCount.setText(remarkName.length()+"/16");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数：" + remarkName.length() + "个, " + "最多可输入16个字");
        } else {
            publishnewpostThemeEdittext.setHint("16个字符以内");
            publishnewpostThemeEdittext.addTextChangedListener(textWatcher);
            publishnewpostThemeEdittextCount.setText("0/16");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数：" + "0, " + "最多可输入16个字");
        }
        operationConfirmPublishpost.setText("保存");
        publishnewpostThemeEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // temp keeps the new text so afterTextChanged can skip the limit check when the field
            // is empty.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = s.length();
            // The counter shows the raw length, for example 17/16, before any trim below.
            publishnewpostThemeEdittextCount.setText(number + "/16");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数：" + number + ", " + "最多可输入16个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();
            if (!TextUtils.isEmpty(temp)) {
                // Drop the character just typed once the limit of 16 is exceeded
                if (publishnewpostThemeEdittext.length() > 16) {
                    // With 16 characters and a 17th typed at the end, the selection is 17 to 17,
                    // so delete(16, 17) removes just that character.
                    s.delete(selectionStart - 1, selectionEnd);
                    publishnewpostThemeEdittext.removeTextChangedListener(textWatcher);
                    publishnewpostThemeEdittext.setText(s);
                    publishnewpostThemeEdittext.setSelection(s.length());
                    ToastUtils.info(RemarkNameActivity.this, "超出楼层限制");
                    publishnewpostThemeEdittext.addTextChangedListener(textWatcher);
                }
            }
        }
    };

    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton, R.id.operation_confirm_publishpost})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.publishnewpost_theme_edittext_deleteallbutton) {
            // Clearing the text goes through the watcher, which resets the counter to 0/16.
            publishnewpostThemeEdittext.setText("");
        } else if (id == R.id.operation_confirm_publishpost) {
            // The saved value has its spaces stripped, so a field holding only spaces is saved as
            // an empty name.
            String remarkName = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString());
            SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
            String userImID = getIntent().getStringExtra("user_IMID");
            // apply writes in the background; the returned intent below carries the same value at
            // once.
            sp.edit().putString(userImID, remarkName).apply();
            Intent intent = new Intent();
            intent.putExtra("remarkname", remarkName);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
