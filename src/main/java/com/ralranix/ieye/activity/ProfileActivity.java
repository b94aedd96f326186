/*
 * Shows and edits the signed-in user's profile, which is stored as a fastjson-serialized User
 * under the PreferenceUserInfo preference. refreshUserInfo reads that JSON and fills the text
 * views and accessibility descriptions. onBindViewClick handles the tappable rows and the birthday
 * stepper buttons. Each edit re-reads the stored User, changes one field, and sends the whole
 * object through UpdateProfileRequest with the PreferenceAccessToken value. On success the User
 * returned by the server replaces the stored JSON and refreshUserInfo redraws the screen, so the
 * preference rather than the views holds the current profile; on failure a network-error toast
 * shows and nothing is stored.
 */
package com.ralranix.ieye.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.UpdateProfileRequest;
import com.ralranix.ieye.util.DateUtil;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.R;

import java.util.Date;
import java.util.Locale;

public class ProfileActivity extends BaseActivity {
    /**
     * Birthday parts shown when the stored User has no birthday, making 1990-01-01; the stepper
     * branches fall back to the same date by passing "1990/01/01" when parsing the stored
     * birthday.
     */
    private static final int DEFAUTL_DAY = 1;
    private static final int DEFAUTL_MONTH = 1;
    private static final int DEFAUTL_YEAR = 1990;
    @BindView(R.id.setting_month)
    TextView settingMonth;
    @BindView(R.id.setting_day)
    TextView settingDay;
    @BindView(R.id.setting_phone_tv)
    TextView settingPhoneTv;
    @BindView(R.id.setting_nickname_tv)
    TextView settingNicknameTv;
    @BindView(R.id.setting_ephone_tv)
    TextView settingEphoneTv;
    @BindView(R.id.setting_gender_tv)
    TextView settingGenderTv;

    /**
     * Year, month and day are shown as separate views, each a number followed by its localized
     * unit string.
     */
    @BindView(R.id.setting_year)
    TextView settingYear;
    @BindView(R.id.setting_birthday_layout)
    LinearLayout birthdayLayout;
    @BindView(R.id.setting_phone_layout)
    RelativeLayout phoneLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before refreshUserInfo, because it assigns the view fields that
        // refreshUserInfo writes into.
        ButterKnife.bind(this);
        setTitle(R.string.profile);

