/*
 * Shows a paged list of user log records that changed either the growth value (exp) or the points,
 * and two radio buttons choose which. onStart fetches the first page through DataManager on an IO
 * thread. In that pipeline the flatMap stores the returned Pagination in mPagination, a filter
 * keeps only records whose chosen counter is non-zero, and the resulting list reaches the adapter
 * on the main thread. The Paginate library polls isLoading and hasLoadedAllItems and calls
 * onLoadMore near the list end. Every request subscription goes into mCompositeSubscription, which
 * is cleared in onStop and when the mode switches.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
import com.elvator.enumrate.UserAction;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.response.Pagination;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>Class：ExpPointDetailActivity</p>
 * <br/><p>Discription： 成长值和积分明细</p>
 */
public class ExpPointDetailActivity extends SimpleActivity implements Paginate.Callbacks {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    @BindView(R.id.epd_radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.epd_exp_detail)
    RadioButton mExpRadioBtn;
    @BindView(R.id.epd_point_detail)
    RadioButton mPointRadioBtn;
    @BindView(R.id.epd_details)
    RecyclerView mRecyclerView;

    /**
     * Paginate helper bound to mRecyclerView; setupPagination unbinds any previous one before
     * building a new one.
     */
    private Paginate mPaginate;
    /**
     * Holds in-flight request subscriptions so onStop and a mode switch can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private ExpPointAdapter mAdapter;
    /**
     * Paging info from the latest response; while it is null, hasLoadedAllItems reports true.
     */
    private Pagination mPagination = null;
    /**
     * Set true when a request starts and reset on completion or error; Paginate reads it so it
     * does not call onLoadMore again while a request is pending.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exp_point_detail);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_exp_point_detail);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // Must exist before onStart runs, because onStart adds the first request to it.
        mCompositeSubscription = new CompositeSubscription();
        // Creates the adapter, so it must run before any click handler or load pipeline touches
        // mAdapter.
        setupPagination();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen after onStop has cancelled requests
        // refetches the first page.
        loadExpPointRecords();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribes pending requests so their results are not delivered after the screen has
        // stopped.
        mCompositeSubscription.clear();
    }

    @OnClick({R.id.epd_exp_detail, R.id.epd_point_detail})
    public void OnClick(View view) {
        // setDisplayPoint returns true only when the mode really changes, so tapping the
        // already-selected button does nothing; on a change, pending requests are dropped and the
        // first page is refetched under the new filter.
        if (mAdapter.setDisplayPoint(view.getId() == R.id.epd_point_detail)) {
            mCompositeSubscription.clear();
            loadExpPointRecords();
        }
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onLoadMore() {
        loadMoreExpPointRecords();
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return mPagination == null || !mPagination.isHasNext();
    }

    /**
     * Requests the first page; the flatMap and filter run on the IO thread, and only the observer
     * callbacks run on the main thread.
     */
    private void loadExpPointRecords() {
        isLoading = true;
        Subscription subscription = DataManager.getInstance().loadExpPointRecords()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog>, Observable<UserLog>>() {
                    @Override
                    public Observable<UserLog> call(com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog> userLogPaginate) {
                        // Stored before the items are emitted, so hasLoadedAllItems already
                        // reflects this page when the list reaches the UI.
                        mPagination = userLogPaginate.getPagination();
                        return Observable.from(userLogPaginate.getItems());
                    }
                })
                .filter(new Func1<UserLog, Boolean>() {
                    @Override
                    public Boolean call(UserLog userLog) {
                        // In point mode a record is kept when its points change is non-zero, and
                        // in exp mode when its exp change is non-zero; for example, a record with
                        // exp 5 and points 0 appears only in exp mode.
                        return mAdapter.getDisplayPoint() ? userLog.getPoints() != 0 : userLog.getExp() != 0;
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserLog>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A DmException supplies its message through getErrMsg; any other error
                        // falls back to getMessage.
                        String errMsg = (e instanceof DmException) ? ((DmException) e).getErrMsg() : e.getMessage();
                        ToastUtils.error(ExpPointDetailActivity.this, errMsg);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(List<UserLog> userLogs) {
                        // Replaces all rows with the filtered page.
                        mAdapter.replaceData(userLogs);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Same pipeline as loadExpPointRecords, but it asks DataManager for the following page;
     * Paginate triggers it through onLoadMore.
     */
    private void loadMoreExpPointRecords() {
        isLoading = true;
        Subscription subscription = DataManager.getInstance().loadMoreExpPointRecords()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog>, Observable<UserLog>>() {
                    @Override
                    public Observable<UserLog> call(com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog> userLogPaginate) {
                        mPagination = userLogPaginate.getPagination();
                        return Observable.from(userLogPaginate.getItems());
                    }
                })
                .filter(new Func1<UserLog, Boolean>() {
                    @Override
                    public Boolean call(UserLog userLog) {
                        return mAdapter.getDisplayPoint() ? userLog.getPoints() != 0 : userLog.getExp() != 0;
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserLog>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg = (e instanceof DmException) ? ((DmException) e).getErrMsg() : e.getMessage();
                        ToastUtils.error(ExpPointDetailActivity.this, errMsg);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(List<UserLog> userLogs) {
                        mAdapter.replaceData(userLogs);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void setupPagination() {
        // Detaches any earlier Paginate before a new one is attached to the same RecyclerView.
        if (mPaginate != null) {
            mPaginate.unbind();
        }
        mAdapter = new ExpPointAdapter();
        // Starts with no load pending so Paginate is free to request more.
        isLoading = false;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // onLoadMore is triggered 2 items from the end of the list, and while a load is pending a
        // row from LoadingHintCreator is appended.
        mPaginate = Paginate.with(mRecyclerView, this)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new LoadingHintCreator())
                .build();
    }

    /**
     * Supplies the loading row that Paginate shows at the bottom of the list, inflated from
     * item_loading_hint.
     */
    private class LoadingHintCreator implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_loading_hint, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.mTextView.setText("加载中...");
        }
    }

    /**
     * Holder for the loading row's single text view.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView mTextView;

        public VH(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.loading_hint_tv);
        }
    }

    /**
     * Owns the displayed records and the exp/points mode flag; the activity's filter lambdas also
     * read this flag.
     */
    static class ExpPointAdapter extends RecyclerView.Adapter<ExpPointAdapter.ExpPointVH> {

        private final List<UserLog> mUserLogs = new ArrayList<>();
        // 默认显示成长值变化情况
        private boolean isDisplayPoint = false;

        /**
         * Clears the list, copies the new records and redraws every row, so an empty list empties
         * the screen.
         */
        public void replaceData(List<UserLog> userLogs) {
            mUserLogs.clear();
            mUserLogs.addAll(userLogs);
            notifyDataSetChanged();
        }

        public boolean getDisplayPoint() {
            return isDisplayPoint;
        }

        /**
         * Reports whether the flag changed, which lets the caller skip a reload when it did not.
         */
        public boolean setDisplayPoint(boolean point) {
            if (isDisplayPoint != point) {
                isDisplayPoint = point;
                return true;
            }
            return false;
        }

        @Override
        public ExpPointVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_3_textview, parent, false);
            return new ExpPointVH(root);
        }

        /**
         * Builds the row title from the record's action. Five actions get a special title only
         * when the record is the first of its kind, and TOOL uses the tool's description. Any case
         * still empty falls back to the action's own description, and a null action gives an empty
         * title.
         */
        private String getDisplayTitle(UserLog userLog) {
            String display = "";
            UserAction userAction = userLog.getAction();
            boolean isFirst = userLog.isFirst();
            if (userAction != null) {
                switch (userAction) {
                    case DAYSIGN:
                        if (isFirst) {
                            display = "首次注册签到";
                        }
                        break;
                    case INFO:
                        if (isFirst) {
                            display = "完善资料";
                        }
                        break;
                    case BIND:
                        if (isFirst) {
                            display = "首次绑定手机";
                        }
                        break;
                    case INVITE:
                        if (isFirst) {
                            display = "首次邀请好友";
                        }
                        break;
                    case POSTTOPIC:
                        if (isFirst) {
                            display = "首次发帖";
                        }
                        break;
                    case TOOL:
                        display = userLog.getTool().getDescription();
                        break;
                }
                if (TextUtils.isEmpty(display)) {
                    display = userAction.getDescription();
                }
            }
            return display;
        }

        @Override
        public void onBindViewHolder(ExpPointVH holder, int position) {
            UserLog userLog = mUserLogs.get(position);
            if (userLog != null) {
                String title = getDisplayTitle(userLog);
                String timestamp = ToolUtil.formatTime(userLog.getCdate());
                String desc;
                // Shows the counter that matches the mode. A positive value gets a plus sign;
                // otherwise the title's 奖励 becomes 扣除. For example, points 10 gives "+10 积分",
                // while points -3 gives "-3 积分".
                if (isDisplayPoint) {
                    int added = userLog.getPoints();
                    if (added > 0) {
                        desc = "+" + String.valueOf(added) + " 积分";
                    } else {
                        title = title.replace("奖励", "扣除");
                        desc = String.valueOf(added) + " 积分";
                    }
                } else {
                    int added = userLog.getExp();
                    if (added > 0) {
                        desc = "+" + String.valueOf(added) + " 成长值";
                    } else {
                        title = title.replace("奖励", "扣除");
                        desc = String.valueOf(added) + " 成长值";
                    }
                }

                holder.mTitle.setText(title);
                holder.mTimestamp.setText(timestamp);
                holder.mDesc.setText(desc);
                // 增加播报
                String replace = desc.replace("+", "加");
                replace = replace.replace("-", "减");
                holder.mDesc.setContentDescription(replace);
            }
        }

        @Override
        public int getItemCount() {
            return mUserLogs.size();
        }

        /**
         * Holder for the three text views of item_3_textview: title at top left, time at bottom
         * left, and the change amount on the right.
         */
        static class ExpPointVH extends RecyclerView.ViewHolder {

            final TextView mTitle;
            final TextView mTimestamp;
            final TextView mDesc;

            public ExpPointVH(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.item_top_left_tv);
                mTimestamp = itemView.findViewById(R.id.item_bottom_left_tv);
                mDesc = itemView.findViewById(R.id.item_right_tv);
            }
        }
    }
}
