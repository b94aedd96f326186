/*
 * Shows a text input dialog that fills the screen width, with a toolbar title, a character counter
 * and a save button, and passes the accepted text to an OnInputListener. Every static openInput
 * overload ends in the nine-argument version. That version stores the settings through the
 * setters, sets the layout and sizes the window, then calls show(). onCreate runs on that first
 * show and reads those fields to set up the EditText, so the setters must be called before show().
 * Each edit updates the counter through onTextChanged. The save click checks length and phone
 * format, then calls the listener and dismisses.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.entity.OnInputListener;

/**
 * 文字输入窗口
 */
public class DMInputDialog extends Dialog implements TextWatcher, DialogInterface.OnShowListener {
    /**
     * Field the user edits; OnClick validates its content and passes it to the listener.
     */
    @BindView(R.id.edittext_input)
    EditText editText;

    /**
     * Counter shown as "current/max", for example "12/50".
     */
    @BindView(R.id.textvew_size)
    TextView textView;

    /**
     * Save button; DMInputDialog_ViewBinding wires its click to OnClick, so onCreate does not set
     * a listener for it.
     */
    @BindView(R.id.button_save)
    Button button;

    /**
     * Clear icon; emptying the field also resets the counter through onTextChanged.
     */
    @BindView(R.id.image_clear)
    ImageView imageClear;

    /**
     * Toolbar back icon; it dismisses the dialog without calling the listener.
     */
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    //输入的最小长度
    private int minlen;
    //输入的最大长度，窗口显示用
    private int maxlen;
    //键盘的输入类型
    private int inputType;
    //输入框的提示语或要求
    private String textHint;
    //输入框的默认文字
    private String defaultStr;
    //窗口标题
    private String title;
    //按钮文字
    private String butText;

