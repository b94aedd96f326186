/*
 * Shows a ranked list of users under three tabs: contribution, popularity and income. Each tab
 * maps to a rank type number that is sent with the request. initView shows the loading state and
 * asks for the first ranking, and each tab click empties the list, changes type and asks again. A
 * successful response is packed as a JSON string into a Message tagged with the type it was
 * requested for, and mHandle rebuilds the shared bangList only if that type is still current. The
 * adapter reads the same type field when drawing rows, so the count column and its label follow
 * the selected tab.
 */
package com.evlelix.grouplibs.modules.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

public class MadeTheListActivity extends SimpleActivity {

	/**
	 * Rank type values that are sent with the request and stored in type; 1 is also the starting
	 * value set in initView.
	 */
	private final int CONTRIBUTION_RANK = 1;
	private final int POPULARITY_RANK = 2;
	private final int INCOME_RANK = 3;

	@BindView(R.id.mall_toolbar_icon)
	ImageView mallToolbarIcon;
	@BindView(R.id.contribution_bang_button)
	RadioButton contributionBangButton;
	@BindView(R.id.popularity_bang_button)
	RadioButton popularityBangButton;
	@BindView(R.id.income_bang_button)
	RadioButton incomeBangButton;
	@BindView(R.id.radiogroup_toolbar)
	RadioGroup radiogroupToolbar;
	@BindView(R.id.bang_toolbar)
	Toolbar bangToolbar;
	@BindView(R.id.bang_listview)
	ListView bangListview;
	@BindView(R.id.layout_empty)
	View layoutEmpty;
	@BindView(R.id.common_text_warnning)
	TextView commonTextWarnning;
	@BindView(R.id.common_text_tologin)
	TextView commonTextTologin;


	private List<User> bangList = new ArrayList<>();

	private BangRankingAdapter adapter;
	/**
	 * The selected rank. initView and onClick write it; getBangList, mHandle and the adapter's
	 * getView read it.
	 */
	private int type = 1;

	/**
	 * Created while the activity is being constructed, so handleMessage runs on that thread's
	 * looper and can update views there.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops responses for a tab that is no longer selected. If a contribution request
			// (arg1 1) returns after the user has switched to popularity (type 2), the list is
			// left as it is.
			if (msg.arg1 != type) return;

			bangList.clear();
			// Replaces the contents rather than appending, so the list holds only the latest
			// accepted response, decoded back from the JSON string stored under "bang_list".
			bangList.addAll(JSONObject.parseArray(msg.getData().getString("bang_list"), User.class));
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_made_the_list;
	}

	@Override
	protected void initView() {
		super.initView();
		ButterKnife.bind(this);
		setTitle("榜上有名");

		// Hides both the list and the empty layout until a response arrives; onSucessful shows the
		// list again.
		dialogLoadingShow();
		type = 1;
		adapter = new BangRankingAdapter(this, bangList);
		bangListview.setAdapter(adapter);
		// The adapter must exist before this call, because the handler notifies it when the
		// response lands.
		getBangList();


	}
	private void getBangList() {
		// Captured when the request starts, so the response carries the type it was asked for
		// rather than the type when it arrives.
		final int requestType = type;
		HttpMethods.getInstance()
				.rankinglist(new BaseSubScriber<QueryResponse<User>>(this) {
					@Override
					protected void onNetFailure() {
						super.onNetFailure();
						onErrorView();
					}

					@Override
					protected void onSucessful(QueryResponse<User> queryResponse) {
						super.onSucessful(queryResponse);
						List<User> list = queryResponse.getItems();
						bangListview.setVisibility(View.VISIBLE);
						Bundle bundle = new Bundle();
						// The items travel as a JSON string in a Bundle and are parsed back in
						// handleMessage.
						bundle.putString("bang_list", JSON.toJSONString(list));
						Message message = new Message();
						message.what = 0;
						message.arg1 = requestType;
						message.setData(bundle);
						mHandle.sendMessage(message);
					}
					@Override
					protected void onContentNull() {
						super.onContentNull();
						// An empty result gets the same error view, with its back button, as a
						// network failure.
						onErrorView();
					}
		},type);
	}


	/**
	 * 正在加载
	 */
	private void dialogLoadingShow() {
		layoutEmpty.setVisibility(View.GONE);
		bangListview.setVisibility(View.GONE);
	}

