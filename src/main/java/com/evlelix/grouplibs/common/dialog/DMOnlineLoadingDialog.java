/*
 * Shows a full-screen, undimmed, transparent loading dialog with a message line, and lets the
 * caller react to taps on its outer area. The constructor sets up the window and binds the views;
 * after that, setDialogContent changes the text and onClick installs the tap listener.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlelix.grouplibs.R;

public class DMOnlineLoadingDialog extends Dialog {
    @BindView(R.id.dialog_showinfo)
    LinearLayout dialogShowinfo;
    @BindView(R.id.dialog_content)
    TextView dialogContent;

    public DMOnlineLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_online_loading);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(-1);
        // Only the outside-touch cancel is turned off; the back key still cancels because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    public void setDialogContent(String content) {
        dialogContent.setText(content);
    }

    /**
     * Replaces any earlier listener; the dialog does not close itself on that tap unless the
     * listener does so.
     */
    public void onClick(View.OnClickListener clickListener) {
        dialogShowinfo.setOnClickListener(clickListener);
    }
}
