/*
 * Shared base for the app's screens: it sets the layout, an optional toolbar with a back button,
 * form validation feedback, analytics pause and resume, a single progress dialog, a height picker
 * that saves the height to the server, and hardware media-key control. Subclasses supply the
 * layout through getLayoutResource and can override isHome and noNewVerfion. Media keys and spoken
 * commands are routed to the perceptive, speech-recognition, map and speech-output helper
 * singletons. Update checking has two steps: configAutoUpdate sets the URL and response parser on
 * the shared update config, then checkNewVersion runs the check and builds the install dialog.
 */
package com.ralranix.ieye.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.asr.IEyeASRHelper;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.UpdateProfileRequest;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.ieye.util.UpdateLanguageUtils;
import com.ralranix.ieye.view.WheelView;
import com.ralranix.nvDemo.R;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.SafeDialogOper;

/**
 * Any validate() call on validator, which is bound to this activity in onCreate, reports back
 * through onValidationSucceeded or onValidationFailed here.
 */
public abstract class BaseActivity extends AppCompatActivity implements Validator.ValidationListener {

    protected Validator validator;
    private Toolbar toolbar;
    /**
     * Language preference cached at creation, so that checkLanguage can tell whether the stored
     * preference has changed since then.
     */
    private String language;

    /**
     * The one progress dialog this activity tracks; every startProgress overload dismisses it
     * before it creates a new one.
     */
    private MaterialDialog dialog;