	/**
	 * 加载错误
	 */
	private void onErrorView() {
		layoutEmpty.setVisibility(View.VISIBLE);
		bangListview.setVisibility(View.GONE);
		commonTextWarnning.setText("这里是一片荒土，啥都没有……");
		commonTextTologin.setText("返回");
		commonTextTologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 清除适配器 清除内容
	 */
	private void clearAdapter() {
		// The null check covers a call made before initView has created the adapter.
		if (null != adapter) {
			bangList.clear();
			adapter.notifyDataSetChanged();
		}
		dialogLoadingShow();
	}

	@OnClick({R.id.mall_toolbar_icon, R.id.contribution_bang_button, R.id.popularity_bang_button, R.id.income_bang_button})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mall_toolbar_icon:
				this.onBackPressed();
				break;

			case R.id.contribution_bang_button:
				// The list is cleared before type changes because getView reads type when drawing.
				// Otherwise the old users would be redrawn with the new tab's count and label.
				clearAdapter();
				type = CONTRIBUTION_RANK;
				getBangList();
				break;

			case R.id.popularity_bang_button:
				clearAdapter();
				type = POPULARITY_RANK;
				getBangList();
				break;

			case R.id.income_bang_button:
				clearAdapter();
				type = INCOME_RANK;
				getBangList();
				break;
		}
	}

	private class BangRankingAdapter extends BaseAdapter {
		private List<User> list;
		private Context ctx;
		private LayoutInflater mInflater;

		BangRankingAdapter(Context cx, List<User> arr) {
			ctx = cx;
			list = arr;
			mInflater = LayoutInflater.from(cx);
		}

		public int getCount() {
			// A null list counts as empty.
			return list != null ? list.size() : 0;
		}

		public Object getItem(int index) {
			return list.get(index);
		}

		/**
		 * Row ids are positions, so they change whenever the list is replaced.
		 */
		public long getItemId(int index) {
			return index;
		}

		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			User user = list.get(index);

			// Child views are inflated and looked up only for new rows; recycled rows reuse the
			// ViewHolder kept in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_bang, parent, false);
				holder.themeView = convertView.findViewById(R.id.bang_thme);
				holder.rankingTextview = convertView.findViewById(R.id.ranking_tv);
				holder.Count = convertView.findViewById(R.id.bang_count_tv);
				holder.photoView = convertView.findViewById(R.id.phone_iv);
				holder.bangLayout = convertView.findViewById(R.id.bang_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StringBuilder contentDescription = new StringBuilder();
			// The rank shown is one-based, so index 0 displays 1.
			holder.rankingTextview.setText(String.valueOf(index + 1));
			if (contentDescription.length() > 0)
				contentDescription.append(",");
			contentDescription.append("第").append(index + 1).append("名");
			// Indices 0 to 2, the top three, get the buttonFrame colour; for example, index 3
			// shows 4 in grey.
			if (index <= 2)
				holder.rankingTextview.setTextColor(getResources().getColor(R.color.buttonFrame));
			else
				holder.rankingTextview.setTextColor(getResources().getColor(R.color.grey));
			holder.photoView.setBackgroundResource(ToolUtil.getIconByGender(user.getGender()));
			holder.themeView.setText(user.getNickname());
			if (contentDescription.length() > 0)
				contentDescription.append(",");
			contentDescription.append(user.getNickname());
			// The visible text uses ToolUtil's formatted count, while the description appends the
			// raw number, so a row reads as rank, nickname and count joined by commas.
			switch(type) {
			default: break;
			case CONTRIBUTION_RANK:
				holder.Count.setText(ToolUtil.getFormatValue(user.getPostTopicCount()) + "次分享");
				if (contentDescription.length() > 0)
					contentDescription.append(",");
				contentDescription.append(user.getPostTopicCount()).append("次分享");
				break;

			case POPULARITY_RANK:
				holder.Count.setText(ToolUtil.getFormatValue(user.getVisitCount()) + "次被阅读");
				if (contentDescription.length() > 0)
					contentDescription.append(",");
				contentDescription.append(user.getVisitCount()).append("次被阅读");
				break;

			case INCOME_RANK:
				holder.Count.setText(ToolUtil.getFormatValue(user.getRewardCount()) + "次被打赏");
				if (contentDescription.length() > 0)
					contentDescription.append(",");
				contentDescription.append(user.getRewardCount()).append("次被打赏");
				break;
			}
			// Set on the whole row layout, so accessibility services read the joined rank, name
			// and count as one item.
			holder.bangLayout.setContentDescription(contentDescription.toString());
			return convertView;
		}

		class ViewHolder {
			public TextView themeView;//主题
			TextView rankingTextview;//排名
			TextView Count;//次数
			ImageView photoView;//标志性头像
			View bangLayout;
		}
	}
}
