/*
 * A full-screen, undimmed notice dialog showing a line of text and an icon picked by type.
 * showInfoDialog sets the text, then the icon, then shows the dialog. The four type constants each
 * select one mipmap icon. By default a tap on the outer layout finishes the hosting activity and
 * cancels the dialog, which requires the Context passed in to be an Activity. onClick(listener)
 * replaces that behaviour.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlelix.grouplibs.R;

public class DMInfoDialog extends Dialog {
    /**
     * Type codes for setDialogType. Any other value leaves the image unchanged.
     */
    public static final int DEFAULTDIALOG = 0;
    public static final int WRANDIALOG = 1;
    public static final int ERRORDIALOG = 2;
    public static final int SUCCESSDIALOG = 3;
    private Context context;
    @BindView(R.id.dialog_content)
    TextView dialogContent;
    @BindView(R.id.dialog_image)
    public ImageView dialogImage;
    @BindView(R.id.dialog_showinfo)
    LinearLayout dialogShowinfo;

    private Bitmap icon_remind ;
    private Bitmap icon_info ;
    private Bitmap icon_wrong ;
    private Bitmap icon_right;

    public DMInfoDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_showinfo);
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
        dialogShowinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast throws ClassCastException if the dialog was built from a Context that
                // is not an Activity. finish runs before cancel, so the screen closes together
                // with the dialog.
                Activity activity = (Activity) context;
                activity.finish();
                cancel();
            }
        });
    }

    public void setDialogContent(int contentResId) {
        dialogContent.setText(contentResId);
    }

    public void setDialogContent(String contentStr) {
        dialogContent.setText(contentStr);
    }

    public void setDialogType(int type){
        // Example: type 2 (ERRORDIALOG) shows icon_wrong, while type 5 matches no case and keeps
        // the previous icon.
        switch (type) {
            case DEFAULTDIALOG:
                dialogImage.setImageResource(R.mipmap.icon_info);
                break;
            case WRANDIALOG:
                dialogImage.setImageResource(R.mipmap.icon_remind);
                break;
            case ERRORDIALOG:
                dialogImage.setImageResource(R.mipmap.icon_wrong);
                break;
            case SUCCESSDIALOG:
                dialogImage.setImageResource(R.mipmap.icon_right);
                break;
        }
    }

    /**
     * 显示提示框
     *
     * @param type       提示类型
     * @param contentRes 文字
     */
    public void showInfoDialog(int type, int contentRes) {
        // Text and icon are set before show, so the dialog appears already filled.
        dialogContent.setText(contentRes);
        setDialogType(type);
        show();
    }

    /**
     * 显示提示框
     *
     * @param type       提示类型
     * @param contentStr 文字
     */
    public void showInfoDialog(int type, String contentStr) {
        dialogContent.setText(contentStr);
        setDialogType(type);
        show();
    }

    /**
     * Replaces the whole default listener, so the activity is no longer finished unless the new
     * listener does it. Passing null leaves outside taps doing nothing.
     */
    public void onClick(View.OnClickListener onClickListener){
        dialogShowinfo.setOnClickListener(onClickListener);
    }
}
