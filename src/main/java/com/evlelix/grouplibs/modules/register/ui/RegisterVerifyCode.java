/*
 * Drives the verification-code step of the register and password-reset flows. It inflates a view,
 * shows which phone number the code went to, and runs a one-second countdown before a new code can
 * be requested. Tapping Next sends the typed code to the server with type REST when forgetPass is
 * set and REGISTER otherwise. On success it reopens RegisterActivity for the next step, carrying
 * the phone, invitation and code, and finishes this activity. The counter oneMin and the handler
 * are shared by the OneMin runnable, sendMessage and the success path, which restart or cancel the
 * countdown.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.VerifyCodeType;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.R2;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.register.RegisterActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;

import java.text.MessageFormat;

import rx.Subscriber;

public class RegisterVerifyCode {
    private Activity activity;

    @BindView(R2.id.register_info_verificationmessage)
    TextView registerInfoVerificationmessage;

    @BindView(R2.id.register_info_verification)
    EditText registerInfoVerification;

    @BindView(R2.id.register_info_verificationmessagetime)
    TextView registerInfoVerificationmessagetime;

    @BindView(R2.id.register_button_sendmassageverification)
    Button registerButtonSendmassageverification;

    @BindView(R2.id.register_button_next)
    Button registerButtonNext;


    private String loginname;
    private String invitation;

    /**
     * Seconds left before resending is offered. changeTime shows the value and then decrements it,
     * so starting at 60 it shows 60 down to 0 over 61 ticks. The tick after 0 finds -1 and
     * switches to the resend prompt.
     */
    private int oneMin = 60;
    /**
     * Used only to post OneMin ticks; handleMessage ignores messages. Built with no looper
     * argument, so it runs ticks on the thread that constructs this object, which must have a
     * looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private boolean forgetPass;


    public RegisterVerifyCode(Activity activity, ViewGroup viewGroup, Intent intent, boolean forgetPass) {
        this.activity = activity;
        this.forgetPass = forgetPass;
        // Inflated with attachToRoot false, so viewGroup only supplies layout parameters and the
        // caller must add getContentView() to the screen itself.
        contentView = LayoutInflater.from(activity).inflate(R.layout.activityview_register_verifycode, viewGroup, false);
        loginname = intent.getStringExtra("KeyPhone");
        invitation = intent.getStringExtra("KeyInvitation");
        // Binding must follow inflation and come before init, because init touches the bound
        // views.
        ButterKnife.bind(this, contentView);
        this.activity.setTitle(activity.getString(R.string.register_info_verification));
        init();
    }

    private void init() {
        // The separate send button stays hidden; a new code is requested by tapping the countdown
        // text instead.
        registerButtonSendmassageverification.setVisibility(View.GONE);
        String verificationMessageText = activity.getString(R.string.register_info_verificationmessage);
        // The phone number fills the first placeholder of the string resource.
        verificationMessageText = MessageFormat.format(verificationMessageText, loginname);
        registerInfoVerificationmessage.setText(verificationMessageText);
        // The first tick runs at once, so the countdown text appears without a one-second gap.
        handler.postDelayed(new OneMin(), 0);
    }

    View contentView;

    public View getContentView() {
        return contentView;
    }

    @OnClick({R2.id.register_info_verificationmessage, R2.id.register_info_verification, R2.id.register_button_next, R2.id.register_info_verificationmessagetime, R2.id.register_button_sendmassageverification})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.register_info_verificationmessage) {
        } else if (i == R.id.register_info_verification) {
        } else if (i == R.id.register_button_next) {
            final String verifiycode = registerInfoVerification.getText().toString();
            String type;
            // The reset flow checks REST codes; sendMessage resends a code of the same type.
            if (forgetPass) {
                type = VerifyCodeType.REST.name();
            } else {
                type = VerifyCodeType.REGISTER.name();
            }
            // An empty code is rejected before the progress indicator or button state changes, so
            // nothing needs undoing on this path.
            if (TextUtils.isEmpty(verifiycode)) {
                ToastUtils.error(activity, "请输入验证码");
                registerInfoVerification.requestFocus();
                return;
            }
            RegisterActivity.getInstance().showRegisterProgress(true);
            // Next stays disabled until onCompleted or onError runs, which blocks a second verify
            // request while one is in flight.
            registerButtonNext.setEnabled(false);
            Subscriber<ApiResponse> subscriber = new Subscriber<ApiResponse>() {
                @Override
                public void onCompleted() {
                    RegisterActivity.getInstance().showRegisterProgress(false);
                    registerButtonNext.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    RegisterActivity.getInstance().showRegisterProgress(false);
                    registerButtonNext.setEnabled(true);
                    ToastUtils.error(activity, "网络故障，请检查是否联网！");
                }

                @Override
                public void onNext(final ApiResponse apiResponse) {
                    UtilLog.d(JSON.toJSONString(apiResponse, true));
                    // Result handling touches views and starts an activity, so it is moved to the
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (apiResponse.getCode() == IResponseCode.RC_OK) {
                                Intent intent = new Intent(activity, RegisterActivity.class);
                                // ViewType 3 asks RegisterActivity for the following step; the
                                // forgetpass extra is added only in the reset flow.
                                intent.putExtra("ViewType", 3);
                                intent.putExtra("KeyPhone", loginname);
                                intent.putExtra("KeyInvitation", invitation);
                                intent.putExtra("KeyVerifyCode", verifiycode);
                                if (forgetPass) {
                                    intent.putExtra("forgetpass", true);
                                }
                                activity.startActivity(intent);
                                // Pending countdown ticks are dropped before finishing, so OneMin
                                // stops updating this view once the activity closes.
                                handler.removeCallbacksAndMessages(null);
                                activity.finish();
                            } else if (apiResponse.getCode() == 9105) {
                                // Code 9105 gets a fixed message; any other non-OK code shows the
                                // server's result text.
                                ToastUtils.error(activity, "验证码错误");
                            } else {
                                ToastUtils.error(activity, apiResponse.getResult());
                            }
                        }
                    });
                }
            };
            HttpMethods.getInstance().verify(subscriber, loginname, type, verifiycode);
        } else if (i == R.id.register_info_verificationmessagetime) {
            // Tapping the countdown text requests a new code; changeTime keeps the text
            // unclickable while the countdown runs.
            sendMessage();
        } else if (i == R.id.register_button_sendmassageverification) {
        }
    }


    private void sendMessage() {
        Subscriber<ApiResponse> subscriber = new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(activity, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                UtilLog.d(JSON.toJSONString(apiResponse, true));
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    // Only a successful send restarts the countdown. Old ticks are cancelled first
                    // so two chains cannot run, oneMin goes back to 60, and the first tick comes
                    // one second later.
                    handler.removeCallbacksAndMessages(null);
                    oneMin = 60;
                    handler.postDelayed(new OneMin(), 1000);
                    ToastUtils.info(activity, "短信验证码发送成功");
                } else {
                    ToastUtils.error(activity, apiResponse.getResult());
                }
            }
        };
        // The code type follows the same forgetPass choice that Next verifies with, and
        // AppUtils.getSN(activity) and the invitation are sent along with the phone number.
        HttpMethods.getInstance().getVerifycode(subscriber, loginname,
                (forgetPass ? VerifyCodeType.REST : VerifyCodeType.REGISTER).name(), AppUtils.getSN(activity), invitation);
    }

    // Counts down once per second, then offers to resend the message
    class OneMin implements Runnable {
        @Override
        public void run() {
            // Each tick schedules the next one only while counting, so the chain stops by itself
            // once the resend prompt is shown.
            if (oneMin < 0)
                changeMessage();
            else {
                changeTime();
                handler.postDelayed(new OneMin(), 1000);
            }
        }
    }

    private void changeMessage() {
        registerInfoVerificationmessagetime.setClickable(true);
        registerInfoVerificationmessagetime.setText(R.string.register_info_resendmessage);
        registerInfoVerificationmessagetime.setTextColor(Color.rgb(0, 114, 158));
    }

    private void changeTime() {
        registerInfoVerificationmessagetime.setClickable(false);
        // The current count fills the placeholder before changeTime decrements it.
        String message = MessageFormat.format(activity.getString(R.string.register_info_verificationmessagetime), oneMin);
        registerInfoVerificationmessagetime.setText(message);
        oneMin--;
    }

}