        refreshUserInfo();
    }

    /**
     * 更新用户信息
     */
    private void refreshUserInfo() {
        // With no stored profile the method returns without touching any view, leaving the
        // layout's own text in place.
        if (!TextUtils.isEmpty(PreferenceUtil.getString("PreferenceUserInfo", ""))) {
            User user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);

            //显示昵称
            if (!TextUtils.isEmpty(user.getNickName())) {
                settingNicknameTv.setText(user.getNickName());
            } else {
                // A user with no nickname sees the registered phone number in the nickname row
                // instead.
                settingNicknameTv.setText(user.getUserPhone());
            }

            //显示注册手机号码
            settingPhoneTv.setText(user.getUserPhone());
            //显示紧急联系电话
            settingEphoneTv.setText(user.getEmergencyPhone());
            //显示性别
            settingGenderTv.setText(user.getGender() == 2? getResources().getString(R.string.female): getResources().getString(R.string.male));

            //显示生日
            if (!TextUtils.isEmpty(user.getBirthday())){
                // The stored birthday uses the yyyy/MM/dd pattern, the same one the birthday
                // dialog builds and DateUtil.isValidDate checks.
                Date birthdayDay = DateUtil.stringToDate(user.getBirthday(),"yyyy/MM/dd");
                settingYear.setText(String.format("%d%s", DateUtil.getYear(birthdayDay), getResources().getString(R.string.year)));
                // DateUtil.getMonth counts from zero here, as the +1 shows, while year and day are
                // shown as returned; a stored 1990/03/07 shows 1990, 3 and 7.
                settingMonth.setText(String.format("%d%s", DateUtil.getMonth(birthdayDay) + 1, getResources().getString(R.string.month)));
                settingDay.setText(String.format("%d%s", DateUtil.getDay(birthdayDay), getResources().getString(R.string.day)));
            }else {
                // No stored birthday: the defaults are shown, so the screen reads 1990, 1, 1.
                settingYear.setText(String.format("%d%s", DEFAUTL_YEAR, getResources().getString(R.string.year)));
                settingMonth.setText(String.format("%d%s", DEFAUTL_MONTH, getResources().getString(R.string.month)));
                settingDay.setText(String.format("%d%s", DEFAUTL_DAY, getResources().getString(R.string.day)));
            }

            // Gives screen readers the whole birthday row as one phrase; it uses the stored
            // yyyy/MM/dd string as is, not the three formatted parts above.
            birthdayLayout.setContentDescription(String.format("%s %s", getResources().getString(R.string.birthday), user.getBirthday()));
            phoneLayout.setContentDescription(String.format("%s %s",getResources().getString(R.string.userphone), user.getUserPhone()));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_profile;
    }

    /**
     * One handler for every bound click. The nickname, emergency phone, gender and birthday rows
     * open a MaterialDialog, while the six stepper buttons change the birthday by one unit at once
     * through updateBirthday, with no dialog. Each branch parses its own copy of the stored User,
     * so a change is only kept if its request succeeds. setting_phone_tv is bound here too but has
     * no case, so it reaches default and does nothing.
     */
    @OnClick({R.id.setting_nickname_layout, R.id.setting_birthday_layout, R.id.setting_phone_tv,
            R.id.setting_ephone_layout, R.id.setting_gender_layout, R.id.setting_year_add_btn,
            R.id.setting_year_minus_btn, R.id.setting_month_add_btn, R.id.setting_month_minus_btn,
            R.id.setting_day_add_btn, R.id.setting_day_minus_btn})
    public void onBindViewClick(View view) {
        switch (view.getId()) {
            case R.id.setting_nickname_layout:
                // Captured as final so the dialog callback can change and send it later; the
                // prefill uses an empty string when parsing yields null.
                final User nicknameUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                MaterialDialog.Builder nicknameBulder = new MaterialDialog.Builder(this)
                        .title(R.string.hint_nickname)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getResources().getString(R.string.hint_nickname),
                                nicknameUser == null ? "" : nicknameUser.getNickName(), new MaterialDialog.InputCallback() {
                                    // The input callback is empty; the typed text is read from the
                                    // dialog's EditText only when a button is pressed.
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                    }
                                }).positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Only the positive button sends. The text goes out as typed, with
                                // no check, so an empty nickname is sent too and refreshUserInfo
                                // then shows the phone number in its place.
                                if (DialogAction.POSITIVE == which) {
                                    startProgress(R.string.loading);
                                    nicknameUser.setNickName(dialog.getInputEditText().getText().toString());

                                    UpdateProfileRequest request = new UpdateProfileRequest(
                                            PreferenceUtil.getString("PreferenceAccessToken", ""), nicknameUser,
                                            new IFeedBack() {
                                                @Override
                                                public void feedBack(NetResult netResult) {
                                                    // The progress indicator is closed on both success
                                                    // and failure, before the result is looked at.
                                                    dismissProgress();
                                                    if (netResult.isSuccess()) {
                                                        // Stores the server's returned User rather than the
                                                        // local edit, so the screen shows whatever the
                                                        // server kept.
                                                        PreferenceUtil.commitString("PreferenceUserInfo",
                                                                JSON.toJSONString((User) netResult.getObject()));
                                                        refreshUserInfo();
                                                    } else {
                                                        ToastUtil.showLongToast(R.string.network_error);
                                                    }
                                                }
                                            });
                                    request.doRequest();
                                }
                            }
                        });
                nicknameBulder.build().show();
                break;
            case R.id.setting_ephone_layout:
                final User ephoneUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                MaterialDialog.Builder ephoneBulder = new MaterialDialog.Builder(this)
                        .title(R.string.hint_ephone)
                        .inputType(InputType.TYPE_CLASS_PHONE)
                        .input(getResources().getString(R.string.hint_ephone),
                                ephoneUser == null ? "" : ephoneUser.getEmergencyPhone(), new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                    }
                                }).positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Both branches dismiss, and the positive one does so before
                                // validating, so a rejected number only leaves a toast and the
                                // user must reopen the dialog to try again.
                                if (DialogAction.POSITIVE == which) {
                                    dialog.dismiss();
                                    boolean isPhoneValide = false;
                                    String phoneNumber = dialog.getInputEditText().getText().toString();
                                    try {
                                        // libphonenumber takes the device locale's country as the
                                        // default region, so a number without a leading + is read
                                        // as a national number of that country. A parse exception
                                        // and a parsed number that isn't valid both leave
                                        // isPhoneValide false.
                                        Phonenumber.PhoneNumber parsedPhoneNumber = PhoneNumberUtil.getInstance()
                                                .parse(phoneNumber, Locale.getDefault().getCountry());
                                        if (PhoneNumberUtil.getInstance().isValidNumber(parsedPhoneNumber)) {
                                            isPhoneValide = true;
                                        }
                                    } catch (NumberParseException e) {
                                        e.printStackTrace();
                                    }

                                    if (!isPhoneValide) {
                                        ToastUtil.showShortToast(R.string.error_phone);

                                    } else {
                                        // Only a number that passed validation is set on the
                                        // captured User and sent.
                                        ephoneUser.setEmergencyPhone(phoneNumber);
                                        startProgress(R.string.loading);

                                        UpdateProfileRequest request = new UpdateProfileRequest(
                                                PreferenceUtil.getString("PreferenceAccessToken", ""), ephoneUser,
                                                new IFeedBack() {
                                                    @Override
                                                    public void feedBack(NetResult netResult) {
                                                        dismissProgress();
                                                        if (netResult.isSuccess()) {
                                                            PreferenceUtil.commitString("PreferenceUserInfo",
                                                                    JSON.toJSONString((User) netResult.getObject()));
                                                            refreshUserInfo();
                                                        } else {
                                                            ToastUtil.showLongToast(R.string.network_error);
                                                        }
                                                    }
                                                });
                                        request.doRequest();
                                    }
                                } else {
                                    dialog.dismiss();

                                }
                            }
                        });
                ephoneBulder.build().show();
                break;
            case R.id.setting_gender_layout:
                final User genderUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                // Maps the stored gender code to a zero-based list index, so 2, which
                // refreshUserInfo shows as female, becomes index 1. A code of 0 or below gives -1,
                // and no item starts selected.
                int selectIndex = -1;
                if (genderUser.getGender() > 0){
                    selectIndex = genderUser.getGender() - 1;
                }
                new MaterialDialog.Builder(this)
                        .title(R.string.hint_gender)
                        .items(R.array.genders)
                        .itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Turns the chosen index back into the stored code: index 0
                                // becomes 1 and index 1 becomes 2. The request is sent straight
                                // from the selection callback.
                                genderUser.setGender(which + 1);

                                UpdateProfileRequest request = new UpdateProfileRequest(
                                        PreferenceUtil.getString("PreferenceAccessToken", ""), genderUser,
                                        new IFeedBack() {
                                            @Override
                                            public void feedBack(NetResult netResult) {
                                                dismissProgress();
                                                if (netResult.isSuccess()) {
                                                    PreferenceUtil.commitString("PreferenceUserInfo",
                                                            JSON.toJSONString((User) netResult.getObject()));
                                                    refreshUserInfo();
                                                } else {
                                                    ToastUtil.showLongToast(R.string.network_error);
                                                }
                                            }
                                        });
                                request.doRequest();
                                return true;
                            }
                        })
                        .positiveText(R.string.ok)
                        .show();
                break;
            case R.id.setting_birthday_layout:
                final User birthdayUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                // The entry is asked for as exactly eight digits, yyyyMMdd, prefilled with the
                // stored birthday minus its slashes, so 1990/03/07 shows as 19900307; a null
                // birthday or null User gives an empty field.
                MaterialDialog.Builder birthdayBuilder = new MaterialDialog.Builder(this)
                        .title(R.string.hint_birthday)
                        .alwaysCallInputCallback()
                        .inputRange(8, 8)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input(getResources().getString(R.string.hint_birthday),
                                birthdayUser == null || birthdayUser.getBirthday() == null ? "" : birthdayUser.getBirthday().replaceAll("/",""), new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                    }
                                }).positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                if (DialogAction.POSITIVE == which) {
                                    String birthday = dialog.getInputEditText().getText().toString();
                                    // Splits the digits by position, 19900307 into 1990, 03 and
                                    // 07, and rejoins them with slashes into the stored yyyy/MM/dd
                                    // form before DateUtil.isValidDate checks it.
                                    String year = birthday.substring(0, 4);
                                    String month = birthday.substring(4, 6);
                                    String day = birthday.substring(6, 8);

                                    birthday = String.format("%s/%s/%s", year, month, day);
                                    // Digits that split cleanly but form no real date, such as
                                    // 19901399, end here with a toast and no request.
                                    if (!DateUtil.isValidDate(birthday, "yyyy/MM/dd")) {
                                        ToastUtil.showShortToast(R.string.invalid_birthday);

                                        return;
                                    } else {
                                        birthdayUser.setBirthday(birthday);
                                        startProgress(R.string.loading);
                                        UpdateProfileRequest request = new UpdateProfileRequest(
                                                PreferenceUtil.getString("PreferenceAccessToken", ""), birthdayUser,
                                                new IFeedBack() {
                                                    @Override
                                                    public void feedBack(NetResult netResult) {
                                                        dismissProgress();
                                                        if (netResult.isSuccess()) {
                                                            PreferenceUtil.commitString("PreferenceUserInfo",
                                                                    JSON.toJSONString((User) netResult.getObject()));
                                                            refreshUserInfo();
                                                        } else {
                                                            ToastUtil.showLongToast(R.string.network_error);
                                                        }
                                                    }
                                                });
                                        request.doRequest();
                                    }
                                }
                            }
                        });
                birthdayBuilder.build().show();
                break;
            case R.id.setting_year_add_btn:
                User calAddYearUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                // An empty stored birthday is parsed with the "1990/01/01" fallback, matching the
                // date refreshUserInfo shows by default.
                Date calAddYearDate = DateUtil.stringToDate(calAddYearUser.getBirthday(),"yyyy/MM/dd","1990/01/01");

                // Steps the year up by one, keeping month and day, only while the result is not
                // after the current year; 1990 becomes 1991.
                if (DateUtil.getYear(calAddYearDate) + 1 <= DateUtil.getYear(new Date())){
                    updateBirthday(DateUtil.getYear(calAddYearDate) + 1, DateUtil.getMonth(calAddYearDate), DateUtil.getDay(calAddYearDate));
                }

                break;
            case R.id.setting_year_minus_btn:
                User calMinusYearUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                Date calMinusYearDate = DateUtil.stringToDate(calMinusYearUser.getBirthday(),"yyyy/MM/dd","1990/01/01");

                // The year steps down by one but never below 1900; at 1900 the tap does nothing.
                if (DateUtil.getYear(calMinusYearDate) - 1 >= 1900){
                    updateBirthday(DateUtil.getYear(calMinusYearDate) - 1, DateUtil.getMonth(calMinusYearDate), DateUtil.getDay(calMinusYearDate));
                }

                break;
            case R.id.setting_month_add_btn:
                User calAddMonthUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                Date calAddMonthDate = DateUtil.stringToDate(calAddMonthUser.getBirthday(),"yyyy/MM/dd","1990/01/01");

                // Months count from zero, so 11 is the last one and a tap there does nothing. The
                // day is clamped to DateUtil.getLastDayOfMonth of the target month, so the 31st of
                // one month keeps 31 only if the next month reaches it.
                if (DateUtil.getMonth(calAddMonthDate) + 1 <= 11){
                    updateBirthday(DateUtil.getYear(calAddMonthDate), DateUtil.getMonth(calAddMonthDate) + 1, Math.min(DateUtil.getDay(calAddMonthDate), DateUtil.getLastDayOfMonth(DateUtil.getYear(calAddMonthDate), DateUtil.getMonth(calAddMonthDate) + 1)));
                }
                break;
            case R.id.setting_month_minus_btn:
                User calMinusMonthUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                Date calMinusMonthDate = DateUtil.stringToDate(calMinusMonthUser.getBirthday(),"yyyy/MM/dd","1990/01/01");

                // Stops at month index 0; the day is clamped to the earlier month's last day in
                // the same way as the forward step.
                if (DateUtil.getMonth(calMinusMonthDate) - 1 >= 0){
                    updateBirthday(DateUtil.getYear(calMinusMonthDate), DateUtil.getMonth(calMinusMonthDate) - 1, Math.min(DateUtil.getDay(calMinusMonthDate), DateUtil.getLastDayOfMonth(DateUtil.getYear(calMinusMonthDate), DateUtil.getMonth(calMinusMonthDate) - 1)));
                }
                break;
            case R.id.setting_day_add_btn:
                User calAddDayUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                Date calAddDayDate = DateUtil.stringToDate(calAddDayUser.getBirthday(),"yyyy/MM/dd","1990/01/01");

                // The day only moves within its own month, up to DateUtil.getLastDayOfMonth; at
                // the last day the tap does nothing instead of rolling into the next month.
                if (DateUtil.getDay(calAddDayDate) + 1 <= DateUtil.getLastDayOfMonth(DateUtil.getYear(calAddDayDate), DateUtil.getMonth(calAddDayDate))){
                    updateBirthday(DateUtil.getYear(calAddDayDate), DateUtil.getMonth(calAddDayDate), DateUtil.getDay(calAddDayDate) + 1);
                }
                break;
            case R.id.setting_day_minus_btn:
                User calMinusDayUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
                Date calMinusDayDate = DateUtil.stringToDate(calMinusDayUser.getBirthday(),"yyyy/MM/dd","1990/01/01");

                // The day never goes below 1; at the first of the month the tap does nothing.
                if (DateUtil.getDay(calMinusDayDate) - 1 >= 1){
                    updateBirthday(DateUtil.getYear(calMinusDayDate), DateUtil.getMonth(calMinusDayDate), DateUtil.getDay(calMinusDayDate) - 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a birthday changed by a stepper button. Unlike the dialog branches it shows no
     * progress indicator, and on success it also speaks the new birthday through IEyeTTSHelper, so
     * the change is heard without reading the screen.
     */
    private void updateBirthday(int year, int month, int day){
        User tempUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
        // The three numbers go to DateUtil.getFormatedDay unchanged. The callers take month and
        // day straight from DateUtil.getMonth and getDay, shifting only the part being stepped; a
        // month step keeps the day within the new month.
        tempUser.setBirthday(DateUtil.getFormatedDay(year, month, day));
        final UpdateProfileRequest request = new UpdateProfileRequest(
                PreferenceUtil.getString("PreferenceAccessToken", ""), tempUser,
                new IFeedBack() {
                    @Override
                    public void feedBack(NetResult netResult) {
                        if (netResult.isSuccess()) {
                            User user = (User) netResult.getObject();
                            PreferenceUtil.commitString("PreferenceUserInfo",
                                    JSON.toJSONString(user));
                            refreshUserInfo();
                            // Spoken text comes from the User the server returned, not from the
                            // numbers that were requested.
                            IEyeTTSHelper.getInstance().nvSpeak(String.format("%s %s", getResources().getString(R.string.birthday), user.getBirthday()));
                            birthdayLayout.setContentDescription(String.format("%s %s", getResources().getString(R.string.birthday), user.getBirthday()));
                        } else {
                            // On failure the stored birthday and the shown parts stay as they
                            // were.
                            ToastUtil.showLongToast(R.string.network_error);
                        }
                    }
                });
        request.doRequest();
    }

}
