/*
 * Update prompt that reuses DMAlertDialog unchanged apart from onClickNoCancle, an alias that
 * simply forwards to the inherited onClickNoCancel.
 */
package com.evlelix.grouplibs.common.dialog;

import android.content.Context;

/**
 * 发现新版本时的确认窗口：标题、版本说明和“立即更新”“下次再说”两个按钮，
 * 外观和按钮与 DMAlertDialog 相同。强制更新时调用 onClickNoCancle，点背景不关闭。
 */
public abstract class DMUpdateConfirmDialog extends DMAlertDialog {

    public DMUpdateConfirmDialog(Context context) {
        super(context);
    }

    /**
     * 去掉点背景关闭，只能点按钮
     */
    public void onClickNoCancle() {
        onClickNoCancel();
    }
}
