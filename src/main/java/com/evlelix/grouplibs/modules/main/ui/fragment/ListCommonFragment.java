/*
 * Drives a paged list behind a SuperSwipeRefreshLayout, keeping the pull-to-refresh header,
 * push-to-load-more footer and accumulated rows in step. setHeaderView and setFooterView must run
 * before any refresh or load-more callback, because those callbacks use the header and footer
 * widgets those two methods assign. A refresh resets page to 1, and a load-more checks the last
 * QueryResponse for a next page; both then call the subclass's requestData. The subclass returns
 * results through setMessageList, which appends to listData, advances page and ends whichever
 * loading state is active. The isRefresh and isLoadMore flags block overlapping loads and gate
 * getNotifyDataSetChangeList.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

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
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

public abstract  class ListCommonFragment {
    private Activity activity;
    private ProgressBar progressBar;
    protected TextView textView;
    protected ImageView imageView;
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    /**
     * Set by onRefresh and cleared only by onRefreshComplete; while true,
     * getNotifyDataSetChangeList does not copy rows.
     */
    private boolean isRefresh;
    /**
     * Set when a load-more starts and cleared by onLoadMoreComplete, so repeated push events
     * cannot start a second request.
     */
    private boolean isLoadMore;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout dialogLoading;

    public ListView mlistView;
    /**
     * Number of the next page to request; setMessageList treats 1 as a fresh load and clears
     * listData first.
     */
    public int page = 1;
    /**
     * Row index removed by onDeleteBackRefresh; -1 means no pending removal, which forces a full
     * refresh instead.
     */
    public int delete_post_position = -1;
    public List<?> listData = new ArrayList<>();
    /**
     * Last response passed to setMessageList; onLoadMore reads its page info, so it must be set
     * before the first load-more.
     */
    protected QueryResponse qUeryResponse;

    public ListCommonFragment(Activity activity, SuperSwipeRefreshLayout swipeRefreshLayout, RelativeLayout dialogLoading) {
        this.activity = activity;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.dialogLoading = dialogLoading;
    }

    /**
     * Starts the footer in its idle state (arrow shown, spinner hidden) and installs it on the
     * layout.
     */
    void setFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext())
                .inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = footerView.findViewById(R.id.footer_image_view);
        footerTextView = footerView.findViewById(R.id.footer_text_view);

        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerTextView.setText("上拉加载更多...");

        swipeRefreshLayout.setFooterView(footerView);
    }

    void setHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext())
                .inflate(R.layout.layout_head, null);
        progressBar = headerView.findViewById(R.id.pb_view);
        textView = headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        swipeRefreshLayout.setHeaderView(headerView);

    }

    /**
     * Switches the header to its busy state and restarts paging from page 1 before asking the
     * subclass for data.
     */
    public void onRefresh() {
        textView.setText("正在刷新");
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        isRefresh = true;
        page = 1;
        requestData();
    }

    public void onPullDistance(int distance) {

    }

    /**
     * Only acts if a refresh is in progress, so calling it after a load-more leaves the header
     * alone.
     */
    public void onRefreshComplete() {
        if (isRefresh) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Flips the header arrow by 180 degrees once releasing would trigger a refresh.
     */
    void onPullEnable(boolean enable) {
        textView.setText(enable ? "松开刷新" : "下拉刷新");
        imageView.setVisibility(View.VISIBLE);
        imageView.setRotation(enable ? 180 : 0);
    }

    public void onLoadMore() {
        if (!isLoadMore) {
            footerTextView.setText("正在加载...");
            footerImageView.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.VISIBLE);
            isLoadMore = true;
            // If the response reports a next page, data is requested; if page info is null or has
            // no next page, the footer shows its end text, a toast appears and loading ends at
            // once.
            if (qUeryResponse.getPage() != null && qUeryResponse.getPage().isHasNext()) {
                requestData();
            } else {
                footerTextView.setText("没有更多了");
                ToolUtil.toastShow(DMGroupApp.getInstance().getAppContext(),"已经到底了");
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

    /**
     * The footer arrow rotates the opposite way from the header arrow.
     */
    void onPushEnable(boolean enable) {
        footerTextView.setText(enable ? "松开加载" : "上拉加载");
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setRotation(enable ? 0 : 180);
    }

    public void onPushDistance(int distance) {

    }

    private void onRequestSuccess(QueryResponse queryResponse){
        onLoadMoreComplete();
        onRefreshComplete();
        this.qUeryResponse=queryResponse;
        dialogLoading.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread because it changes views; it clears listData and makes dialogLoading
     * visible.
     */
    public void onRequestFail(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadMoreComplete();
                onRefreshComplete();
                listData.clear();
                dialogLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    public abstract void requestData();

    /**
     * Returns true only when the pending row was removed in place; otherwise, if the delete flag
     * was set, the whole list is reloaded and false is returned.
     */
    public boolean onDeleteBackRefresh(BaseAdapter adapter, List datalist) {
        boolean isDeleteRefresh =false;
        if (ToolUtil.isDeleteRefresh) {
            if (delete_post_position != -1
                    && datalist != null
                    && datalist.size() > 0&& adapter!=null ) {
                datalist.remove(delete_post_position);
                adapter.notifyDataSetChanged();
                delete_post_position = -1;
                ToolUtil.isDeleteRefresh = false;
                isDeleteRefresh=true;
            } else {
                onRefresh();
                ToolUtil.isDeleteRefresh = false;
            }
        }
        return isDeleteRefresh;
    }

    /**
     * Example: on page 1 with 10 rows, listData is cleared and filled with 10 and page becomes 2;
     * a later call with 0 rows keeps page at 2 and, because listData still holds 10, still counts
     * as success.
     */
    public void setMessageList(List data, QueryResponse queryResponse) {
        if (data != null) {
            if (page == 1) {
                swipeRefreshLayout.setEnabled(true);
                listData.clear();
            }
            listData.addAll(data);
            if (data.size() > 0) {
                page++;
            }
        }
        if (listData != null && listData.size() > 0) {
            onRequestSuccess(queryResponse);
        } else {
            this.qUeryResponse=queryResponse;
            onRequestFail();
        }

    }

    /**
     * Copies listData into the caller's list only when it has rows and no load is in progress.
     */
    public void getNotifyDataSetChangeList(List data){
        if (listData != null && listData.size() > 0&& !isLoadMore&& !isRefresh) {
            data.clear();
            data.addAll(listData);
        }
    }

    /**
     * Triggers one load-more, then removes the layout's push listener.
     */
    public void setAdapterView(){
            onLoadMore();
            swipeRefreshLayout.setOnPushLoadMoreListener(null);
    }

}
