/*
 * Drives the pull-to-refresh and push-to-load-more cycle of a paged list. It sets up the header
 * and footer views, tracks whether a refresh or a load-more is in progress, and counts the next
 * page to request. A subclass implements requestData and passes each result to setMessageList,
 * which appends to listData, advances page on success, ends the in-progress states and shows
 * dialogLoading when nothing has loaded. The adapter's own list is then synced from listData
 * through getNotifyDataSetChangeList, and onDeleteBackRefresh patches the list after a post is
 * deleted. setHeaderView and setFooterView must run before the refresh and load-more callbacks,
 * because those callbacks use the views these methods create.
 */
package com.ralranix.ieye.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.mm.response.QueryResponse;
import com.ralranix.nvDemo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BBSFragmentHelper {
    private boolean isRefresh, isLoadMore;     //当前是否正在刷新加载中

    private Activity activity;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout dialogLoading;
    public ListView mlistView;
    private ProgressBar progressBar, footerProgressBar;
    protected ImageView imageView;
    private ImageView footerImageView;
    protected TextView textView;
    private TextView footerTextView;
    public int page = 1; //当前要加载的页数
    public int delete_post_position = -1;    //需要删除的post在列表中的位置。
    /**
     * Holds the last page response. onLoadMore reads its page info to decide whether another page
     * exists, so setMessageList must have set it before the first load-more.
     */
    protected QueryResponse qUeryResponse;
    /**
     * Collects every loaded page. It is cleared when page 1 loads or when a request ends with no
     * data at all.
     */
    public List listData = new ArrayList();

    public BBSFragmentHelper(Activity activity, SuperSwipeRefreshLayout swipeRefreshLayout, RelativeLayout dialogLoading) {
        this.activity = activity;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.dialogLoading = dialogLoading;
    }

    public void setFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) (footerView.findViewById(R.id.footer_image_view));
        footerTextView = footerView.findViewById(R.id.footer_text_view);

        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerTextView.setText(R.string.push_to_load_more_dots);
        swipeRefreshLayout.setFooterView(footerView);
    }

    public void setHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = headerView.findViewById(R.id.pb_view);
        textView = headerView.findViewById(R.id.text_view);
        textView.setText(R.string.pull_to_refresh);
        imageView = (ImageView) (headerView.findViewById(R.id.image_view));
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setHeaderView(headerView);

    }

    /**
     * Starts again from page 1, so the next setMessageList replaces listData instead of appending
     * to it.
     */
    public void onRefresh() {
        textView.setText(R.string.refreshing);
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        isRefresh = true;
        page = 1;
        requestData();
    }

    public void onPullDistance(int distance) {
    }

    /**
     * Guarded by isRefresh, so it can be called after every request and only stops the spinner
     * when a refresh was actually running.
     */
    public void onRefreshComplete() {
        if (isRefresh) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
        }
    }

    void onPullEnable(boolean enable) {
        textView.setText(enable ? R.string.release_to_refresh : R.string.pull_to_refresh);
        imageView.setVisibility(View.VISIBLE);
        // The arrow turns 180 degrees once the list has been pulled far enough to release.
        imageView.setRotation(enable ? 180 : 0);
    }

    public void onLoadMore() {

        // isLoadMore blocks repeated triggers while a page is pending; onLoadMoreComplete clears
        // it.
        if (!isLoadMore){
            footerTextView.setText(R.string.loading_dots);
            footerImageView.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.VISIBLE);
            isLoadMore = true;
            // If there is no page info or no next page, no request is sent. Instead the footer
            // shows "no more", a toast appears, and the loading state ends at once.
            if (qUeryResponse.getPage() != null && qUeryResponse.getPage().isHasNext())
            {
                requestData();
            } else {
                footerTextView.setText(R.string.no_more);
                ToolUtil.toastShow(DMGroupApp.getInstance().getAppContext(), activity.getString(R.string.reached_bottom));
                onLoadMoreComplete();
            }
        }
    }

    private void onLoadMoreComplete() {
        if (isLoadMore) {
            isLoadMore = false;
            footerImageView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setLoadMore(false);
        }
    }

    void onPushEnable(boolean enable) {
        footerTextView.setText(enable ? R.string.release_to_load : R.string.push_to_load);
        footerImageView.setVisibility(View.VISIBLE);
        // The footer arrow rotates the opposite way from the header's: 0 when ready to release and
        // 180 otherwise.
        footerImageView.setRotation(enable ? 0 : 180);
    }

    public void onPushDistance(int distance) {
    }

    private void onRequestSuccess(QueryResponse queryResponse) {
        onLoadMoreComplete();
        onRefreshComplete();
        qUeryResponse = queryResponse;
        // page always names the next page to fetch; after page 1 loads, it becomes 2.
        page++;
        dialogLoading.setVisibility(View.GONE);
    }

    public void onRequestFail() {
        // Runs on the UI thread, so the failure can be reported from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listData.clear();
                dialogLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 帖子删除后刷新列表.
     *
     * @param adapter
     */
    public boolean onDeleteBackRefresh(BaseAdapter adapter, List list) {
        boolean isShowRefresh = false;
        // Acts only when the shared ToolUtil.isDeleteRefresh flag is set, and clears the flag on
        // both paths so the patch runs once. It returns true only when the row at
        // delete_post_position was removed locally; otherwise the whole list reloads from page 1
        // and false is returned.
        if (ToolUtil.isDeleteRefresh) {
            if(delete_post_position != -1 && list != null && list.size() > 0 && adapter != null)
            {
                list.remove(delete_post_position);
                adapter.notifyDataSetChanged();
                delete_post_position = -1;
                ToolUtil.isDeleteRefresh = false;
                isShowRefresh = true;
            }else {
                onRefresh();
                ToolUtil.isDeleteRefresh = false;
            }
        }
        return isShowRefresh;
    }

    public void setMessageList(List list, QueryResponse queryResponse) {
        if (list != null) {
            // Page 1 means a refresh or the first load, so earlier pages are dropped before the
            // new rows are appended.
            if (page == 1) {
                swipeRefreshLayout.setEnabled(true);
                listData.clear();
            }
            listData.addAll(list);
        }
        // Success is judged by all of listData, not by this batch alone. An empty or null later
        // page still counts as success if earlier pages exist, and it still advances page. For
        // example, if page 3 returns an empty list while 20 rows are already loaded, page moves to
        // 4.
        if (listData != null && listData.size() > 0) {
            onRequestSuccess(queryResponse);
        } else {
            this.qUeryResponse = queryResponse;
            onLoadMoreComplete();
            onRefreshComplete();
            onRequestFail();
        }
    }

    //保持刷新或者加载后listview处于原来的位置；
    public void getNotifyDataSetChangeList(List list) {
        if (listData != null && listData.size() > 0) {
            // Copies only when data exists and no refresh or load-more is pending; otherwise the
            // rows already shown stay in place.
            if (!isLoadMore && !isRefresh) {
                list.clear();
                list.addAll(listData);
            }
        }
    }


    /**
     * Runs one load-more pass and then removes the push listener.
     */
    public void setAdapterView() {
        onLoadMore();
        swipeRefreshLayout.setOnPushLoadMoreListener(null);
    }

    public abstract void requestData();

}