    /**
     * Layout to inflate in onCreate; returning 0 skips setContentView.
     */
    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Falls back to the language string resource when no preference has been saved yet.
        language = PreferenceUtil.getString("PreferenceLanguage", getResources().getString(R.string.language));
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
        // The toolbar is optional: if the content has no view with this id, toolbar stays null and
        // the title setters below do nothing.
        toolbar = findViewById(com.jph.takephoto.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Home screens hide the left toolbar button; on every other screen it acts as a back
            // button that finishes the activity.
            if (isHome()) {
                toolbar.findViewById(R.id.toolbar_left).setVisibility(View.GONE);
            } else {
                toolbar.findViewById(R.id.toolbar_left).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        // Makes the hardware volume keys adjust the music stream while this activity is in front,
        // the same stream the spoken volume commands in onKeyUp change.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Writes into the toolbar's own title view rather than the action bar title, and does nothing
     * when there is no toolbar.
     */
    public void setTitle(String title) {
        if (toolbar != null) {
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            textView.setText(title);
        }
    }

    public void setTitleFontSize(int fontSize) {
        if (toolbar != null) {
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            textView.setTextSize(fontSize);
        }
    }

    /**
     * Overrides the platform version, so a title resource id also goes to the custom toolbar title
     * view and not to the action bar.
     */
    @Override
    public void setTitle(int titleId) {
        if (toolbar != null) {
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            textView.setText(titleId);
        }
    }

    public void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void startProgress(int id) {
        startProgress(getResources().getString(id));
    }

    public void startProgress(String msg) {
        startProgress(msg, true);
    }

    /**
     * The old dialog is dismissed first so at most one is tracked; if the window has no focus, no
     * dialog is shown and dialog still points at the dismissed one.
     */
    public void startProgress(String msg, boolean cancel) {
        dismissProgress();
        if (hasWindowFocus()) {
            dialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(msg)
                    .cancelable(cancel)
                    .show();
        }
    }

    /**
     * Same as the String version, with the message looked up from a string resource.
     */
    public void startProgress(int id, boolean cancel) {
        dismissProgress();
        if (hasWindowFocus()) {
            dialog =
                new MaterialDialog.Builder(this)
                        .progress(true, 0)
                        .content(getResources().getString(id))
                        .cancelable(cancel)
                        .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session follows this
        // activity's foreground time.
        MobclickAgent.onResume(this);
    }

    /**
     * Re-reads the stored language and, only when it differs from the cached one, applies it and
     * recreates the activity so every resource is reloaded in the new language.
     */
    protected void checkLanguage() {
        String lastLanguage =
                PreferenceUtil.getString("PreferenceLanguage", getResources().getString(R.string.language));
        // The comparison ignores case, so "en" against "EN" does not trigger a recreate.
        if (!language.equalsIgnoreCase(lastLanguage)) {
            language = lastLanguage;
            UpdateLanguageUtils
                    .updateLanguage(PreferenceUtil.getString("PreferenceLanguage", getResources().getString(R.string.language)));
            recreate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onValidationSucceeded() {

    }

    /**
     * Each failed view gets its collated message: inline as the field error on an EditText, or as
     * a short toast for any other kind of view.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                ToastUtil.showShortToast(message);
            }
        }
    }

    /**
     * Shows a wheel of heights and, when the user picks one, saves it through updateHeight;
     * iFeedBack is told only about a successful save.
     */
    public void setHeight(boolean cancelAble, int height, final IFeedBack iFeedBack) {
        View view = View.inflate(this, R.layout.wheel_view, null);
        final WheelView wheelView = view.findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);
        List<String> heights = new ArrayList<>();
        int position = 0;
        // Offers 70 to 250 as strings, 181 items, while height is in tenths of these units: a
        // height of 1750 matches i = 175 and selects position 105. A height with no exact match,
        // such as 1755 or 0, leaves position 0, the item "70", selected.
        for (int i = 70; i <= 250; i++) {
            heights.add("" + i);
            if (height == i * 10) {
                position = i - 70;
            }
        }
        wheelView.setItems(heights);
        wheelView.setSeletion(position);
        // The positive button applies the wheel's current item; the negative button is given no
        // callback of its own.
        final MaterialDialog dialog =
            new MaterialDialog.Builder(this)
                    .customView(view, false)
                    .cancelable(cancelAble)
                    .title(R.string.height_tip)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            updateHeight(wheelView.getSeletedItem(), iFeedBack);
                        }
                    })
                    .negativeText(R.string.cancel).build();
        dialog.show();
        // Tapping an item also closes the dialog and applies that item at once, so a choice can be
        // made without pressing OK.
        wheelView.setOnWheelViewItemClickListener(new WheelView.OnWheelViewItemClickListener() {
            @Override
            public void onWheelViewItemClick(String item, int position) {
                dialog.dismiss();
                updateHeight(item, iFeedBack);
            }
        });
    }

    /**
     * Shows progress, then sends the stored user profile with its new height to the server using
     * the stored access token.
     */
    private void updateHeight(String item, final IFeedBack iFeedBack) {
        startProgress(R.string.set_height);
        User user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
        // Scales the wheel value back by 10, so "175" is sent as 1750.0, the same units setHeight
        // matches against.
        user.setUserHeight(Float.parseFloat(item) * 10);
        UpdateProfileRequest request =
            new UpdateProfileRequest(
                PreferenceUtil.getString("PreferenceAccessToken", ""), user, new IFeedBack() {
                @Override
                public void feedBack(NetResult netResult) {
                    dismissProgress();
                    if (netResult.isSuccess()) {
                        // Saves the height from the server's returned user, truncated to an int,
                        // before the caller is notified.
                        PreferenceUtil.commitInt("PreferenceHeight", (int) ((User) netResult.getObject()).getUserHeight());
                        if (iFeedBack != null) {
                            iFeedBack.feedBack(netResult);
                        }
                    } else {
                        // On failure only a toast is shown; the caller's iFeedBack is not called.
                        ToastUtil.showLongToast(R.string.network_error);
                    }
                }
            });
        request.doRequest();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles media keys on key-up. Play/pause toggles the perceptive mode, stop listens for a
        // spoken command, next switches between sleep and active, previous reports position, and
        // mute captures one dump.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            IEyePerceptiveHelper.getInstance().toggleMode();
            break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
            // Starts a speech recognition pass. The recognized text is compared, ignoring case,
            // against each command string in turn, and only the first match is acted on.
            IEyeASRHelper.getInstance().listener(new IFeedBack() {
                @Override
                public void feedBack(NetResult netResult) {
                    if (netResult.isSuccess()) {
                        Logger.d("asr result : " + netResult.getObject().toString());
                        if (getResources().getString(R.string.asr_vol_up).equalsIgnoreCase(netResult.getObject().toString())) {
                            AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // Raises the music volume by one step and shows the system volume UI;
                            // the vol-down branch lowers it the same way.
                            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) + 1,
                                    AudioManager.FLAG_SHOW_UI);
                        } else if (getResources().getString(R.string.asr_vol_down).equalsIgnoreCase(netResult.getObject().toString())) {
                            AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) - 1,
                                    AudioManager.FLAG_SHOW_UI);
                        } else if (getResources().getString(R.string.asr_stop).equalsIgnoreCase(netResult.getObject().toString())) {
                            // Stop and start are guarded by the current status, so repeating the
                            // same command changes nothing.
                            if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
                                IEyePerceptiveHelper.getInstance().stopPerceptive();
                            }
                        } else if (getResources().getString(R.string.asr_start).equalsIgnoreCase(netResult.getObject().toString())
                                || getResources().getString(R.string.asr_goon).equalsIgnoreCase(netResult.getObject().toString())) {
                            if (IEyePerceptiveHelper.getInstance().getStatus() != IEyePerceptiveHelper.Status.StatusWorking) {
                                IEyePerceptiveHelper.getInstance().startPerceptive();
                            }
                        } else if (getResources().getString(R.string.asr_whereami).equalsIgnoreCase(netResult.getObject().toString())
                                || getResources().getString(R.string.asr_whereami2).equalsIgnoreCase(netResult.getObject().toString())) {
                            // In navigation mode the current navigation prompt is played again;
                            // otherwise a location fix is started. The previous-track key below
                            // does the same.
                            if (IEyeMapHelper.getInstance(BaseActivity.this).isNavMode()) {
                                IEyeMapHelper.getInstance(BaseActivity.this).naviCurPlay();
                            } else {
                                IEyeMapHelper.getInstance(BaseActivity.this).startLocation();
                            }
                        }
                    } else {
                        // A failed recognition is answered by speech, not on screen.
                        IEyeTTSHelper.getInstance().nvSpeak(getResources().getString(R.string.asr_error));
                    }
                }
            }, this);
            break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            // Toggles between sleep and active: a sleeping helper is activated, and any other
            // status puts it to sleep.
            if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusSLEEP) {
                IEyePerceptiveHelper.getInstance().active();
            } else {
                IEyePerceptiveHelper.getInstance().sleep();
            }
            break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            if (IEyeMapHelper.getInstance(this).isNavMode()) {
                IEyeMapHelper.getInstance(this).naviCurPlay();
            } else {
                IEyeMapHelper.getInstance(this).startLocation();
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_MUTE:
            // A single capture is taken only in recognitive mode; in other modes the key does
            // nothing here.
            if (IEyePerceptiveHelper.getInstance().getMode() == IEyePerceptiveHelper.Mode.RecognitiveMode) {
                IEyePerceptiveHelper.getInstance().captureOneDump();
            }
            break;
        }
        // The event is always passed on to the superclass, so none of these keys is consumed here
        // and the platform's own handling still runs.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Home screens override this to return true, which hides the toolbar's back button in
     * onCreate.
     */
    protected boolean isHome() {
        return false;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Builds the update query from the host URL, the stored access token and the app's version
     * code, with isCn fixed at 1 and a fixed board name, and registers it with a custom parser.
     */
    protected void configAutoUpdate() {
        String url =
            IEyeHelper.INSTANCE.getHostUrl() + "/rest/v1/update?accessToken=" + PreferenceUtil.getString("PreferenceAccessToken", "") +
            "&appVersionCode=" + IEyeHelper.INSTANCE.getAppVersionCode() + "&isCn=" + String.valueOf(1) + "&board=" + "OV2686";
        UpdateConfig.getConfig().url(url).jsonParser(new UpdateParser() {
            @Override
            public <T extends Update> T parse(String httpResponse) {
                // The response is parsed twice: into the app's own model to read its fields, and
                // as raw text into the library's Update, which then receives those fields.
                com.ralranix.ieye.model.Update update = JSON.parseObject(httpResponse, com.ralranix.ieye.model.Update.class);
                Update updateModel = new Update(httpResponse);
                // Forced is set when the server's optional field equals 1, and ignore when
                // needUpdate is anything other than 1.
                updateModel.setForced(update.getOptional() == 1);
                updateModel.setIgnore(update.getNeedUpdate() != 1);
                updateModel.setUpdateContent(update.getDes());
                updateModel.setUpdateUrl(update.getUrl());
                updateModel.setVersionCode(update.getAppVersionCode());
                updateModel.setVersionName(update.getAppVersionName());
                // Only a needUpdate of exactly 0 calls noNewVerfion; any other value other than 1
                // still marks the update as ignorable but skips that callback.
                if (update.getNeedUpdate() == 0) {
                    noNewVerfion();
                }
                return (T) updateModel;
            }
        });
    }

    /**
     * Empty hook that subclasses can override; the update parser calls it when the server reports
     * needUpdate 0.
     */
    public void noNewVerfion() {

    }

    /**
     * Runs an update check with the URL and parser set by configAutoUpdate. When the download
     * finishes, the user is asked through the install dialog built below.
     */
    protected void checkNewVersion() {
        // Always shows the update and download dialogs and never installs without the user's
        // confirmation.
        UpdateBuilder.create().strategy(new UpdateStrategy() {
            @Override
            public boolean isShowUpdateDialog(Update update) {
                return true;
            }

            @Override
            public boolean isAutoInstall() {
                return false;
            }

            @Override
            public boolean isShowDownloadDialog() {
                return true;
            }
        }).installDialogCreator(new InstallCreator() {
            @Override
            public Dialog create(final Update update, final String path, Activity activity) {
                final Dialog installDialog;

                //Check if the Activity has been Destroyed
                if (activity == null
                        || activity.isFinishing()
                        ) {
                    return null;
                }


                // The message is the version label and name, two blank lines, then the update
                // content from the server.
                String updateMessage = activity.getText(R.string.update_version_name) + ": " + update.getVersionName() + "\n"
                        + "\n"
                        + "\n"
                        + update.getUpdateContent();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(R.string.download_done_title)
                        .setMessage(updateMessage)
                        .setPositiveButton(R.string.install_immediate, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For a forced update the dialog stays open after install starts;
                                // otherwise it is dismissed first.
                                if (!update.isForced()) {
                                    SafeDialogOper.safeDismissDialog((Dialog) dialog);
                                }
                                sendToInstall(path);
                            }
                        });
                //显示[忽略版本]，且非强制更新时才显示[取消]按钮
                if (!update.isForced() && update.isIgnore()) {
                    builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendCheckIgnore(update);
                            SafeDialogOper.safeDismissDialog((Dialog) dialog);
                        }
                    });
                }

                // A forced update offers only the install button, since both ignore and cancel are
                // added only when it is not forced.
                if (!update.isForced()) {
                    builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendUserCancel();
                            SafeDialogOper.safeDismissDialog((Dialog) dialog);
                        }
                    });
                }

                installDialog = builder.create();
                // Back and outside taps cannot close the dialog, so the user has to choose one of
                // its buttons.
                installDialog.setCancelable(false);
                installDialog.setCanceledOnTouchOutside(false);
                return installDialog;
            }
        }).check();
    }
}
