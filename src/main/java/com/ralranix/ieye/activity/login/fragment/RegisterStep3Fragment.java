/*
 * Collects the third registration step's height and birthday, shows the gender chosen earlier, and
 * reports each change to the host activity. The activity becomes the listener in onAttach, and
 * views are bound in onCreateView and released in onDestroyView. onActivityCreated reads the
 * gender from the arguments and shows the starting values. Height is a float in centimetres and
 * birthday a yyyy/MM/dd string. Each button handler rereads that string, computes a bounded new
 * value and passes it through updateHeight or updateBirthday, which refresh the labels and send
 * the height times ten plus the birthday to the listener.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.util.DateUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.nvDemo.R;

import java.util.Date;

public class RegisterStep3Fragment extends BaseFragment {
    /**
     * Argument key for the gender int: 2 selects the female image, and any other value selects the
     * male one.
     */
    public static final String RegisterStep3Fragment_Gender = "RegisterStep3Fragment_Gender";
    /**
     * These starting label values match the initial birthday string 1990/01/01.
     */
    private static final int DEFAUTL_YEAR = 1990;
    private static final int DEFAUTL_MONTH = 1;
    private static final int DEFAUTL_DAY = 1;
    /**
     * Height in centimetres, starting at 170; the buttons keep it between 70 and 250 in steps of
     * one.
     */
    private float height = 170f;
    /**
     * The only store of the current date: every date button parses this string again instead of
     * keeping separate year, month and day fields.
     */
    private String birthday = "1990/01/01";
    /**
     * Stays null when the host does not implement the interface, and then no change is reported.
     */
    private OnStep3ChangedListener onStep3ChangedListener;
    Unbinder unbinder;

    @BindView(R.id.setting_height_tv)
    TextView settingHeightTv;
    @BindView(R.id.setting_day)
    TextView settingDay;
    @BindView(R.id.setting_month)
    TextView settingMonth;
    @BindView(R.id.setting_year)
    TextView settingYear;
    @BindView(R.id.gender_iv)
    ImageView genderIv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted silently.
        if (context instanceof OnStep3ChangedListener) {
            onStep3ChangedListener = (OnStep3ChangedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step3_layout, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing key makes getInt return 0, which falls through to the male image.
        int sex = getArguments().getInt(RegisterStep3Fragment_Gender);
        if (sex == 2) {
            genderIv.setImageResource(R.drawable.female_select);
        } else {
            genderIv.setImageResource(R.drawable.male_select);
        }
        // Each label is the number followed by a localized unit string, for example 1990 and then
        // the year text.
        settingYear.setText(String.format("%d%s", DEFAUTL_YEAR, getResources().getString(R.string.year)));
        settingMonth.setText(String.format("%d%s", DEFAUTL_MONTH, getResources().getString(R.string.month)));
        settingDay.setText(String.format("%d%s", DEFAUTL_DAY, getResources().getString(R.string.day)));
        settingHeightTv.setText(height + " cm");
    }


    @OnClick({2131690153, 2131690489, 2131690490, 2131690492, 2131690154, 2131690156, 2131690157, 2131690159,
            2131690160, 2131690162})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens a numeric input prefilled with the birthday without slashes, such as 19900101,
            // with the input range set to exactly eight characters.
            case R.id.setting_birthday_layout:
                MaterialDialog.Builder mb = new MaterialDialog.Builder(getmActivity())
                        .title(R.string.hint_birthday).alwaysCallInputCallback()
                        .inputRange(8, 8).inputType(InputType.TYPE_CLASS_NUMBER)
                        .input(getResources().getString(R.string.hint_birthday), birthday.replaceAll("/", ""), new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                                    }
                                }
                        ).positiveText(R.string.ok).negativeText(R.string.cancel)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The progress indicator is started for either button and
                                // dismissed at the end, after the synchronous check and update.
                                dialog.dismiss();
                                getmActivity().startProgress(R.string.loading);
                                if (DialogAction.POSITIVE == which) {
                                    String tempBirthday = dialog.getInputEditText().getText().toString();
                                    // The digits split as yyyyMMdd: 19850312 gives 1985, 03 and
                                    // 12, which are checked as 1985/03/12.
                                    String year = tempBirthday.substring(0, 4);
                                    String month = tempBirthday.substring(4, 6);
                                    String day = tempBirthday.substring(6, 8);
                                    if (!DateUtil.isValidDate(String.format("%s/%s/%s", year, month, day), "yyyy/MM/dd")) {
                                        ToastUtil.showShortToast(R.string.invalid_birthday);
                                    } else {
                                        // The month goes in zero-based, so 03 becomes 2, the same
                                        // range the month buttons use (0 to 11).
                                        updateBirthday(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                                    }
                                }
                                getmActivity().dismissProgress();
                            }
                        });
                mb.build().show();
                break;
            case R.id.setting_height_add_btn:
                // At 250 a press does nothing; from 170 one press gives 171 and reports 1710.
                if (height + 1 <= 250) {
                    height = height + 1;
                    updateHeight(height);
                }
                break;
            case R.id.setting_height_minus_btn:
                if (height - 1 >= 70) {
                    height = height - 1;
                    updateHeight(height);
                }
                break;
            case R.id.setting_year_add_btn:
                Date yearAddDate = DateUtil.stringToDate(birthday, "yyyy/MM/dd", "1990/01/01");
                // The year may not pass the current year, and the minus case below stops at 1900.
                if (DateUtil.getYear(yearAddDate) + 1 <= DateUtil.getYear(new Date())) {
                    updateBirthday(DateUtil.getYear(yearAddDate) + 1, DateUtil.getMonth(yearAddDate), DateUtil.getDay(yearAddDate));
                }
                break;
            case R.id.setting_year_minus_btn:
                Date yearMinusDate = DateUtil.stringToDate(birthday, "yyyy/MM/dd", "1990/01/01");
                if (DateUtil.getYear(yearMinusDate) - 1 >= 1900) {
                    updateBirthday(DateUtil.getYear(yearMinusDate) - 1, DateUtil.getMonth(yearMinusDate), DateUtil.getDay(yearMinusDate));
                }
                break;
            case R.id.setting_month_add_btn:
                Date monthAddDate = DateUtil.stringToDate(birthday, "yyyy/MM/dd", "1990/01/01");
                // Months are zero-based here, so 11 is the last month and the add button stops
                // there.
                if (DateUtil.getMonth(monthAddDate) + 1 <= 11) {
                    // The day is clamped to the new month's last day: if getLastDayOfMonth gives
                    // 28 for that month, day 31 becomes 28.
                    updateBirthday(DateUtil.getYear(monthAddDate), DateUtil.getMonth(monthAddDate) + 1, Math.min(DateUtil.getDay(monthAddDate), DateUtil.getLastDayOfMonth(DateUtil.getYear(monthAddDate), DateUtil.getMonth(monthAddDate) + 1)));
                }
                break;
            case R.id.setting_month_minus_btn:
                Date monthMinusDate = DateUtil.stringToDate(birthday, "yyyy/MM/dd", "1990/01/01");
                if (DateUtil.getMonth(monthMinusDate) - 1 >= 0) {
                    updateBirthday(DateUtil.getYear(monthMinusDate), DateUtil.getMonth(monthMinusDate) - 1, Math.min(DateUtil.getDay(monthMinusDate), DateUtil.getLastDayOfMonth(DateUtil.getYear(monthMinusDate), DateUtil.getMonth(monthMinusDate) - 1)));
                }
                break;
            case R.id.setting_day_add_btn:
                Date dayAddDate = DateUtil.stringToDate(birthday, "yyyy/MM/dd", "1990/01/01");
                // The day rises only up to the current month's last day and never rolls into the
                // next month.
                if (DateUtil.getDay(dayAddDate) + 1 <= DateUtil.getLastDayOfMonth(DateUtil.getYear(dayAddDate), DateUtil.getMonth(dayAddDate))) {
                    updateBirthday(DateUtil.getYear(dayAddDate), DateUtil.getMonth(dayAddDate), DateUtil.getDay(dayAddDate) + 1);
                }
                break;
            case R.id.setting_day_minus_btn:
                Date dayMinusDate = DateUtil.stringToDate(birthday, "yyyy/MM/dd", "1990/01/01");
                // Day 1 is the lower bound; the minus button never steps back into the previous
                // month.
                if (DateUtil.getDay(dayMinusDate) - 1 >= 1) {
                    updateBirthday(DateUtil.getYear(dayMinusDate), DateUtil.getMonth(dayMinusDate), DateUtil.getDay(dayMinusDate) - 1);
                }
                break;
        }

    }

    private void updateHeight(float h) {
        // Float concatenation prints a decimal, so 171 shows as "171.0 cm".
        settingHeightTv.setText(h + " cm");
        if (null != onStep3ChangedListener) {
            // The height goes out multiplied by ten, so 171 cm is sent as 1710, together with the
            // unchanged birthday.
            onStep3ChangedListener.onStep3Changed(height * 10, birthday);
        }
    }

    private void updateBirthday(int year, int month, int day) {
        // The new string becomes the base for every later button press.
        birthday = DateUtil.getFormatedDay(year, month, day);
        // The year, month and day labels are refreshed only inside this check, so with no listener
        // the stored birthday changes while the labels keep their old text.
        if (null != onStep3ChangedListener) {
            Date date = DateUtil.stringToDate(birthday, "yyyy/MM/dd");
            settingYear.setText(String.format("%d%s", DateUtil.getYear(date), getResources().getString(R.string.year)));
            // One is added back because getMonth is used zero-based throughout.
            settingMonth.setText(String.format("%d%s", DateUtil.getMonth(date) + 1, getResources().getString(R.string.month)));
            settingDay.setText(String.format("%d%s", DateUtil.getDay(date), getResources().getString(R.string.day)));
            onStep3ChangedListener.onStep3Changed(height * 10, birthday);
        }
    }

    /**
     * Implemented by the host activity; h receives the height times ten and b the birthday as
     * yyyy/MM/dd.
     */
    public interface OnStep3ChangedListener {
        void onStep3Changed(float h, String b);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView; a second call would throw.
        unbinder.unbind();
    }
}
