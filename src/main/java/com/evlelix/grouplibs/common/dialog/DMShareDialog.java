/*
 * Shows a full-screen, transparent share dialog whose layout offers five share targets and a
 * cancel item, and leaves each share action to a subclass. The constructor sets the content view
 * before ButterKnife.bind so the bound ids exist, then initUI stretches the window. A single
 * onClick dispatches by view id. Each of the five items calls its abstract method, while the
 * backdrop or cancel closes the dialog.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;

/**
 * 分享窗口：短信、微博、微信朋友圈、QQ、微信好友五个选项，具体分享由子类实现。点背景或取消关闭。
 */
public abstract class DMShareDialog extends Dialog {
    @BindView(R.id.dialog_share)
    LinearLayout dialogShare;

    public DMShareDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // Removing the dim and using MATCH_PARENT for both sides lets the layout's own clickable
        // backdrop cover the screen and catch taps outside the panel.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(-1);
    }

    @OnClick({R.id.dialog_share, R.id.share_message, R.id.share_weibo, R.id.share_pyq, R.id.share_qq,
            R.id.share_wx, R.id.share_cancel})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share_message) {
            shareMessage();
        } else if (id == R.id.share_weibo) {
            shareWeibo();
        } else if (id == R.id.share_pyq) {
            sharePyq();
        } else if (id == R.id.share_qq) {
            shareQq();
        } else if (id == R.id.share_wx) {
            shareWx();
        } else {
            // Only the backdrop dialog_share and share_cancel reach this branch. A share item does
            // not close the dialog here, so a subclass must dismiss it if needed.
            cancel();
        }
    }

    /** 短信 */
    public abstract void shareMessage();

    /** 新浪微博 */
    public abstract void shareWeibo();

    /** 微信朋友圈 */
    public abstract void sharePyq();

    /** QQ */
    public abstract void shareQq();

    /** 微信好友 */
    public abstract void shareWx();
}
