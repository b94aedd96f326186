/*
 * Shows a list of recognition choices and launches RecognitiveActivity with an integer type extra
 * chosen by the tapped button. On creation it puts the shared IEyePerceptiveHelper into
 * RecognitiveMode. If the helper later reports PerceptiveMode, the list speaks a prompt and
 * closes. Results from the launched screen are handled in onActivityResult: a sleep or disconnect
 * flag is passed up to this activity's own caller before closing, and otherwise the current helper
 * mode is checked again.
 */
package com.ralranix.ieye.activity.recognitive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralranix.ieye.activity.EyeBaseActivity;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.nvDemo.R;

public class RecognitiveListActivity extends EyeBaseActivity {
    /**
     * Used for every launch. onActivityResult only reacts to results carrying this code.
     */
    public static final int Request_Code_Start = 1;
    @BindView(R.id.recognitive_ssd_layout)
    LinearLayout recognitiveSsdLayout;
    @BindView(R.id.recognitive_runway_layout)
    LinearLayout recognitiveRunwayLayout;
    @BindView(R.id.recognitive_check_layout)
    LinearLayout recognitiveCheckLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is a shared singleton, so this mode stays in effect after the activity, and
        // onActivityResult reads it back through getMode.
        IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);

        // The @BindView fields are null until this call, so the visibility changes below must come
        // after it.
        ButterKnife.bind(this);

        setTitle(R.string.identify);

        // All three layouts start hidden, and nothing in this class makes them visible again.
        recognitiveSsdLayout.setVisibility(View.GONE);
        recognitiveRunwayLayout.setVisibility(View.GONE);
        recognitiveCheckLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recognitive_list;
    }

    /**
     * Buttons map to type extras as follows: caffe 3, caffe_ssd 4, runway 2, darknet 5, other 1.
     * The check button picks 4 or 5 through a dialog.
     */
    @OnClick({R.id.recognitive_caffe_btn, R.id.recognitive_runway_btn, R.id.recognitive_other_btn, R.id.recognitive_check_btn, R.id.recognitive_darknet_btn, R.id.recognitive_caffe_ssd_btn})
    public void onClick(View view) {
        // Declared final so the dialog callbacks can capture it and fill in the extras after the
        // dialog is answered, not at tap time.
        final Intent intent = new Intent(this, RecognitiveActivity.class);

        switch (view.getId()) {
            case R.id.recognitive_caffe_btn:
                intent.putExtra("Intent_RecognitiveActivity_Type", 3);
                startActivityForResult(intent, Request_Code_Start);
                break;

            case R.id.recognitive_caffe_ssd_btn: // ssd检测
                intent.putExtra("Intent_RecognitiveActivity_Type", 4);
                startActivityForResult(intent, Request_Code_Start);
                break;

            case R.id.recognitive_runway_btn:
                intent.putExtra("Intent_RecognitiveActivity_Type", 2);
                startActivityForResult(intent, Request_Code_Start);
                break;

            case R.id.recognitive_darknet_btn:
                intent.putExtra("Intent_RecognitiveActivity_Type", 5);
                startActivityForResult(intent, Request_Code_Start);
                break;

            case R.id.recognitive_check_btn: // ssd_yolo选择识别 需要检测
                // The positive button (ssd300) launches type 4 and the negative button (tiny_yolo)
                // launches type 5, both with CheckMode true. The neutral button only dismisses and
                // starts nothing.
                MaterialDialog.Builder mb = new MaterialDialog.Builder(this)
                        .title("选择识别方式")
                        .positiveText("ssd300")
                        .negativeText("tiny_yolo")
                        .neutralText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                intent.putExtra("Intent_RecognitiveActivity_Type", 4);
                                intent.putExtra("Intent_RecognitiveActivity_CheckMode", true);
                                startActivityForResult(intent, Request_Code_Start);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                intent.putExtra("Intent_RecognitiveActivity_Type", 5);
                                intent.putExtra("Intent_RecognitiveActivity_CheckMode", true);
                                startActivityForResult(intent, Request_Code_Start);
                            }
                        })
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        });
                mb.show();
                break;

            case R.id.recognitive_other_btn:
                intent.putExtra("Intent_RecognitiveActivity_Type", 1);
                startActivityForResult(intent, Request_Code_Start);

                break;
        }
    }

    @Override
    public void onEyeWorking(IEyePerceptiveHelper.Mode mode) {
        super.onEyeWorking(mode);

        // Any other mode reaches only the base class. Only PerceptiveMode makes this list speak
        // and close.
        if (mode == IEyePerceptiveHelper.Mode.PerceptiveMode) {
            IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.t_perceptive_mode));

            finish();
        }
    }

    @Override
    public void onEyeSleep() {
        // The caller gets RESULT_OK with sleep flag 1, so a parent handling results the same way
        // as onActivityResult below can close in turn.
        Intent intent = new Intent();
        intent.putExtra("Intent_DashboardActivity_Sleep", 1);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, such as a cancelled child, is ignored entirely, and in
        // that case the mode is not checked again.
        if (resultCode == RESULT_OK && requestCode == Request_Code_Start) {
            // Sleep is checked before disconnect, so when the data carries both extras only the
            // sleep flag is passed upward.
            if (data != null && data.hasExtra("Intent_DashboardActivity_Sleep")) {// 息屏直接关闭页
                Intent intent = new Intent();
                intent.putExtra("Intent_DashboardActivity_Sleep", 1);
                setResult(RESULT_OK, intent);

                finish();

            } else if (data != null && data.hasExtra("Intent_DashboardActivity_Disconnet")) {
                Intent intent = new Intent();
                intent.putExtra("Intent_DashboardActivity_Disconnet", 1);
                setResult(RESULT_OK, intent);

                finish();
            } else {
                // With no flag, the mode is checked again. For example, if the helper switched to
                // PerceptiveMode while the child was open, this list now speaks the prompt and
                // finishes.
                onEyeWorking(IEyePerceptiveHelper.getInstance().getMode());
            }
        }
    }
}
