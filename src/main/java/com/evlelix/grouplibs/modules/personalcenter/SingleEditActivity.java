/*
 * Lets the user edit one line of profile text, a nickname or a personal signature, configured
 * through Intent extras, saves it to the server, and returns the saved text as the activity
 * result. onCreate reads the extras into the title, hint, starting text and an optional length
 * limit with a live counter. The save button trims the input and branches on mType: the alias path
 * first asks DataManager for today's alias records and, if there are any, shows a points-cost
 * prompt before updating, while the signature path updates at once. All three DataManager
 * subscriptions go into mSubscriptions, which onDestroy unsubscribes.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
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

import com.elvator.common.DmException;
import com.elvator.common.ExceptionEngine;
import com.elvator.forum.entity.UserAction;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.Forum.plate.SystemPointsInterface;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SingleEditActivity extends SimpleActivity {

    /**
     * Extra keys callers use to set up the screen; KEY_RESULT names the extra that holds the saved
     * text in the RESULT_OK intent.
     */
    public static final String KEY_TITLE = "Title";
    public static final String KEY_EDIT_CONTENT = "EditContent";
    public static final String KEY_EDIT_HINT = "EditHint";
    public static final String KEY_MAX_CHAR_NUM = "MaxCharNumber";
    public static final String KEY_BTN_LABEL = "Label";
    public static final String KEY_RESULT = "Result";

    /**
     * Values for the KEY_TYPE extra; any other value, including the default 0, makes the save
     * button do nothing.
     */
    public static final int PARAM_ALIAS_TYPE = 1;
    public static final int PARAM_SIGNATURE_TYPE = 2;
    public static final String KEY_TYPE = "type";

    @BindView(R.id.se_edit)
    EditText mEditText;
    @BindView(R.id.se_max_char_num)
    TextView mMaxCharNumberHint;
    @BindView(R.id.se_save_btn)
    Button mSaveBtn;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    private int mType;
    private String mHint;
    /**
     * Zero or less means no limit: the counter stays as laid out and no length filter is set.
     */
    private int mMaxCharNumber;
    /**
     * Collects the DataManager requests so onDestroy can cancel them together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_single_edit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        String editContent = intent.getStringExtra(KEY_EDIT_CONTENT);
        // A missing type defaults to 0, which matches neither PARAM_ constant.
        mType = intent.getIntExtra(KEY_TYPE,0);
        mHint = intent.getStringExtra(KEY_EDIT_HINT);
        mMaxCharNumber = intent.getIntExtra(KEY_MAX_CHAR_NUM, 0);
        String label = intent.getStringExtra(KEY_BTN_LABEL);

        // The Toolbar's own title is blanked; the text goes into commonToolbarTitle, and setTitle
        // sets the activity title as well.
        commonToolbar.setTitle("");
        commonToolbarTitle.setText(title);
        setTitle(title);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // The counter reads current/max, e.g. "5/20" for five starting characters and a limit of
        // 20; the LengthFilter then refuses input past 20 characters.
        if (mMaxCharNumber > 0) {
            mMaxCharNumberHint.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(editContent)) {
                mMaxCharNumberHint.setText("0/" + mMaxCharNumber);
            } else {
                mMaxCharNumberHint.setText(editContent.length() + "/" + mMaxCharNumber);
            }

            InputFilter[] filters = {new InputFilter.LengthFilter(mMaxCharNumber)};
            mEditText.setFilters(filters);
        }


        mEditText.setHint(mHint);
        // Text is set before the watcher is attached, so this setText never reaches onTextChanged;
        // that is why the counter is filled in by hand above.
        mEditText.setText(editContent);

        if (!TextUtils.isEmpty(editContent)) {
            // Puts the cursor after the existing text.
            mEditText.setSelection(editContent.length());
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is taken from the whole current text on every change, so typing,
                // deleting, pasting and voice input all keep the counter in step.
                int len = charSequence.length();
                mMaxCharNumberHint.setText(len + "/" + mMaxCharNumber);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSaveBtn.setText(label);
    }

    @Override
    protected void onDestroy() {
        // Stops pending requests so their callbacks cannot update views or call finish after the
        // activity is destroyed.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void OnClick(View view){
        // Marks the edit as cancelled, so the caller gets no KEY_RESULT extra.
        setResult(RESULT_CANCELED);
        onBackPressed();
        finish();
    }

    @OnClick(R.id.voice_input_imageview)
    public void OnVoiceInputClick() {
        DMVoiceRecordingDialog dialog = new DMVoiceRecordingDialog(this) {
            @Override
            public void getResultString(String result) {
                // The voice result replaces the whole field instead of being inserted. setText
                // still passes through the LengthFilter when a limit is set, and the watcher
                // refreshes the counter.
                result = result.trim();
                mEditText.setText(result);
                mEditText.setSelection(mEditText.getText().length());
            }

            @Override
            public void Error(String errorstring) {
                ToastUtils.error(SingleEditActivity.this, errorstring);
            }
        };
        dialog.show();
    }

    @OnClick(R.id.se_save_btn)
    public void OnSave(View view) {
        String editText = mEditText.getText().toString().replaceAll("　", " ").trim();

        if (mType == PARAM_ALIAS_TYPE) {
            updateAlias(editText, false);
        } else if (mType == PARAM_SIGNATURE_TYPE) {
            updatePersonalSignature(editText);
        }
    }

    /**
     * Returns the cleaned string passed in rather than the field's current text.
     */
    private void retResult(String editText) {
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT, editText);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A true isForceUpate skips the check of today's records; it is passed after the user confirms
     * the points prompt.
     */
    private void updateAlias(final String alias, boolean isForceUpate) {
        if (!isForceUpate) {
            Subscription subscription = DataManager.getInstance().getTodayAliasRecords()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<UserLog>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // ExceptionEngine turns the error into a toast message; no update is
                            // made.
                            String msg = ExceptionEngine.getErrorMsg(e);
                            ToastUtils.error(SingleEditActivity.this, msg);
                        }

                        @Override
                        public void onNext(List<UserLog> userLogs) {
                            // No alias record for today means the update goes ahead directly; one
                            // or more records lead to the points prompt first.
                            if (userLogs == null || userLogs.isEmpty()) {
                                doUpdatAlias(alias);
                                return;
                            }

                            showAliasPromptDialog(alias);
                        }
                    });

            mSubscriptions.add(subscription);
        } else {
            doUpdatAlias(alias);
        }
    }

    private void doUpdatAlias(final String alias) {
        Subscription subscription = DataManager.getInstance().updateAlias(alias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    // onCompleted runs after onNext has cached the returned User, so the result is
                    // set and the activity finished only when the update succeeded; the cached
                    // user name is then set to the trimmed alias.
                    @Override
                    public void onCompleted() {
                        retResult(alias);

                        DMGroupApp.getClientUser().setUserName(alias);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg;
                        if (e instanceof DmException) {
                            int code = ((DmException) e).getErrCode();
                            // Code 9302 shows a warning and returns early, 1017 gets a fixed
                            // message about nickname length, other DmExceptions show their own
                            // message, and any other error shows getMessage.
                            if (code == 9302) { // not enough points
                                ToastUtils.warn(SingleEditActivity.this, "当前积分不足，快去成长攻略看看怎么更多积分吧！");
                                return;
                            } else if (code == 1017) {
                                msg = "昵称应该是 2-16 个字符";
                            } else {
                                msg = ((DmException) e).getErrMsg();
                            }
                        } else {
                            msg = e.getMessage();
                        }
                        ToastUtils.error(SingleEditActivity.this, msg);
                    }

                    @Override
                    public void onNext(User user) {
                        // Replaces the cached client User with the one the server returned.
                        DMGroupApp.getClientUser().setUser(user);
                    }
                });

        mSubscriptions.add(subscription);
    }

    private void showAliasPromptDialog(final String alias) {
        try {
            // The points value for the NICKNAME action arrives asynchronously; the prompt shows it
            // negated, so -10 appears as 10 points to be deducted.
            ToolUtil.getUserActionPoints(UserAction.NICKNAME, new SystemPointsInterface() {
                @Override
                public void getCompleteOk(int points) {

                    DMAlertDialog alterDialog = new DMAlertDialog(SingleEditActivity.this) {
                        @Override
                        public void onLeftClick() {
                            onBackPressed();
                            updateAlias(alias, true);
                        }

                        @Override
                        public void onRightClick() {
                            // Right button only calls onBackPressed; the alias is not updated.
                            onBackPressed();
                        }
                    };

                    alterDialog.setDialogContent("本次修改昵称将会扣除" + (-points) + "积分，是否继续修改？");
                    alterDialog.setTitle("温馨提示");
                    alterDialog.setLeftButtonText("修改");
                    alterDialog.setRigthbuttonText("取消");
                    alterDialog.setLeftButtonColor(R.color.warn);
                    alterDialog.setRightButtonColor(R.color.link);

                    alterDialog.show();
                }

                @Override
                public void getCompleteError() {
                    // If the points value cannot be fetched, an info toast is shown and no prompt
                    // appears.
                    ToastUtils.info(SingleEditActivity.this, "积分不足");
                }
            });
        } catch (Exception e) {
            // An exception thrown directly by getUserActionPoints is only logged; the user sees
            // nothing and the alias stays unchanged.
            UtilLog.e(e.toString(), e);
        }
    }

    /**
     * The signature path has no record check or points prompt; on success it caches the returned
     * User and returns the signature, and its errors use no special codes.
     */
    private void updatePersonalSignature(final String signature) {
        Subscription subscription = DataManager.getInstance().updatePersonalSignature(signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {
                        retResult(signature);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg;
                        if (e instanceof DmException) {
                            msg = ((DmException) e).getErrMsg();
                        } else {
                            msg = e.getMessage();
                        }
                        ToastUtils.error(SingleEditActivity.this, msg);
                    }

                    @Override
                    public void onNext(User user) {
                        DMGroupApp.getClientUser().setUser(user);
                    }
                });

        mSubscriptions.add(subscription);
    }
}
