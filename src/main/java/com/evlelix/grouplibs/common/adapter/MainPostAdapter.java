/*
 * Binds forum topics to recycled list rows, setting title colour, badges and follow controls for
 * each topic and building a spoken content description from the same fields, in the order they are
 * checked. getView reads the shared list and the time captured at construction. The follow button
 * calls attentiontopic, whose success callback edits the topic at the bound position in that same
 * list and calls notifyDataSetChanged so getView redraws the row. The hosting context must be a
 * ListCommon2Activity once the list reaches ToolUtil.PAGESIZE items, because binding the last row
 * then calls back into it.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.UserTopicState;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import java.util.List;

import rx.Subscriber;

public class MainPostAdapter extends BaseAdapter {
	private Context ctx;
	private List<Topic> list;

	private LayoutInflater mInflater;
	/**
	 * Milliseconds taken once at construction. A topic counts as pinned only when its top date is
	 * later than this, so a top date one hour after the adapter was built shows the pinned label
	 * and one an hour before does not.
	 */
	private long currentTime;

	public List<Topic> getList() {
		return list;
	}

	/**
	 * Replaces the backing list reference without notifying the view, so callers must call
	 * notifyDataSetChanged themselves for rows to redraw.
	 */
	public void setList(List<Topic> list) {
		this.list = list;
	}

	public MainPostAdapter(Context context, List<Topic> topicList) {
		this.ctx = context;
		this.list = topicList;

		mInflater = LayoutInflater.from(context);

		currentTime = System.currentTimeMillis();

	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is reordered or items are
		// inserted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // When the list holds at least a full page and the last row is being bound, the hosting
        // activity's setAdapterView is called; ctx must be a ListCommon2Activity here or the cast
        // throws.
        if(list.size() >= ToolUtil.PAGESIZE && position==list.size()-1){
            ((ListCommon2Activity)ctx).setAdapterView();
        }
		
		final Topic topic = list.get(position);

		ViewHolder viewHolder;
		// Child views are looked up only for a new row. Recycled rows reuse the holder kept in the
		// tag, so every view state below must be set on both branches to clear values left by an
		// earlier topic.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_forum_posting, parent, false);
			viewHolder.themeView = convertView.findViewById(R.id.icon_posting_itemtop_textview);
			viewHolder.themeContentView = convertView.findViewById(R.id.icon_posting_itembottom_textview);
			viewHolder.imageView = convertView.findViewById(R.id.icon_posting_itembottom_imageview);
			viewHolder.iconImageView = convertView.findViewById(R.id.icon_image);
			viewHolder.label = convertView.findViewById(R.id.icon_posting_label_button);
			viewHolder.label2 = convertView.findViewById(R.id.icon_posting_label2_button);
			viewHolder.labelTop = convertView.findViewById(R.id.icon_posting_label_top_button);
			viewHolder.isReward = convertView.findViewById(R.id.icon_posting_isreward_button);
			viewHolder.followCount = convertView.findViewById(R.id.icon_posting_label_follow_button);

			viewHolder.followButton = convertView.findViewById(R.id.my_follow_discuss_button);
			viewHolder.boutiqueTag = convertView.findViewById(R.id.boutique_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.themeView.setText(topic.getTitle());
		StringBuilder sb = new StringBuilder();
		// A missing poster falls back to an empty nickname so the description can still be built.
		String nickname = topic.getPostUser() != null ? topic.getPostUser().getNickname() : "";
		// Each topic type picks its title colour and the leading description phrase, and sign-in
		// posts leave out the nickname.
		if (topic.getTopicType() == TopicType.VOTE) {
			viewHolder.themeView.setTextColor(ctx.getResources().getColor(R.color.votepost));
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("投票帖，").append(nickname).append("说，").append(topic.getTitle());
		} else if (topic.getTopicType() == TopicType.VOICE) {
			viewHolder.themeView.setTextColor(ctx.getResources().getColor(R.color.voicepost));
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("语音帖，").append(nickname).append("说，").append(topic.getTitle());
		} else if (topic.getTopicType() == TopicType.ACTIVITY) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("活动帖，").append(nickname).append("说，").append(topic.getTitle());
			viewHolder.themeView.setTextColor(ctx.getResources().getColor(R.color.activityost));
		} else if (topic.getTopicType() == TopicType.SIGN) {
			viewHolder.themeView.setTextColor(ctx.getResources().getColor(R.color.votepost));
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("签到帖，").append(topic.getTitle());
		} else {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(nickname).append("说，").append(topic.getTitle());
			// Resets the title style so a recycled row that last showed a coloured type does not
			// keep that colour.
			viewHolder.themeView.setTextAppearance(ctx, R.style.textcolor);
		}
		if (topic.getPostUser() != null) {
			viewHolder.imageView.setImageResource(ToolUtil.getIconByGender(topic.getPostUser().getGender()));
		} else {
			viewHolder.imageView.setImageResource(R.mipmap.head);
		}

		// When isPlay is set, the isReward marker is shown and a phrase is added to the
		// description; otherwise the marker is hidden so recycled rows drop it.
		if (topic.isPlay()) {
			viewHolder.isReward.setVisibility(View.VISIBLE);
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("需要打赏才可见");
		} else {
			viewHolder.isReward.setVisibility(View.GONE);
		}
		// Gambit topics show a follow count and button in place of the icon image. The button text
		// and its accessible description come from the user state, and a null state is treated as
		// not followed.
		if (topic.isGambit()) {
			viewHolder.followCount.setVisibility(View.VISIBLE);
			viewHolder.followButton.setVisibility(View.VISIBLE);
			viewHolder.iconImageView.setVisibility(View.GONE);
			if (topic.getGambitCount() > 0) {
				viewHolder.followCount.setVisibility(View.VISIBLE);
				viewHolder.followCount.setText(String.valueOf(topic.getGambitCount()));
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("共").append(topic.getGambitCount()).append("人关注该话题");
			} else {
				viewHolder.followCount.setVisibility(View.GONE);
			}
			viewHolder.followButton.setText(topic.getState() == null || !topic.getState().isAttention() ? "关注" : "取消关注");
			viewHolder.followButton.setContentDescription(topic.getState() == null || !topic.getState().isAttention() ? "关注该话题" : "取消关注该话题");
			viewHolder.followButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the current follow flag and the position captured at bind time; the
					// callback inverts that flag on success.
					attentiontopic(topic.getId(), topic.getState() != null && topic.getState().isAttention(), position);
				}
			});

		} else {
			viewHolder.followCount.setVisibility(View.GONE);
			viewHolder.followButton.setVisibility(View.GONE);
			viewHolder.iconImageView.setVisibility(View.VISIBLE);
		}

		// The reply badge appears only above zero replies, formatted by ToolUtil with a background
		// chosen by count, while the description uses the raw count.
		if (topic.getReplies() > 0) {
			viewHolder.label.setVisibility(View.VISIBLE);

			viewHolder.label.setBackgroundResource(getReplyCountBackground(topic));
			viewHolder.label.setText(ToolUtil.getFormatValue(topic.getReplies()));
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(topic.getReplies()).append("人评论");
		} else {
			viewHolder.label.setVisibility(View.GONE);
		}

		if (topic.isChoiceness()) {
			viewHolder.boutiqueTag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.boutiqueTag.setVisibility(View.GONE);
		}

		// Both labels are hidden first because only their show conditions follow, and a recycled
		// row may still be displaying them.
		viewHolder.labelTop.setVisibility(View.GONE);
		viewHolder.label2.setVisibility(View.GONE);

		if (topic.getTopDate() != null)
			if (topic.getTopDate().getTime() > currentTime) {
				viewHolder.labelTop.setVisibility(View.VISIBLE);
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("置顶帖");

			}

		if (topic.isEssence()) {
			viewHolder.label2.setVisibility(View.VISIBLE);
			viewHolder.label2.setText("精华");
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("精华帖");

			viewHolder.label2.setBackgroundResource(R.drawable.shapegreen);
		}
		
		// A voice topic with an empty abstract gets fixed placeholder text. Otherwise the abstract
		// is shown, and the description prefix is chosen by gambit first, then vote type, then a
		// default.
		if(topic.getTopicType() == TopicType.VOICE && TextUtils.isEmpty(topic.getAbstr())) {
			viewHolder.themeContentView.setText("这是一条语音帖");
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("这是一条语音帖");
		}else{
			viewHolder.themeContentView.setText(topic.getAbstr());
			if(topic.isGambit()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("话题内容：").append(topic.getAbstr());
			}else if(topic.getTopicType() == TopicType.VOTE) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("投票内容：").append(topic.getAbstr());
			}else {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("最火一条回复：").append(topic.getAbstr());
			}
		}

		// The finished description is set on the whole row so accessibility services announce it
		// as one item.
		if (sb.length() > 0) {
			convertView.setContentDescription(sb.toString());
		}
		return convertView;
	}

	class ViewHolder {
		private TextView themeView, themeContentView, label, isReward, followCount, followButton, labelTop, label2, boutiqueTag;

		private ImageView imageView, iconImageView;
	}

	/**
	 * Picks the reply badge background: 10000 or more replies gives shapewarn, so 9999 gives
	 * shapeblue and 10000 gives shapewarn.
	 */
	private int getReplyCountBackground(Topic topic) {
		int MAX_REPLIES = 10000;
		if (topic.getReplies() >= MAX_REPLIES)
			return R.drawable.shapewarn;
		else
			return R.drawable.shapeblue;
	}

	/**
	 * Sends a follow change for topic tid with 1 when isAttenttion is false and 0 when it is true;
	 * the toast wording also follows the flag that was sent.
	 */
	private void attentiontopic(Number tid, boolean isAttenttion, final int position) {
		HttpMethods.getInstance().attentiontopic(new Subscriber<DataResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Any failure shows a network toast and leaves the topic state unchanged.
				ToastUtils.info(ctx, "网络故障，请检查是否联网！");
			}

			@Override
			public void onNext(DataResponse dataResponse) {
				// Only an RC_OK code updates local state; any other code shows the server's result
				// text.
				if (dataResponse.getCode() == IResponseCode.RC_OK) {
					Topic topic = list.get(position);
					if (topic != null) {
						// Creates a state object when none exists so the flag can be set, stores
						// the inverse of the flag that was sent, and rebinds all rows.
						if (topic.getState() == null) {
							topic.setState(new UserTopicState());
						}
						topic.getState().setAttention(!isAttenttion);
						list.set(position, topic);
						notifyDataSetChanged();
					}
					ToastUtils.ok(ctx, isAttenttion ? "取消关注成功！" : "关注成功");
				} else {
					ToastUtils.info(ctx, dataResponse.getResult());
				}
			}
		}, tid, isAttenttion ? 0 : 1);
	}
}
