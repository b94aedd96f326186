/*
 * Edits one field of a new forum section, either its name or its description, and hands the text
 * back to ModeratorNewPlateActivity. The plateEdit extra picks the mode, the character limit (16
 * or 500) and which draft key in the "UserToken" preferences is restored into the EditText. A
 * TextWatcher updates the counter and cuts input that passes the limit. Confirming checks the
 * trimmed text for emptiness and a minimum of 4 characters, saves it as a draft and returns it in
 * the result intent under the same key.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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

/**
 * 新版块的填写页面：填写版块名称、版块介绍
 * 从主界面来，数据返回主界面
 */
public class ModeratorNewPlateEditActivity extends SimpleActivity {

    @BindView(R.id.moderator_newplate_edittext1)
    EditText moderatorNewplateEdittext1;
    @BindView(R.id.moderator_newplate_edittext1_deleteallbutton)
    ImageView moderatorNewplateEdittext1Deleteallbutton;
    @BindView(R.id.moderator_newplate_edittext1_count)
    TextView moderatorNewplateEdittext1Count;

    /**
     * 2 means description; any other value, including the default 0 when the extra is missing,
     * means name.
     */
    private int plateEdit ; // 区分是编辑版块名称还是版块内容
    private SharedPreferences sp;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;

    /**
     * Keys used for both the preferences draft and the result extra; ModeratorNewPlateActivity
     * reads the same literal strings.
     */
    static final String PLATEEDITTITLE = "PlateEditTitle";
    static final String PLATEEDITCONTENT = "PlateEditContent";
    @Override
    protected int getContentView() {
        return R.layout.activity_moderator_new_plate_edit;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        moderatorNewplateEdittext1.setHint("请输入版块名称，保存以后不可更改，请慎重填写");
        //读取保存
        plateEdit = getIntent().getIntExtra("plateEdit",0);
        sp = getSharedPreferences("UserToken", MODE_PRIVATE);
        // Both drafts are read in either mode, but only the one for the current mode is used.
        String strTitle = sp.getString("PlateEditTitle","");   //读取title EditText内容
        String strContent = sp.getString("PlateEditContent","");   //读取内容 EditText内容

        if(plateEdit==2){
            commonToolbarTitle.setText(R.string.moderator_new_plate_content);
            setTitle(R.string.moderator_new_plate_content);
            // The counter starts at 0 even when a draft is restored, because the watcher is
            // attached only at the end of initView and does not see the restoring setText.
            moderatorNewplateEdittext1Count.setText("0/500");
            moderatorNewplateEdittext1Count.setContentDescription("当前已输入字数0个,最多可输入500个字");

            if(TextUtils.isEmpty(strContent)){
                moderatorNewplateEdittext1.setHint("请输入版块介绍，保存以后不可更改，请慎重填写");
            }else{
                moderatorNewplateEdittext1.setText(strContent);     //恢复保存的内容
                moderatorNewplateEdittext1.setSelection(strContent.length()); //光标设置到最后
            }
        }else{          //默认等于1，表示的是版块名称
            commonToolbarTitle.setText(R.string.moderator_new_plate_name);
            setTitle(R.string.moderator_new_plate_name);
            moderatorNewplateEdittext1Count.setText("0/16");
            moderatorNewplateEdittext1Count.setContentDescription("当前已输入字数0个,最多可输入16个字");
            if (!TextUtils.isEmpty(strTitle)) {
                moderatorNewplateEdittext1.setText(strTitle);     //恢复保存的内容
                moderatorNewplateEdittext1.setSelection(strTitle.length()); //光标设置到最后
            }
        }

        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        moderatorNewplateEdittext1.addTextChangedListener(textWatcher1);     //监控输入
    }