    //结果回调方法
    private OnInputListener onInputListener;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here;
     * openInput makes the same cast when it measures the screen.
     */
    public DMInputDialog(Context context) {
        super(context, R.style.popupDialog);
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here, after openInput's setContentView, so the views exist; the view
        // fields are null before this call.
        ButterKnife.bind(this);

        // The listener is attached before setText, so the default text already fires
        // onTextChanged; the counter is then set again from ToolUtil.sizeof below.
        editText.addTextChangedListener(this);
        // The multi-line flag is ORed into the view only; the inputType field keeps the caller's
        // value, so OnClick's equality test against TYPE_CLASS_PHONE can still match.
        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setHint(textHint);
        editText.setText(defaultStr);
        // setSelection needs a non-null string; it puts the cursor after the default text, for
        // example at index 5 for a five-character default.
        if (defaultStr != null) {
            editText.setSelection(defaultStr.length());
        }
        // Without butText the button keeps the label from the layout.
        if (butText != null) {
            button.setText(butText);
        }

        // LengthFilter stops typing or pasting past maxlen characters; with maxlen 0 nothing can
        // be entered.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlen)});

        //请求焦点，通知系统输入法框显示
        editText.requestFocus();

        // The starting counter uses ToolUtil.sizeof of the default text; later updates in
        // onTextChanged use the plain character count.
        setTextViewText(ToolUtil.sizeof(defaultStr));

        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field and fires onTextChanged, so the counter drops to
                // 0/max.
                editText.setText(null);
            }
        });

        // The title was stored by openInput before show().
        setToolBarTitle(title);
    }

    protected void setToolBarTitle(String title) {
        // setTitle(String) resolves to this class's overload, which only stores the field, not to
        // Dialog's CharSequence version; the visible title is the toolbar TextView.
        setTitle(title);
        commonToolbarTitle.setText(title);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * For example, len 12 and maxlen 50 shows "12/50".
     */
    private void setTextViewText(int len) {
        textView.setText(len + "/" + maxlen);
    }

    /**
     * The checks run in order, and the first that fails shows a toast and keeps the dialog open.
     * minlen -1 rejects empty text. A positive minlen rejects shorter text: minlen 5 with "abc"
     * asks for at least 5 characters. Text longer than maxlen is rejected. Phone input must pass
     * either the mobile or the fixed-line check.
     */
    @OnClick(R.id.button_save)
    public void OnClick(View view) {
        String text = this.editText.getText().toString();
        // With minlen 0 this branch and the next are both skipped, so empty text is accepted.
        if (minlen == -1 && text.length() == 0) {
            // This exact hint, which asks for report content or a reason, selects a
            // report-specific info toast; any other hint gets a generic "nothing entered" toast.
            if ("请填写举报内容或理由，不能为空".equals(textHint)) {
                ToastUtils.info(getContext(), "请输入举报内容或理由，不能为空");
            } else {
                ToolUtil.toastShow(getContext(), "没有输入任何内容");
            }
        } else if (minlen > 0 && text.length() < minlen) {
            ToolUtil.toastShow(getContext(), "输入字数不能小于" + minlen + "个字");
        } else if (text.length() > maxlen) {
            ToolUtil.toastShow(getContext(), "输入字数不能大于" + maxlen);
        } else if (inputType == InputType.TYPE_CLASS_PHONE &&
                (!ToolUtil.isPhoneLegal(text) && !ToolUtil.isFixedPhoneLegal(text))) {
            // The exact equality means only a plain TYPE_CLASS_PHONE inputType triggers this
            // check; a phone class combined with variation flags skips it.
            ToastUtils.error(getContext(), "请输入正确的电话号码");
        } else {
            // Empty text is reported as null rather than "", so listeners must handle null.
            if (TextUtils.isEmpty(text)){
                this.onInputListener.onInput(null);
            }else {
                this.onInputListener.onInput(text);
            }
            // The dialog closes only after a successful callback.
            this.dismiss();
        }
    }

    /**
     * 弹出键盘输入窗口，并输入默认文字
     *
     * @param context
     * @param inputType       输入类型
     * @param titleId         输入窗口标题的资源ID
     * @param defaultStr      输入框中的默认文字
     * @param maxlen          输入最大长度
     * @param onInputListener 返回文字的监听
     */
    public static void openInput(Context context, int inputType, int titleId, String defaultStr, int maxlen,
                                 OnInputListener onInputListener) {
        // The title string comes from the application context, not the passed one; the hint is
        // null and minlen is 0, so empty input is accepted.
        String title = DMGroupApp.getInstance().getAppContext().getString(titleId);
        openInput(context, inputType, title, null, defaultStr, 0, maxlen, onInputListener);
    }

    public static void openInput(Context context, int inputType, int titleId, String defaultStr, int minlen, int maxlen, OnInputListener onInputListener) {
        // Same as above but with the caller's minlen, so minlen -1 can require non-empty input.
        String title = DMGroupApp.getInstance().getAppContext().getString(titleId);
        openInput(context, inputType, title, null, defaultStr, minlen, maxlen, onInputListener);
    }

    /**
     * 弹出键盘输入，并输入默认文字
     *
     * @param context
     * @param inputType       输入类型
     * @param title           输入窗口标题
     * @param textHint        输入文本为空时显示的文本
     * @param defaultStr      输入框中的默认文字
     * @param minlen          输入最小长度
     * @param maxlen          输入最大长度
     * @param onInputListener 返回文字的监听
     * @param butText         按钮的显示文字
     */
    public static void openInput(Context context, int inputType, String title, String textHint, String defaultStr, int minlen, int maxlen, OnInputListener onInputListener, String butText) {
        // All overloads end here; the settings are stored before show() so that onCreate can apply
        // them.
        DMInputDialog dmInputDialog = new DMInputDialog(context);
        dmInputDialog.setInputType(inputType);
        dmInputDialog.setMinlen(minlen);
        dmInputDialog.setMaxlen(maxlen);
        dmInputDialog.setOnInputListener(onInputListener);
        // A null hint is built from the title: the title "Name" gives "请输入Name" ("please enter"
        // plus the title).
        if (textHint == null) {
            textHint = "请输入" + title;
        }
        dmInputDialog.setTextHint(textHint);
        dmInputDialog.setDefaultStr(defaultStr);
        dmInputDialog.setTitle(title);
        // May be null, in which case onCreate leaves the layout's button label.
        dmInputDialog.setButText(butText);

        // The no-title feature has to be requested before setContentView, otherwise Dialog throws.
        dmInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dmInputDialog.setContentView(R.layout.dialog_input);
        WindowManager.LayoutParams lay = dmInputDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        (((Activity) context)).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = ((Activity) context).getWindow().getDecorView();
        // rect is filled with the visible area of the activity window; rect.top is its offset from
        // the top of the screen.
        view.getWindowVisibleDisplayFrame(rect);
        // Height is the screen height minus that offset, for example 1920 - 72 = 1848 px, and
        // width is the full screen width.
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
        // The dialog is its own show listener, so onShow can raise the keyboard once the window is
        // visible.
        dmInputDialog.setOnShowListener(dmInputDialog);
        // show() triggers onCreate, which applies every value set above.
        dmInputDialog.show();
    }

    /**
     * 弹出键盘输入，并输入默认文字
     *
     * @param context
     * @param inputType       输入类型
     * @param title           输入窗口标题
     * @param textHint        输入文本为空时显示的文本
     * @param defaultStr      输入框中的默认文字
     * @param minlen          输入最小长度
     * @param maxlen          输入最大长度
     * @param onInputListener 返回文字的监听
     */
    public static void openInput(Context context, int inputType, String title, String textHint, String defaultStr, int minlen, int maxlen, OnInputListener onInputListener) {
        // Delegates with null button text, so the layout's label is kept.
        openInput(context, inputType, title, textHint, defaultStr, minlen, maxlen, onInputListener, null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // charSequence is the whole new text, so its length is the total count, not just the
        // change.
        setTextViewText(charSequence.length());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public int getMinlen() {
        return minlen;
    }

    /**
     * -1 requires non-empty input, a positive n requires at least n characters, and any other
     * value sets no minimum.
     */
    public void setMinlen(int minlen) {
        this.minlen = minlen;
    }

    public int getMaxlen() {
        return maxlen;
    }

    /**
     * The filter reads maxlen once in onCreate, while the counter and the save check read it live;
     * a change after show affects only those two.
     */
    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * Applied in onCreate; TYPE_CLASS_PHONE also turns on phone validation at save.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getTextHint() {
        return textHint;
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }

    public String getDefaultStr() {
        return defaultStr;
    }

    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButText() {
        return butText;
    }

    public void setButText(String butText) {
        this.butText = butText;
    }

    public OnInputListener getOnInputListener() {
        return onInputListener;
    }

    /**
     * Called on a successful save; it must be set by then, because OnClick calls it without a null
     * check.
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Runs after the window appears, when the EditText already has focus from onCreate;
        // SHOW_IMPLICIT asks the input method to show without forcing it.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
