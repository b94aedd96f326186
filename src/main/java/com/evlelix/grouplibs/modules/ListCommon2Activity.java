/*
 * Provides a base list screen that adds a pull-to-refresh header and a push-to-load-more footer to
 * a SuperSwipeRefreshLayout and keeps track of paging. A pull calls onRefresh, which sets page
 * back to 1 and calls the subclass hook requestData. A push calls onLoadMore, which calls
 * requestData only when the last stored QueryResponse reports a next page. Subclasses return
 * results through setMessageList. It either merges them into listData and calls onRequestSuccess,
 * which clears the busy flags and advances page, or shows the empty page through onRequestFail.
 * The isRefresh and isLoadMore flags block overlapping requests and decide when the indicators are
 * reset.
 */
package com.evlelix.grouplibs.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.common.ui.CommonActivity;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表base类，提供下拉刷新、上拉加载更多以及无数据时的缺省页面
 */
public abstract class ListCommon2Activity
		extends CommonActivity
		implements SuperSwipeRefreshLayout.OnPullRefreshListener,
		SuperSwipeRefreshLayout.OnPushLoadMoreListener {

	@BindView(R.id.swiperefreshlayout)
	SuperSwipeRefreshLayout swipeRefreshLayout;

	//   常用信息提示框
	@BindView(R.id.dialog_loading)
	RelativeLayout dialogLoading;
	//缺省页面
	@BindView(R.id.layout_empty)
	View layoutEmpty;
	/**
	 * Message line of the empty page; each failure method rewrites it.
	 */
	@BindView(R.id.common_text_warnning)
	TextView textWarnning;
	/**
	 * Action text of the empty page; every failure method replaces its click listener.
	 */
	@BindView(R.id.common_text_tologin)
	TextView textToDo;


	/**
	 * Header widgets, assigned in setHeaderView and switched by onRefresh, onPullEnable and
	 * onRefreshComplete.
	 */
	protected ProgressBar progressBar;
	protected TextView textView;
	protected ImageView imageView;


	/**
	 * Footer widgets. setFooterView assigns them and getFooterView reassigns them to the view it
	 * builds, so later load-more updates go to whichever footer was inflated last.
	 */
	protected ProgressBar footerProgressBar;
	protected ImageView footerImageView;
	protected TextView footerTextView;


	/**
	 * Set by onRefresh and cleared by onRefreshComplete; the completion resets the header only
	 * while this is true.
	 */
	protected boolean isRefresh;
	/**
	 * Set while a load-more is in progress; onLoadMore ignores calls until onLoadMoreComplete
	 * clears it.
	 */
	protected boolean isLoadMore;
	/**
	 * Number of the next page to request. onRefresh resets it to 1 and each success adds one. A
	 * value of 1 makes setMessageList replace listData instead of appending to it.
	 */
	protected int page = 1;
	/**
	 * 列表请求后返回来的数据
	 */
	protected QueryResponse qUeryResponse;
	//注意 这个new ArrayList<>()不是白写
	public List<?> listData = new ArrayList<>();

	public ListView mlistView;
	//帖子删除返回成功刷新时要删除的位置
	public int delete_post_position = -1;

	@Override
	protected int getContentView() {
		return R.layout.activity_listview;
	}

	@Override
	protected void initView() {
		super.initView();

		dialogLoading.setVisibility(View.GONE);

		// Pulling stays off until setMessageList receives a first page.
		swipeRefreshLayout.setEnabled(false);

		setFooterView();
		setHeaderView();
		swipeRefreshLayout.setTargetScrollWithLayout(true);
		swipeRefreshLayout.setOnPullRefreshListener(this);
		swipeRefreshLayout.setOnPushLoadMoreListener(this);
	}


	/**
	 * Inflates the footer used for push-to-load, with the arrow shown and the spinner hidden until
	 * onLoadMore swaps them.
	 */
	private void setFooterView() {
		View footerView = LayoutInflater.from(swipeRefreshLayout.getContext())
				.inflate(R.layout.layout_footer, null, false);
		footerProgressBar = footerView.findViewById(
				R.id.footer_pb_view);
		footerImageView = footerView.findViewById(
				R.id.footer_image_view);
		footerTextView = footerView.findViewById(
				R.id.footer_text_view);
		footerProgressBar.setVisibility(View.GONE);
		footerImageView.setVisibility(View.VISIBLE);
		footerTextView.setText("上拉加载更多...");
		swipeRefreshLayout.setFooterView(footerView);
	}

	/**
	 * Builds a separate tappable footer already in the "no more" state, for callers to attach
	 * themselves. A tap runs onLoadMore, which requests data only when the stored response has a
	 * next page.
	 */
	public View getFooterView() {
		View footerView = LayoutInflater.from(swipeRefreshLayout.getContext())
				.inflate(R.layout.layout_footer, null, false);
		footerProgressBar = footerView.findViewById(
				R.id.footer_pb_view);
		footerImageView = footerView.findViewById(
				R.id.footer_image_view);
		footerTextView = footerView.findViewById(
				R.id.footer_text_view);
		footerProgressBar.setVisibility(View.GONE);
		footerImageView.setVisibility(View.VISIBLE);
		footerTextView.setText("没有更多了");
		footerView.setBackgroundResource(R.drawable.shapewhite);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击底部时手动触发加载更多
				onLoadMore();
			}
		});
		return footerView;
	}

	/**
	 * Inflates the pull header with the arrow shown and the spinner hidden; onPullEnable and
	 * onRefresh switch these states later.
	 */
	private void setHeaderView() {
		View headerView = LayoutInflater.from(swipeRefreshLayout.getContext())
				.inflate(R.layout.layout_head, null, false);
		progressBar = headerView.findViewById(R.id.pb_view);
		textView = headerView.findViewById(R.id.text_view);
		textView.setText("下拉刷新");
		imageView = headerView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		swipeRefreshLayout.setHeaderView(headerView);
	}

	/***********************************刷新**************************************************************/
	@Override
	public void onRefresh() {
		textView.setText("正在刷新");
		imageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		isRefresh = true;
		// Resetting page makes setMessageList clear listData before it adds the new first page.
		page = 1;
		requestData();
	}

	/**
	 * Empty hook that subclasses override to fetch the page numbered by page. The success path of
	 * setMessageList is what clears the busy flags afterwards.
	 */
	protected void requestData() {
	}


	@Override
	public void onPullDistance(int distance) {
		// 滑动距离distance
	}

	/**
	 * 刷新完成
	 */
	protected void onRefreshComplete() {
		// Resets the header only when a refresh started it, so completions of load-more requests
		// leave the header alone.
		if (isRefresh) {
			isRefresh = false;
			swipeRefreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullEnable(boolean enable) {
		//下拉，刷新状态
		textView.setText(enable ? "松开刷新" : "下拉刷新");
		imageView.setVisibility(View.VISIBLE);
		// Turns the arrow 180 degrees once the pull passes the release point.
		imageView.setRotation(enable ? 180 : 0);
	}
	/***********************************加载**************************************************************/

	@Override
	public void onLoadMore() {
		// The flag stays set until onLoadMoreComplete, so repeated pushes or footer taps during a
		// request are ignored.
		if (!isLoadMore) {
			footerTextView.setText("正在加载...");
			footerImageView.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			isLoadMore = true;
			// If no page info is stored or it reports no next page, the footer shows "no more" and
			// the flag is cleared at once, with no request sent.
			if (qUeryResponse.getPage() != null && qUeryResponse.getPage().isHasNext()) {
				requestData();
			} else {
				footerTextView.setText("没有更多了");
				ToolUtil.toastShow(this, "已经到底了");
				onLoadMoreComplete();
			}
		}
	}


	/**
	 * 加载完成
	 */
	protected void onLoadMoreComplete() {
		// Acts only while a load-more is pending; otherwise the footer and layout are left as they
		// are.
		if (isLoadMore) {
			isLoadMore = false;
			footerImageView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			swipeRefreshLayout.setLoadMore(false);
		}
	}

	@Override
	public void onPushEnable(boolean enable) {
		//上拉，加载状态
		footerTextView.setText(enable ? "松开加载" : "上拉加载");
		footerImageView.setVisibility(View.VISIBLE);
		// The footer arrow turns the opposite way from the header's: 0 when releasing will load,
		// 180 otherwise.
		footerImageView.setRotation(enable ? 0 : 180);
	}

	@Override
	public void onPushDistance(int distance) {
		//上拉加载移动距离distance
	}


	/**
	 * Clears both busy states and keeps the newest response for the next onLoadMore check. It
	 * advances page, so after page 1 arrives the next request asks for page 2.
	 */
	protected void onRequestSuccess(QueryResponse queryResponse) {
		onLoadMoreComplete();
		onRefreshComplete();
		qUeryResponse = queryResponse;
		page++;
		dialogLoading.setVisibility(View.GONE);
		// 之前没有数据时列表被隐藏了，有数据后重新显示
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		layoutEmpty.setVisibility(View.GONE);
	}

	/**
	 * 请求网络数据失败，没有数据 更新ui
	 */
	protected void onRequestFail() {
		// Runs on the UI thread, so it can be called from a request callback. It empties listData,
		// hides the list and shows the empty page, whose button closes the activity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listData.clear();
				swipeRefreshLayout.setVisibility(View.GONE);

				ToastUtils.info_delayed(ListCommon2Activity.this, "没有搜索到结果");

				dialogLoading.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.VISIBLE);
				textWarnning.setText("这里是一片荒土，啥都没有……");
				textToDo.setText("返回");
				textToDo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						layoutEmpty.setVisibility(View.GONE);
						finish();
					}
				});
			}
		});
	}

	/**
	 * 请求网络数据失败，没有数据 更新ui
	 */
	protected void onRequestFailStyle(final String toast, final String text1, final String text2, final View.OnClickListener onClickListener) {
		// Same switch to the empty page as onRequestFail, but the caller supplies the toast,
		// message, button text and button listener.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listData.clear();
				swipeRefreshLayout.setVisibility(View.GONE);

				ToastUtils.info_delayed(ListCommon2Activity.this, toast);

				dialogLoading.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.VISIBLE);
				textWarnning.setText(text1);
				textToDo.setText(text2);
				textToDo.setOnClickListener(onClickListener);
			}
		});
	}

	/**
	 * Same as onRequestFail without the toast.
	 */
	protected void onRequestFailNoToast() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listData.clear();
				swipeRefreshLayout.setVisibility(View.GONE);

				dialogLoading.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.VISIBLE);
				textWarnning.setText("这里是一片荒土，啥都没有……");
				textToDo.setText("返回");
				textToDo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						layoutEmpty.setVisibility(View.GONE);
						finish();
					}
				});
			}
		});
	}

	/**
	 * Same as onRequestFailNoToast, with a different empty-page message.
	 */
	protected void onRequestFailNoOffers() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listData.clear();
				swipeRefreshLayout.setVisibility(View.GONE);

				dialogLoading.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.VISIBLE);
				textWarnning.setText("正在准备优惠活动哦~敬请期待~");
				textToDo.setText("返回");
				textToDo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						layoutEmpty.setVisibility(View.GONE);
						finish();
					}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		listData.clear();
	}


	/**
	 * 仅针对返回列表的刷新删除动作刷新
	 *
	 * @return 是否已直接从列表中删除而无需刷新
	 */
	public boolean onDeleteBackRefresh(BaseAdapter listAdapter,List listdata ) {
		boolean noRegresh = false;
		// Acts only when the shared ToolUtil.isDeleteRefresh flag is set. Both branches clear that
		// flag, so each deletion is handled once.
		if (ToolUtil.isDeleteRefresh) {
			// With a recorded position and a non-empty list, the row is removed locally and true
			// is returned. Otherwise the whole list reloads from page 1 through onRefresh and
			// false is returned.
			if (delete_post_position != -1 && listdata != null && listdata.size() > 0 && listAdapter != null) {
				listdata.remove(delete_post_position);
				listAdapter.notifyDataSetChanged();
				delete_post_position = -1;
				ToolUtil.isDeleteRefresh = false;
				noRegresh = true;
			} else {
				onRefresh();
				ToolUtil.isDeleteRefresh = false;
			}
		}
		return noRegresh;
	}


	/**
	 * A null data leaves listData unchanged, even on page 1. Any non-empty listData afterwards
	 * counts as success. For example, page 2 returning an empty list while listData already holds
	 * items still calls onRequestSuccess, and page becomes 3. An empty listData stores the
	 * response and shows the empty page.
	 */
	public void setMessageList(List data, QueryResponse queryResponse) {
		if (data!= null) {
			if (page == 1) {
				swipeRefreshLayout.setEnabled(true);
				listData.clear();
			}
			listData .addAll(data);
		}
		if (listData != null && listData.size() > 0) {
			onRequestSuccess(queryResponse);
		} else {
			qUeryResponse = queryResponse;
			onRequestFail();
		}
	}

	/**
	 * 将前面请求到的数据一起加载到列表
	 */
	public void getNotifyDataSetChangeList(List data) {
		// Copies listData into the caller's list only when there is data and neither a refresh nor
		// a load-more is running; otherwise the caller's list is left as it is.
		if ( listData != null && listData.size() > 0 && !isLoadMore && !isRefresh) {
			data.clear();
			data.addAll(listData);
		}
	}

	/**
	 * 触发一次加载更多后移除上拉加载监听
	 */
	public void setAdapterView() {
		// Footer taps from getFooterView still call onLoadMore directly after the push listener is
		// removed.
		onLoadMore();
		swipeRefreshLayout.setOnPushLoadMoreListener(null);
	}

}
