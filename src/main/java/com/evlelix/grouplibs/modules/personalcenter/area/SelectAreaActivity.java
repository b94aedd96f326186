/*
 * Lets the user pick a province and, where it has cities, a city, then returns both names to the
 * caller as result extras. The province list loads in onCreate and appears in an AreaFragment.
 * Picking a municipality or special region finishes at once; any other province loads its cities
 * into a second fragment on the back stack. Each fragment reports its level through onResume(int),
 * which sets mStackLevel, so areaSelected knows whether a pick is a province or a city, and
 * relabels the save button. Requests are held in mCompositeSubscription, cleared in onPause and
 * reissued in onResume while the loading view is still shown.
 */
package com.evlelix.grouplibs.modules.personalcenter.area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.Arrays;

public class SelectAreaActivity extends SimpleActivity implements SelectAreaCallback {

    /**
     * Result extra keys: KEY_PROVINCE holds the province name, and KEY_CITY holds the city name or
     * an empty string when there is no city step.
     */
    public static final String KEY_PROVINCE = "Province";

    public static final String KEY_CITY = "City";

    /**
     * Level ids passed to AreaFragment and reported back through onResume(int); ID_NONE matches
     * the initial mStackLevel, so the first reported level always counts as a change.
     */
    private static final int ID_NONE = 0;
    private static final int ID_PROVINCE = 1;
    private static final int ID_CITY = 2;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.loading_view)
    RelativeLayout mLoadingView;
    @BindView(R.id.save)
    Button mSaveBtn;

    /**
     * Level of the fragment that last resumed; it decides how areaSelected treats a pick.
     */
    private int mStackLevel = 0;
    /**
     * Filled by the province request's onNext and read by its onCompleted, which builds the
     * province fragment from it.
     */
    private AreaItem[] mProvinces = null;
    private AreaItem[] mCities = null;
    /**
     * Kept from the province step so that the city step can return both names.
     */
    private AreaItem mProvinceSelected = null;

    /**
     * Created as a field initializer, so it exists before onCreate issues the first request.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_select_area);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        getProvinces();
    }

    @OnClick({R.id.common_toolbar_icon, R.id.cancel})
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick(R.id.save)
    public void onSaveBtnClicked() {
        FragmentManager fm = getSupportFragmentManager();
        // Saving submits the visible fragment's current selection exactly as a list tap would;
        // before any fragment is shown, nothing happens.
        AreaFragment fragment = (AreaFragment) fm.findFragmentById(R.id.frag_container);
        if (fragment != null) {
            areaSelected(fragment.getSelectedItem());
        }
    }

    private void getProvinces() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        Subscription subscription = AddressManager.getInstance().getProvinces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AreaItem[]>() {
                    @Override
                    public void onCompleted() {
                        mContentView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // The fragment is built only once the stream completes, from the array
                        // that onNext stored; replace without a back-stack entry means that
                        // pressing back on the province list leaves the activity.
                        AreaFragment province = AreaFragment.newInstance(ID_PROVINCE, mProvinces);
                        ft.replace(R.id.frag_container, province).commit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the content view is shown again with no fragment added, and
                        // the error message is toasted.
                        mContentView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        ToastUtils.error(SelectAreaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(AreaItem[] areaItems) {
                        mProvinces = areaItems;
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    private void getCities(AreaItem province) {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        Subscription subscription = AddressManager.getInstance().getCities(province)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AreaItem[]>() {
                    @Override
                    public void onCompleted() {
                        mContentView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the province request, a failure here leaves the loading view
                        // showing and the content hidden.
                        ToastUtils.error(SelectAreaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(AreaItem[] areaItems) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        AreaFragment city = AreaFragment.newInstance(ID_CITY, areaItems);
                        // Added to the back stack, so back returns to the province list, whose
                        // fragment resumes and resets mStackLevel to ID_PROVINCE.
                        ft.replace(R.id.frag_container, city).addToBackStack(null).commit();
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void areaSelected(AreaItem areaItem) {
        // Example: at ID_PROVINCE an ordinary province leads to getCities; at ID_CITY the activity
        // finishes with both names; at ID_NONE a pick does nothing.
        if (mStackLevel == ID_PROVINCE) {
            mProvinceSelected = areaItem;

            if (mProvinceSelected.isMunicipality() || mProvinceSelected.isSpecialRegion()) {
                // Municipalities and special regions have no city list.
                Intent intent = new Intent();
                intent.putExtra(KEY_PROVINCE, mProvinceSelected.getName());
                intent.putExtra(KEY_CITY, "");
                // The caller receives RESULT_OK with the two name extras, and finish closes the
                // picker.
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            getCities(mProvinceSelected);
        } else if (mStackLevel == ID_CITY) {
            Intent intent = new Intent();
            intent.putExtra(KEY_PROVINCE, mProvinceSelected.getName());
            intent.putExtra(KEY_CITY, areaItem.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onResume(int which) {
        // Relabels only on a level change. On the first resume of the province list, the
        // fragment's selection is its first item, so the label depends on whether that item has a
        // city list.
        if (mStackLevel != which) {
            mStackLevel = which;
            String label = "保存";
            AreaFragment fragment = (AreaFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frag_container);
            AreaItem current = fragment != null ? fragment.getSelectedItem() : null;
            if (mStackLevel == ID_PROVINCE
                    && current != null
                    && !current.isMunicipality()
                    && !current.isSpecialRegion()) {
                // A province with a city list continues to the city step
                label = "保存继续";
            }
            mSaveBtn.setText(label);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A request cleared in onPause is issued again while the loading view is still up.
        if (mLoadingView.getVisibility() == View.VISIBLE
                && !mCompositeSubscription.hasSubscriptions()) {
            // No fragment yet means the province list never arrived; otherwise cities are
            // requested again for the stored province.
            if (getSupportFragmentManager().findFragmentById(R.id.frag_container) == null) {
                getProvinces();
            } else {
                getCities(mProvinceSelected);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing drops the results of any request still in flight; the loading view stays
        // visible, which is what onResume checks before reissuing.
        mCompositeSubscription.clear();
    }

    public static class AreaFragment extends Fragment {

        /**
         * Level id from the arguments, reported to the activity on each resume.
         */
        private int mWhich;

        private AreaItem[] mItems;

        /**
         * The hosting activity, cast in onAttach; both list taps and resumes report through it.
         */
        private SelectAreaCallback mCallback;

        /**
         * Starts as the first item once the view is built and is updated on every tap before the
         * callback runs.
         */
        private AreaItem mSelectedItem;

        public static AreaFragment newInstance(int which, AreaItem[] areaItems) {
            AreaFragment fragment = new AreaFragment();
            Bundle args = new Bundle();
            args.putInt("which", which);
            // Items travel as a Parcelable array in the arguments, so the fragment can rebuild its
            // list when it is recreated.
            args.putParcelableArray("areas", areaItems);
            fragment.setArguments(args);
            return fragment;
        }

        public AreaItem getSelectedItem() {
            return mSelectedItem;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // This makes sure that the container activity has implemented
            // the callback interface. If not, it throws an exception.
            mCallback = (SelectAreaCallback) context;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            mWhich = args.getInt("which");
            Parcelable[] parcelables = args.getParcelableArray("areas");
            // getParcelableArray returns Parcelable[], so copyOf with AreaItem[].class builds a
            // correctly typed array; an element of another type throws ArrayStoreException.
            mItems = Arrays.copyOf(parcelables, parcelables.length, AreaItem[].class);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_area, container, false);
            String[] display = getDisplaysByAreaItems(mItems);
            ListView lv = v.findViewById(R.id.area_list_view);
            lv.setAdapter(new ArrayAdapter<>(getContext(),
                    R.layout.number_select_item,
                    display));
            // The first item starts selected, so the list must not be empty.
            lv.setSelection(0);
            mSelectedItem = mItems[0];
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // position indexes mItems directly, because the display strings were built in
                    // the same order.
                    mSelectedItem = mItems[position];
                    mCallback.areaSelected(mSelectedItem);
                }
            });
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs each time this fragment resumes, including when the province list returns from
            // the back stack.
            mCallback.onResume(mWhich);
        }

        /**
         * Example: items named "A" and "B" give the display array {"A", "B"}, one entry per item
         * in order.
         */
        private String[] getDisplaysByAreaItems(AreaItem[] areaItems) {
            String[] displays = new String[areaItems.length];
            for (int i = 0; i < areaItems.length; i++) {
                displays[i] = areaItems[i].getName();
            }
            return displays;
        }
    }
}
