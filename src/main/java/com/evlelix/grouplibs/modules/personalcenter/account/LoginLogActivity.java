/*
 * Shows the user's login records in a paged RecyclerView list. onCreate binds the views, sets up
 * the toolbar and calls setupPagination, which builds the adapter and attaches the Paginate
 * helper. onStart fetches the first page, and Paginate calls onLoadMore for further pages as the
 * list nears its end. Both fetches run on the io scheduler and deliver on the main thread. Each
 * stores the returned Pagination and replaces the adapter's contents, while isLoading and
 * mPagination answer Paginate's isLoading and hasLoadedAllItems queries. Every request is held in
 * mCompositeSubscription and cleared in onStop.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.DmException;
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

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginLogActivity extends SimpleActivity implements Paginate.Callbacks {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.login_log)
    RecyclerView mRecyclerView;

    /**
     * Paginate helper bound to mRecyclerView; kept so that a later setupPagination call can unbind
     * the old helper before building a new one.
     */
    private Paginate mPaginate;
    /**
     * True from the start of a fetch until its onCompleted or onError; Paginate reads it through
     * isLoading() and does not start another load while it is set.
     */
    private boolean isLoading;
    /**
     * Paging state of the last response; it stays null until the first page arrives, which makes
     * hasLoadedAllItems report true, so no further load is triggered before then.
     */
    private Pagination mPagination = null;
    private LoginLogAdapter mAdapter;
    /**
     * Both load methods add to this container; clear() in onStop unsubscribes pending requests but
     * leaves the container usable for the next onStart.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_log);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_login_log);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        mCompositeSubscription = new CompositeSubscription();
        setupPagination();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen fetches the first page again and
        // replaces whatever the list held.
        loadLoginRecords();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops late results from reaching the adapter while the activity is
        // stopped; clear() rather than unsubscribe() keeps the container reusable.
        mCompositeSubscription.clear();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onLoadMore() {
        loadMoreLoginRecords();
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // Example: with no response yet, mPagination is null and this returns true; after a page
        // whose pagination reports isHasNext true, it returns false and lets Paginate call
        // onLoadMore.
        return mPagination == null || !mPagination.isHasNext();
    }

    private void loadLoginRecords() {
        // Set before subscribing, so a Paginate check made during the request sees a load in
        // progress.
        isLoading = true;
        Subscription subscription = DataManager.getInstance().loadLoginRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A DmException supplies its own text through getErrMsg; any other error
                        // falls back to getMessage, which may be null.
                        String errMsg;
                        if (e instanceof DmException) {
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(LoginLogActivity.this, errMsg);
                        // Reset here as well as in onCompleted, because a stream ends with only
                        // one of the two terminal events.
                        isLoading = false;
                    }

                    @Override
                    public void onNext(com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog> userLogPaginate) {
                        // Stored before the adapter update, so hasLoadedAllItems reflects this
                        // page when Paginate checks again.
                        mPagination = userLogPaginate.getPagination();
                        // Swaps the adapter's whole list for this response's items.
                        mAdapter.replaceData(userLogPaginate.getItems());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void loadMoreLoginRecords() {
        isLoading = true;
        // Same flow as loadLoginRecords, but the request comes from
        // DataManager.loadMoreLoginRecords.
        Subscription subscription = DataManager.getInstance().loadMoreLoginRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        if (e instanceof DmException) {
                            errMsg = ((DmException) e).getErrMsg();
                        } else {
                            errMsg = e.getMessage();
                        }
                        ToastUtils.error(LoginLogActivity.this, errMsg);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(com.evlelix.grouplibs.modules.personalcenter.data.Paginate<UserLog> userLogPaginate) {
                        mPagination = userLogPaginate.getPagination();
                        // As in the first load, the list afterwards holds exactly this response's
                        // items.
                        mAdapter.replaceData(userLogPaginate.getItems());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Builds a fresh adapter and Paginate helper; unbinding an earlier helper first keeps two
     * helpers from watching the same RecyclerView.
     */
    private void setupPagination() {
        if (mPaginate != null) {
            mPaginate.unbind();
        }
        mAdapter = new LoginLogAdapter();
        isLoading = false;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // A threshold of 2 makes Paginate ask for more when the list is within two items of its
        // end; addLoadingListItem(true) adds a footer row, built by LoadingHintCreator, while
        // isLoading returns true.
        mPaginate = Paginate.with(mRecyclerView, this)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new LoadingHintCreator())
                .build();
    }

    /**
     * Builds the footer row that Paginate shows during a load: it inflates item_loading_hint and
     * puts fixed text into its loading_hint_tv.
     */
    static class LoadingHintCreator implements LoadingListItemCreator{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_loading_hint,
                    parent, false);
            return new LoadingHintCreator.VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder here returns only VH instances.
            LoadingHintCreator.VH vh = (LoadingHintCreator.VH) holder;
            vh.mTextView.setText("加载中...");
        }

        static class VH extends RecyclerView.ViewHolder{
            TextView mTextView;

            public VH(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.loading_hint_tv);
            }
        }
    }

    /**
     * Adapter over a list it owns; each row shows a fixed title, a line built from the log's data
     * and location fields, and a formatted time.
     */
    static class LoginLogAdapter extends RecyclerView.Adapter<LoginLogAdapter.LoginLogVH> {

        /**
         * Final and owned by the adapter; replaceData copies incoming items into it, so later
         * changes to the caller's list do not alter the rows.
         */
        final List<UserLog> mUserLogs = new ArrayList<>();

        public void replaceData(List<UserLog> userLogs) {
            mUserLogs.clear();
            mUserLogs.addAll(userLogs);
            // A full refresh, since the whole list may have changed.
            notifyDataSetChanged();
        }

        @Override
        public LoginLogVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_3_textview, parent, false);
            return new LoginLogVH(root);
        }

        @Override
        public void onBindViewHolder(LoginLogVH holder, int position) {
            UserLog userLog = mUserLogs.get(position);
            // Null entries are skipped, so a recycled holder bound at such a position keeps the
            // text it last showed.
            if (userLog != null) {
                // Example: data "X", province "P" and city "C" give "X PC"; a null province turns
                // into the text "null" here and is stripped by the replace below.
                String desc = userLog.getData() + " " + userLog.getProvince();
                String city = userLog.getCity();
                if(!TextUtils.isEmpty(city)){
                    desc += city;
                }
                String timestamp = ToolUtil.formatTime(userLog.getCdate());
                holder.mTitle.setText("用户登录");
                // Removes every occurrence of "null" from the joined text, so null parts show as
                // empty.
                holder.mDesc.setText(desc.replace("null",""));
                holder.mTimestamp.setText(timestamp);
            }
        }

        @Override
        public int getItemCount() {
            return mUserLogs.size();
        }

        static class LoginLogVH extends RecyclerView.ViewHolder {

            final TextView mTitle;
            final TextView mDesc;
            final TextView mTimestamp;

            public LoginLogVH(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.item_top_left_tv);
                mDesc = itemView.findViewById(R.id.item_bottom_left_tv);
                mTimestamp = itemView.findViewById(R.id.item_right_tv);
                // The time column gets the titleBlack color once, when the holder is created, and
                // keeps it across every bind.
                int color = itemView.getResources().getColor(R.color.titleBlack);
                mTimestamp.setTextColor(color);
            }
        }
    }
}
