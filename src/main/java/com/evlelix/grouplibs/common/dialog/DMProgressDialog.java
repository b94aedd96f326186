/*
 * Shows a full-screen, transparent, undimmed dialog holding a progress bar and a tip line. The
 * constructor requests no title before setContentView, binds the two views and sizes the window.
 * Subclasses or code in the same package set the tip through setLoadingtips.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlelix.grouplibs.R;

public class DMProgressDialog extends Dialog {
    @BindView(R.id.loadingbar)
    ProgressBar loadingbar;
    @BindView(R.id.loadingtips)
    TextView loadingtips;

    public DMProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_loading);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(-1);
    }

    /**
     * Protected, so only subclasses and classes in this package can change the tip; it works only
     * after construction, once bind has filled loadingtips.
     */
    protected void setLoadingtips(String str) {
        loadingtips.setText(str);
    }
}
