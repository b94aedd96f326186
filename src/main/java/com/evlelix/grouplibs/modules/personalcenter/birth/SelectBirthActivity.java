/*
 * Walks the user through picking a birth date in three lists, year, month, then day, shown one at
 * a time in a single container, while a Calendar holds the date built so far, starting from the
 * Date passed under KEY_BIRTH_DATE or from now. A tap or the save button goes through selected(),
 * which writes that field and pushes the next list onto the back stack, or at the day level
 * returns the Date and finishes. Each list's onResume reports its level, so mStackLevel follows
 * back-stack pops and drives both the fragment casts and the save button's label.
 */
package com.evlelix.grouplibs.modules.personalcenter.birth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择出生日期活动
 */
public class SelectBirthActivity extends SimpleActivity implements SelectBirthCallback {

    /**
     * Extra key for the starting date passed in and for the picked date returned; the value is a
     * java.util.Date.
     */
    public static final String KEY_BIRTH_DATE = "BirthDate";
    private static final String KEY_CUR_ID = "CurId";
    private static final String KEY_SELECTED = "Selected";
    /**
     * Picker levels: 1 to 3 name the list on screen, and ID_NONE holds only before onCreate sets a
     * level.
     */
    private static final int ID_NONE = 0, ID_YEAR = 1, ID_MONTH = 2, ID_DAY = 3;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.sel_birth_save_btn)
    Button mSaveBtn;
    /**
     * Level of the list on screen; the casts in saveSelected and the branch in selected rely on it
     * matching the container's fragment.
     */
    int mStackLevel = ID_NONE;
    /**
     * Date built so far; only fields already chosen carry meaning until the day level returns it.
     */
    private Calendar mSelected = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_birth);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without the extra, mSelected stays at the current time, which YearFragment sees as a
        // date on today and replaces with its default year.
        Date date = (Date) intent.getSerializableExtra(KEY_BIRTH_DATE);
        if (date != null) {
            mSelected.setTime(date);
        }


        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_select_birth);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        FragmentManager fm = getSupportFragmentManager();
        // On recreation the FragmentManager restores the fragments itself, so adding YearFragment
        // again would give a duplicate. Only the level and the selection are read back.
        if (savedInstanceState == null) {
            mStackLevel = ID_YEAR;
            FragmentTransaction ft = fm.beginTransaction();
            YearFragment yearFragment = YearFragment.newInstance(mSelected);
            // No back-stack entry here, so back from the year list finishes the activity rather
            // than leaving the container empty.
            ft.replace(R.id.frag_container, yearFragment).commit();
        } else {
            mStackLevel = savedInstanceState.getInt(KEY_CUR_ID);
            // The working date comes back from onSaveInstanceState; each restored fragment reads
            // its own date from its arguments instead.
            mSelected = (Calendar) savedInstanceState.getSerializable(KEY_SELECTED);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_CUR_ID, mStackLevel);
        outState.putSerializable(KEY_SELECTED, mSelected);
    }

    /**
     * Both act as system back: the month or day list pops one level, the year list closes without
     * setting a result.
     */
    @OnClick({R.id.common_toolbar_icon, R.id.sel_birth_cancel_btn})
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick(R.id.sel_birth_save_btn)
    public void saveSelected() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frag_container);
        if (fragment != null) {
            int selected = 1;
            switch (mStackLevel) {
                case ID_YEAR:
                    selected = ((YearFragment) fragment).getSelectedYear();
                    selected(selected);
                    break;
                case ID_MONTH:
                    selected = ((MonthFragment) fragment).getSelectedMonth();
                    selected(selected);
                    break;
                case ID_DAY:
                    selected = ((DayFragment) fragment).getSelectedDay();
                    selected(selected);
                    break;
            }
        }
    }

    @Override
    public void selected(int value) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frag_container);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            switch (mStackLevel) {
                case ID_YEAR:
                    mSelected.set(Calendar.YEAR, value);
                    MonthFragment monthFragment = MonthFragment.newInstance(mSelected);
                    // Pushed onto the back stack so back returns to the year list, whose onResume
                    // resets mStackLevel to ID_YEAR.
                    ft.replace(R.id.frag_container, monthFragment).addToBackStack(null).commit();
                    break;
                case ID_MONTH:
                    // value is the zero-based Calendar.MONTH index, the same as the month list
                    // position.
                    setMonthKeepingDay(mSelected, value);
                    DayFragment day = DayFragment.newInstance(mSelected);
                    ft.replace(R.id.frag_container, day).addToBackStack(null).commit();
                    break;
                case ID_DAY:
                    // Day is the last level: the finished date goes back with RESULT_OK under
                    // KEY_BIRTH_DATE.
                    mSelected.set(Calendar.DAY_OF_MONTH, value);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_BIRTH_DATE, mSelected.getTime());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onResume(int id) {
        mStackLevel = id;
        // Only at the day level does save finish the activity, so only there the label is the
        // plain save text.
        if (id == ID_DAY) {
            mSaveBtn.setText("保存");
        } else {
            mSaveBtn.setText("保存继续");
        }
    }

    /**
     * Sets the month but keeps the day of month, clamped to the new month's length: the 31st moved
     * to a 30-day month becomes the 30th.
     */
    private static void setMonthKeepingDay(Calendar calendar, int month) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Going to day 1 first keeps the lenient Calendar from rolling over: the 31st set into a
        // 30-day month would become the next month's 1st, and getActualMaximum would measure that
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH,
                Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 年份的选择界面
     */
    public static class YearFragment extends Fragment {

        private static final int MIN_YEAR = 1900;
        private ListView mYearList;
        private String[] mYearArray;
        private Calendar mSelected;
        private SelectBirthCallback mCallback;

        /**
         * Used by the framework on recreation; newInstance is how the 'date' argument is first
         * supplied.
         */
        public YearFragment() {
        }

        public static YearFragment newInstance(Calendar calendar) {
            YearFragment fragment = new YearFragment();
            Bundle args = new Bundle();
            args.putSerializable("date", calendar);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The default or last tapped year; saveSelected reads it when save is pressed without a
         * tap.
         */
        public int getSelectedYear() {
            return mSelected.get(Calendar.YEAR);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host must implement SelectBirthCallback or this cast throws ClassCastException;
            // the month and day lists require the same.
            mCallback = (SelectBirthCallback) context;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            assert args != null;
            mSelected = (Calendar) args.getSerializable("date");

            initData();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_year, container, false);
            mYearList = v.findViewById(R.id.year_list_view);
            mYearList.setAdapter(new ArrayAdapter<String>(getContext(),
                    R.layout.number_select_item,
                    mYearArray));
            mYearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is MIN_YEAR, so position 80 is 1980.
                    int selectValue = i + MIN_YEAR;
                    mSelected.set(Calendar.YEAR, selectValue);
                    mCallback.selected(selectValue);
                }
            });
            mYearList.setSelection(mSelected.get(Calendar.YEAR) - MIN_YEAR);
            mYearList.requestFocus();
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();
            mCallback.onResume(ID_YEAR);
        }

        private void initData() {
            Calendar current = Calendar.getInstance();
            // One entry per year from MIN_YEAR through the current year inclusive, hence the + 1.
            long yearCount = current.get(Calendar.YEAR) - MIN_YEAR + 1;
            mYearArray = new String[(int) yearCount];
            for (int i = 0; i < yearCount; i++) {
                mYearArray[i] = MIN_YEAR + i + "年";
            }

            // 默认增加当前日期和选择日期相同时的处理
            if (mSelected.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && mSelected.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                // A date on today's calendar day is taken as no real birth date, so the year moves
                // to 1980 and the list opens there.
                mSelected.set(Calendar.YEAR, 1980);
            }
        }
    }

    /**
     * 月份的选择界面
     */
    public static class MonthFragment extends Fragment {

        private ListView mMonthList;
        private Calendar mSelected;
        private String mMonthArray[];
        private SelectBirthCallback mCallback;

        public MonthFragment() {
        }

        public static MonthFragment newInstance(Calendar calendar) {
            MonthFragment fragment = new MonthFragment();
            Bundle args = new Bundle();
            args.putSerializable("date", calendar);
            fragment.setArguments(args);
            return fragment;
        }

        public int getSelectedMonth() {
            return mSelected.get(Calendar.MONTH);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            assert args != null;
            mSelected = (Calendar) args.getSerializable("date");

            initData();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_month, container, false);
            mMonthList = v.findViewById(R.id.month_list_view);
            mMonthList.setAdapter(new ArrayAdapter<>(getContext(),
                    R.layout.number_select_item, mMonthArray));
            // Position equals the zero-based month, so the held month can be scrolled to directly.
            mMonthList.setSelection(mSelected.get(Calendar.MONTH));
            mMonthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Updates this list's own date and then tells the host, which applies the same
                    // change to its working date.
                    setMonthKeepingDay(mSelected, i);
                    mCallback.selected(i);
                }
            });
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();

            mCallback.onResume(ID_MONTH);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            mCallback = (SelectBirthCallback) context;
        }

        private void initData() {
            Calendar today = Calendar.getInstance();
            int monthNum = 12;
            // In the current year only months up to now are listed: with today in month index 4,
            // monthNum is 5.
            if (mSelected.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                monthNum = today.get(Calendar.MONTH) + 1;
            }
            mMonthArray = new String[monthNum];
            for (int i = 0; i < monthNum; i++) {
                mMonthArray[i] = (i + 1) + "月";
            }

            // One-based to compare with the count: a held month index 7 gives 8 > 5, so it moves
            // to index 4 with its day clamped.
            int curMonth = mSelected.get(Calendar.MONTH) + 1;
            // 所选月份超出可选范围时，改为最后一个可选月份
            if (curMonth > monthNum) {
                setMonthKeepingDay(mSelected, monthNum - 1);
            }
        }
    }

    /**
     * 选择日期的界面
     */
    public static class DayFragment extends Fragment {

        private ListView mDayList;
        private Calendar mSelected;
        private String[] mDayArray;
        private SelectBirthCallback mCallback;

        public DayFragment() {
        }

        public static DayFragment newInstance(Calendar calendar) {
            DayFragment fragment = new DayFragment();
            Bundle args = new Bundle();
            args.putSerializable("date", calendar);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * One-based day of month; its list position is this minus one.
         */
        public int getSelectedDay() {
            return mSelected.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            assert args != null;
            mSelected = (Calendar) args.getSerializable("date");
            initData();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_day, container, false);
            mDayList = v.findViewById(R.id.day_list_view);
            mDayList.setAdapter(new ArrayAdapter<>(getContext(),
                    R.layout.number_select_item, mDayArray));
            // 列表下标从0开始，对应第1日
            mDayList.setSelection(mSelected.get(Calendar.DAY_OF_MONTH) - 1);
            mDayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions are zero-based, so the day is i + 1.
                    mSelected.set(Calendar.DAY_OF_MONTH, i + 1);
                    mCallback.selected(i + 1);
                }
            });
            return v;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            mCallback = (SelectBirthCallback) context;
        }

        @Override
        public void onResume() {
            super.onResume();

            mCallback.onResume(ID_DAY);
        }

        private void initData() {
            // Starts from the selected month's actual length, so a leap-year February lists 29
            // days.
            int maxDay = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
            Calendar today = Calendar.getInstance();
            boolean isThisMonth = false, isThisYear = (mSelected.get(Calendar.YEAR) == today.get(Calendar.YEAR));
            if (isThisYear) {
                isThisMonth = mSelected.get(Calendar.MONTH) == today.get(Calendar.MONTH);
            }
            // In today's year and month, later days are dropped: with today the 15th, maxDay is 15
            // and a held 20th is pulled back to it.
            if (isThisMonth) {
                maxDay = today.get(Calendar.DAY_OF_MONTH);
                if (mSelected.get(Calendar.DAY_OF_MONTH) > maxDay) {
                    mSelected.set(Calendar.DAY_OF_MONTH, maxDay);
                }
            }

            mDayArray = new String[maxDay];
            for (int i = 0; i < maxDay; i++) {
                mDayArray[i] = (i + 1) + "日";
            }
        }
    }
}
