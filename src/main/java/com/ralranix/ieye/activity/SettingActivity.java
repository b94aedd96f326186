/*
 * A settings screen that shows the user's stored preferences and lets them change them. onCreate
 * labels each row from PreferenceUtil, and a single ButterKnife click handler routes each tapped
 * view to its action. Some actions flip a stored boolean, some pick a value from a WheelView
 * dialog and store it, and some call the shared IEyePerceptiveHelper or IEyeTTSHelper singletons.
 * After each write, the matching set…Status method rereads the preference so the label shows the
 * stored value. Several preference keys and their default values appear both where a value is
 * written and where its label is read, so the two places must agree.
 */
package com.ralranix.ieye.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralranix.ieye.activity.login.LoginActivity;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.ieye.util.UpdateLanguageUtils;
import com.ralranix.ieye.view.WheelView;
import com.ralranix.nvDemo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_background_btn)
    TextView settingBackgroundBtn;
    @BindView(R.id.setting_auto_dark_btn)
    TextView settingAutoDarkBtn;
    @BindView(R.id.setting_command_btn)
    TextView settingCommandBtn;
    @BindView(R.id.setting_role_btn)
    TextView settingRoleBtn;
    @BindView(R.id.setting_cata_btn)
    TextView settingCataBtn;
    @BindView(R.id.setting_fwpath_btn)
    TextView settingFwBtn;
    @BindView(R.id.setting_about_btn)
    TextView settingAboutBtn;
    @BindView(R.id.setting_background_layout)
    RelativeLayout backgoundLayout;
    @BindView(R.id.setting_auto_dark_layout)
    RelativeLayout autoDarkLayout;
    @BindView(R.id.setting_command_layout)
    RelativeLayout commandLayout;
    @BindView(R.id.setting_fwpath_layout)
    RelativeLayout fwLayout;
    @BindView(R.id.setting_cata_layout)
    RelativeLayout cataLayout;
    @BindView(R.id.exposure_time_layout)
    RelativeLayout exposureTime_layout;
    @BindView(R.id.enable_exposure_time_layout)
    RelativeLayout enableExposureTime_layout;
    @BindView(R.id.disable_exposure_time_layout)
    RelativeLayout disableExposureTime_layout;
    @BindView(R.id.write_exposure_time_layout)
    RelativeLayout writeExposureTime_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the setText calls below, because the @BindView fields stay null until
        // ButterKnife binds them.
        ButterKnife.bind(this);
        settingAboutBtn.setText(getResources().getString(R.string.about_us) + "（" + IEyeHelper.INSTANCE.getAppVersionName() + "）");
        // The stored role is a string resource name and not a display label, so it is resolved
        // through getIdentifier to its localized text. If the stored name matches no string
        // resource, getIdentifier returns 0 and getString throws Resources.NotFoundException. The
        // default name used here must match the one used in the role dialog below.
        settingRoleBtn.setText(getResources().getString(R.string.set_role) + "（" + getResources().getString(getResources().getIdentifier(PreferenceUtil.getString("PreferenceTTSPeople", "xiaoyan"), "string", getPackageName())) + "）");
        setTitle(R.string.setting);
        // These labels are filled even for rows that are hidden just below, so a row shows its
        // stored state as soon as it is made visible again.
        setBackgoundLayoutStatus();
        setAutoDarkLayoutStatus();
        setCommandLayoutStatus();
        setFwLayoutStatus();
        setCataLayoutStatus();
        backgoundLayout.setVisibility(View.GONE);
        autoDarkLayout.setVisibility(View.GONE);
        commandLayout.setVisibility(View.GONE);
        fwLayout.setVisibility(View.GONE);
        cataLayout.setVisibility(View.GONE);
        exposureTime_layout.setVisibility(View.GONE);
        enableExposureTime_layout.setVisibility(View.GONE);
        disableExposureTime_layout.setVisibility(View.GONE);
        writeExposureTime_layout.setVisibility(View.GONE);
        configAutoUpdate();
    }

    /**
     * Callback for an update check that finds no newer version. The toast is posted with
     * runOnUiThread, so it is shown on the UI thread whichever thread runs the callback.
     */
    @Override
    public void noNewVerfion() {
        super.noNewVerfion();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(R.string.no_update);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    /**
     * One handler for every id in the annotation, dispatched on view.getId(). A case whose id is
     * not in this list never receives clicks through this method.
     */
    @OnClick({R.id.setting_background_layout, R.id.setting_auto_dark_layout, R.id.setting_command_layout, R.id.setting_fwpath_layout, R.id.setting_toggle_language_btn, R.id.setting_v_minus_btn
            , R.id.setting_v_add_btn, R.id.setting_role_btn, R.id.setting_help_btn, R.id.setting_doc_btn, R.id.setting_update_btn, R.id.setting_logout_btn, R.id.setting_cata_layout
            , R.id.exposure_time_layout, R.id.disable_exposure_time_layout, R.id.enable_exposure_time_layout})
    public void onBindViewClick(View view) {

        switch (view.getId()) {
            // Shows a wheel with a fixed list of firmware image names and stores the chosen name
            // under PreferenceFWPath. The stored value is only read back into the label here, and
            // a toast is shown after the choice.
            case R.id.setting_fwpath_layout: {
                final View containView = View.inflate(this, R.layout.wheel_view, null);
                final WheelView wheelView = containView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(2);
                final List<String> stringList = new ArrayList<String>();

                stringList.add("ieye800m.img");
                stringList.add("ieye_6M.img");
                stringList.add("ieye_13P7M.img");
                stringList.add("ieye_19P2M.img");
                // The first item equals the default in setFwLayoutStatus, so a user with nothing
                // stored sees the same name in the label and at the top of the wheel.
                wheelView.setItems(stringList);

                final MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .customView(containView, false)
                        .cancelable(true)
                        .title("设置fw路径")
                        .positiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // The confirm button stores the item under the wheel's current
                                // selection, while the item-click listener below stores the tapped
                                // item directly. Both paths write the same key and refresh the
                                // same label, so either one has the same effect.
                                PreferenceUtil.commitString("PreferenceFWPath", stringList.get(wheelView.getSeletedIndex()));
                                setFwLayoutStatus();
                                ToastUtil.showLongToast("请重新启动app");
                            }
                        })
                        .negativeText(R.string.cancel)
                        .build();
                dialog.show();
                // The listener is set after show(), and it closes the dialog itself, so tapping an
                // item commits at once without the confirm button.
                wheelView.setOnWheelViewItemClickListener(new WheelView.OnWheelViewItemClickListener() {
                    @Override
                    public void onWheelViewItemClick(String text, int seletion) {
                        dialog.dismiss();
                        PreferenceUtil.commitString("PreferenceFWPath", stringList.get(seletion));
                        setFwLayoutStatus();
                        ToastUtil.showLongToast("请重新启动app");
                    }
                });
                break;
            }
            // Builds the capture-type list from an asset file, with "unknown" always at index 0 to
            // match the default in setCataLayoutStatus. If the asset cannot be opened, the
            // IOException is only printed and the wheel offers "unknown" alone.
            case R.id.setting_cata_layout: {
                final View containView = View.inflate(this, R.layout.wheel_view, null);
                final WheelView wheelView = containView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(2);
                final List<String> stringList = new ArrayList<String>();

                stringList.add("unknown");
                AssetManager am;
                am = getAssets();
                int suffixIndex;
                String temp;
                try {
                    String modelWord = "darknet_synset_words.txt";
                    InputStream is = am.open(modelWord);
                    Scanner sc = new Scanner(is);
                    while (sc.hasNextLine()) {
                        // Each line must contain a space. The text before the first space becomes
                        // the entry, so a line "abc def" adds "abc". A line without a space gives
                        // indexOf -1, and substring(0, -1) then throws
                        // StringIndexOutOfBoundsException, which the IOException catch does not
                        // handle.
                        temp = sc.nextLine();
                        suffixIndex = temp.indexOf(" ");
                        stringList.add(temp.substring(0, suffixIndex));
                    }
                    sc.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                wheelView.setItems(stringList);

                final MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .customView(containView, false)
                        .cancelable(true)
                        .title("设置采集类型")
                        .positiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Stores the label string itself, not its index, so the stored
                                // value stays the same if the asset file's line order changes.
                                PreferenceUtil.commitString("PreferenceCata", stringList.get(wheelView.getSeletedIndex()));
                                setCataLayoutStatus();
                            }
                        })
                        .negativeText(R.string.cancel)
                        .build();
                dialog.show();
                wheelView.setOnWheelViewItemClickListener(new WheelView.OnWheelViewItemClickListener() {
                    @Override
                    public void onWheelViewItemClick(String text, int seletion) {
                        dialog.dismiss();
                        PreferenceUtil.commitString("PreferenceCata", stringList.get(seletion));
                        setCataLayoutStatus();
                    }
                });
                break;
            }
            // The exposure and AEC cases only forward to the shared IEyePerceptiveHelper instance.
            // Nothing here reads back a result or updates a label.
            case R.id.exposure_time_layout:
                IEyePerceptiveHelper.getInstance().readExposureTime();
                break;
            case R.id.disable_exposure_time_layout:
                IEyePerceptiveHelper.getInstance().disableAEC();
                break;
            case R.id.enable_exposure_time_layout:
                IEyePerceptiveHelper.getInstance().enableAEC();
                break;
            case R.id.write_exposure_time_layout:

                // Builds a number-only input dialog prefilled with "0". The empty InputCallback
                // does nothing. The value is read from the edit text in onAny once a button is
                // pressed.
                new MaterialDialog.Builder(this)
                        .title("曝光值")
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("曝光值", "0", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            }
                        })
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // only the confirm button applies the entered value
                                if (which != DialogAction.POSITIVE) {
                                    return;
                                }
                                // Integer.parseInt runs on whatever text the field holds.
                                // TYPE_CLASS_NUMBER limits entry to digits, but empty text or a
                                // value above int range would throw NumberFormatException here.
                                IEyePerceptiveHelper.getInstance().setExposureTime(Integer.parseInt(dialog.getInputEditText().getText().toString()));
                            }
                        })
                        .build().show();
                break;
            // Volume steps are delegated to the TTS helper singleton, and this screen shows no
            // volume state.
            case R.id.setting_v_add_btn:
                IEyeTTSHelper.getInstance().volUp();
                break;
            case R.id.setting_v_minus_btn:
                IEyeTTSHelper.getInstance().volDown();
                break;
            case R.id.setting_update_btn:
                checkNewVersion();
                break;
            case R.id.setting_help_btn:
                startActivity(new Intent(this, HowToUseActivity.class));
                break;
            case R.id.setting_doc_btn:
                startActivity(new Intent(this, LawActivity.class));
                break;
            // Builds the language popup in code from two buttons in a vertical LinearLayout. Each
            // button sets the locale, stores the code under PreferenceLanguage, closes the popup,
            // and then calls checkLanguage. The same language code is passed to updateLanguage and
            // commitString so the two stay in step.
            case R.id.setting_toggle_language_btn:
                final PopupWindow popupWindow = new PopupWindow(this);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                AppCompatButton btn1 = new AppCompatButton(this);
                btn1.setText(R.string.chinese);
                linearLayout.addView(btn1);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateLanguageUtils.updateLanguage("zh");
                        PreferenceUtil.commitString("PreferenceLanguage", "zh");
                        popupWindow.dismiss();
                        SettingActivity.this.checkLanguage();
                    }
                });

                AppCompatButton btn2 = new AppCompatButton(this);
                btn2.setText(R.string.english);
                linearLayout.addView(btn2);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateLanguageUtils.updateLanguage("en");
                        PreferenceUtil.commitString("PreferenceLanguage", "en");
                        popupWindow.dismiss();
                        SettingActivity.this.checkLanguage();
                    }
                });
                popupWindow.setContentView(linearLayout);
                // Lets a touch outside close the popup, and showAsDropDown anchors it under the
                // tapped button.
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(view);
                break;
            // Role picker. strs keeps the resource names that get stored, and stringList holds
            // their display labels for the wheel. The loop also records which index matches the
            // stored role.
            case R.id.setting_role_btn: {
                final View containView = View.inflate(this, R.layout.wheel_view, null);
                final WheelView wheelView = containView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(2);
                String[] strs = getResources().getStringArray(R.array.people);
                final List<String> stringList = new ArrayList<String>();
                int indexIndex = 0;
                // Stays 0 if no name matches the stored role, so the first role is preselected.
                // The match ignores case.
                int seletedIndex = 0;
                for (String str : strs) {
                    // R.array.people holds resource names, not labels. Each name is resolved to
                    // its display text, while strs keeps the names. Both are filled in the
                    // same loop, so index i in stringList and strs refers to the same role.
                    stringList.add(getResources().getString(getResources().getIdentifier(str, "string", getPackageName())));
                    if (str.equalsIgnoreCase(PreferenceUtil.getString("PreferenceTTSPeople", "xiaoyan"))) {
                        seletedIndex = indexIndex;
                    }
                    indexIndex++;
                }
                wheelView.setItems(stringList);
                // Preselects the current role, so pressing confirm without scrolling stores the
                // same role again.
                wheelView.setSeletion(seletedIndex);
                final MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .customView(containView, false)
                        .cancelable(true)
                        .title(R.string.set_role)
                        .positiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // The name from strs is stored and passed to setPeople, because
                                // onCreate resolves the stored value through getIdentifier and
                                // needs a resource name, not a label. The button text uses the
                                // display label taken from the wheel.
                                PreferenceUtil.commitString("PreferenceTTSPeople", strs[wheelView.getSeletedIndex()]);
                                IEyeTTSHelper.getInstance().setPeople(strs[wheelView.getSeletedIndex()]);
                                settingRoleBtn.setText(getResources().getString(R.string.set_role) + "（" + wheelView.getSeletedItem() + "）");
                            }
                        })
                        .negativeText(R.string.cancel)
                        .build();
                dialog.show();
                wheelView.setOnWheelViewItemClickListener(new WheelView.OnWheelViewItemClickListener() {
                    @Override
                    public void onWheelViewItemClick(String text, int seletion) {
                        dialog.dismiss();
                        PreferenceUtil.commitString("PreferenceTTSPeople", strs[seletion]);
                        IEyeTTSHelper.getInstance().setPeople(strs[seletion]);
                        // Here the label comes from the tapped item's text and the name from strs
                        // at the same index. This holds only because both lists were filled in one
                        // loop.
                        settingRoleBtn.setText(getResources().getString(R.string.set_role) + "（" + text + "）");
                    }
                });
                break;
            }
            // Tears down the perceptive helper and clears its context, then resets the stored
            // session values: token, device list and user info are blanked and height is set to 0.
            // It then opens LoginActivity with CLEAR_TASK plus NEW_TASK, which removes the
            // existing task so Back cannot return to a logged-in screen.
            case R.id.setting_logout_btn:
                IEyePerceptiveHelper.getInstance().destory();
                IEyePerceptiveHelper.getInstance().clearContext();
                PreferenceUtil.commitString("PreferenceAccessToken", "");
                PreferenceUtil.commitString("PreferenceDeviceList", "");
                PreferenceUtil.commitString("PreferenceUserInfo", "");
                PreferenceUtil.commitInt("PreferenceHeight", 0);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.setting_background_layout:
                // Flips the stored value, reading a default of true, so with nothing stored the
                // first tap writes false. The default must stay equal to the one in
                // setBackgoundLayoutStatus. generateOption runs after the commit, and the label is
                // refreshed last.
                PreferenceUtil.commitBoolean("PreferenceBackgroundToggle", !PreferenceUtil.getBoolean("PreferenceBackgroundToggle", true));
                IEyeHelper.INSTANCE.generateOption(this);
                setBackgoundLayoutStatus();
                break;
            case R.id.setting_auto_dark_layout:
                // The toggle and the label at setAutoDarkLayoutStatus both read a default of
                // false. Any edit to either default affects what the first tap
                // writes.
                PreferenceUtil.commitBoolean("PreferenceHomeAutoDarkToggle", !PreferenceUtil.getBoolean("PreferenceHomeAutoDarkToggle", false));
                setAutoDarkLayoutStatus();
                break;
            case R.id.setting_command_layout:
                // Same flip-and-relabel pattern as the auto-dark case, with a default of false
                // shared with setCommandLayoutStatus.
                PreferenceUtil.commitBoolean("PreferenceHomeCommandToggle", !PreferenceUtil.getBoolean("PreferenceHomeCommandToggle", false));
                setCommandLayoutStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Each status method rereads its preference and picks one of two fixed labels, so calling it
     * after any write keeps the text in step with the stored value.
     */
    private void setBackgoundLayoutStatus() {
        settingBackgroundBtn.setText(PreferenceUtil.getBoolean("PreferenceBackgroundToggle", true) ? "关闭地面" : "打开地面");
    }

    private void setAutoDarkLayoutStatus() {
        settingAutoDarkBtn.setText(PreferenceUtil.getBoolean("PreferenceHomeAutoDarkToggle", false) ? "关闭感知自动识别" : "打开感知自动识别");
    }

    private void setCommandLayoutStatus() {
        settingCommandBtn.setText(PreferenceUtil.getBoolean("PreferenceHomeCommandToggle", false) ? "关闭首页command bar" : "打开首页command bar");
    }

    /**
     * The default name here must equal the first item offered in the firmware wheel.
     */
    private void setFwLayoutStatus() {
        settingFwBtn.setText(PreferenceUtil.getString("PreferenceFWPath", "ieye800m.img"));
    }

    /**
     * The default "unknown" matches the entry the capture-type list always puts at index 0.
     */
    private void setCataLayoutStatus() {
        settingCataBtn.setText(PreferenceUtil.getString("PreferenceCata", "unknown"));
    }
}