    /**
     * State shared by the watcher callbacks: temp holds the text seen by onTextChanged, and the
     * selection is read after each change.
     */
    private int num= 0;
    private int selectionStart;
    private int selectionEnd;
    private CharSequence temp;
    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kept for afterTextChanged, which checks the limit against this length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            num = s.length();
            int countNum = num ;
            if(plateEdit==2){
                moderatorNewplateEdittext1Count.setText(countNum+"/500");
                moderatorNewplateEdittext1Count.setContentDescription("当前已输入字数"+countNum+"个,最多可输入500个字");
                selectionStart = moderatorNewplateEdittext1.getSelectionStart();
                selectionEnd =  moderatorNewplateEdittext1.getSelectionEnd();
                // Example: with 500 characters and the cursor at the end, typing one more gives
                // length 501 and cursor 501, so delete(500, 501) removes the new character.
                if(temp.length() > 500){
                    s.delete(selectionStart - 1, selectionEnd);
                    // The watcher is detached while the text is reset so that setText does not run
                    // afterTextChanged again from inside this call; it is reattached after the
                    // toast.
                    moderatorNewplateEdittext1.removeTextChangedListener(textWatcher1);
                    moderatorNewplateEdittext1.setText(s);
                    moderatorNewplateEdittext1.setSelection(s.length());//设置光标在最后
                    ToastUtils.info(ModeratorNewPlateEditActivity.this,"字数已达限制");
                    moderatorNewplateEdittext1.addTextChangedListener(textWatcher1);
                }
            }else{
                moderatorNewplateEdittext1Count.setText(countNum+"/16");
                moderatorNewplateEdittext1Count.setContentDescription("当前已输入字数"+countNum+"个,最多可输入16个字");
                selectionStart = moderatorNewplateEdittext1.getSelectionStart();
                selectionEnd =  moderatorNewplateEdittext1.getSelectionEnd();
                // Same trimming as the description branch with a limit of 16: a 17th character
                // typed at the end is removed by delete(16, 17).
                if(temp.length() > 16){
                    s.delete(selectionStart - 1, selectionEnd);
                    moderatorNewplateEdittext1.removeTextChangedListener(textWatcher1);
                    moderatorNewplateEdittext1.setText(s);
                    moderatorNewplateEdittext1.setSelection(s.length());//设置光标在最后
                    ToastUtils.info(ModeratorNewPlateEditActivity.this,"字数已达限制");
                    moderatorNewplateEdittext1.addTextChangedListener(textWatcher1);
                }
            }

        }
    };

    @OnClick({R.id.common_toolbar_icon, R.id.moderator_newplate_edittext1_deleteallbutton, R.id.operation_confirm_publishpost})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.moderator_newplate_edittext1_deleteallbutton:
                // Setting empty text runs the watcher, which resets the counter to 0.
                moderatorNewplateEdittext1.setText("");
                break;
            case R.id.operation_confirm_publishpost:

                // The emptiness check, the minimum of 4 and the saved value use the
                // ToolUtil.trimAllSpace result.
                String str =  ToolUtil.trimAllSpace(moderatorNewplateEdittext1.getText().toString());
                if (TextUtils.isEmpty(str)){
                    ToastUtils.info(ModeratorNewPlateEditActivity.this,"请输入正确的格式，不可为空");
                }else if (str.length()<4){
                    ToastUtils.info(ModeratorNewPlateEditActivity.this, "输入的字符不能小于4个字");
                }else {
                    SharedPreferences.Editor editor = sp.edit();    //保存新编辑内容进SP
                    // The class named here plays no part in delivery; setResult returns the intent
                    // to whichever activity started this one for a result.
                    Intent intent = new Intent(this,ModeratorNewPlateActivity.class);
                    if(plateEdit == 2){
                        editor.putString(PLATEEDITCONTENT, str);
                        intent.putExtra(PLATEEDITCONTENT, str);
                    }else{
                        editor.putString(PLATEEDITTITLE, str);
                        intent.putExtra(PLATEEDITTITLE, str);
                    }
                    // The draft is saved before finishing, so reopening this screen in the same
                    // flow restores the confirmed text until the parent screen clears it.
                    editor.apply();
                    // The parent does not check result code 1; it only needs a non-null intent.
                    setResult(1,intent);
                    finish();
                }
                break;
            default:break;
        }
    }

}
