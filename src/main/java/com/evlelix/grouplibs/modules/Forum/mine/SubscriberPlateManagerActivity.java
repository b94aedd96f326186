/*
 * Shows the sections the user subscribes to and opens a section's post screen when a row is
 * tapped. initView binds the views, shows the loading overlay and starts the query, and the
 * inherited requestData hook repeats it on refresh. A successful response is handed to the base
 * class with setMessageList, and message 0 is then posted to mHandle. The handler refreshes
 * plateList, creates the adapter on the first pass or notifies it afterwards, and writes the
 * section total into the list header. The adapter and the activity share the same plateList
 * instance.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionSubscriber;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SubscriberPlateManagerActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.forum_posting_reply_count)
    TextView forumPostingReplyCount;
    @BindView(R.id.forum_posting_reply_textview)
    TextView forumPostingReplyTextview;
    @BindView(R.id.listview_textview_viewhead)
    LinearLayout listviewTextviewViewhead;

    /**
     * Stays null until the first successful load, so the handler can tell whether to create the
     * adapter or just notify it.
     */
    private SubscriberManageAdapter moderatorManageAdapter;
    /**
     * The adapter keeps this exact reference, so notifyDataSetChanged only shows new rows if this
     * list is changed in place rather than replaced.
     */
    private List<SectionSubscriber> plateList = new ArrayList<>();
    /**
     * Built during activity construction on the main thread, so the no-argument Handler posts back
     * to the UI thread whichever thread delivered onNext.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Refresh the list and the header showing the section count
                    getNotifyDataSetChangeList(plateList);
                    // The first success attaches the adapter to the ListView, and any later
                    // refresh reuses it.
                    if (moderatorManageAdapter == null) {
                        moderatorManageAdapter = new SubscriberManageAdapter(SubscriberPlateManagerActivity.this, plateList);
                        listviewActivity3Main.setAdapter(moderatorManageAdapter);
                    } else {
                        moderatorManageAdapter.notifyDataSetChanged();
                    }

                    // The count comes from the inherited response field through ToolUtil rather
                    // than from plateList.size(). For example, a total of 12 shows "12" in the
                    // count view.
                    int total= ToolUtil.hasPageTotal(qUeryResponse);
                    forumPostingReplyCount.setText(String.valueOf(total));
                    forumPostingReplyTextview.setText("个版块");
                    // The header's content description joins the count and the unit label into one
                    // phrase, so a screen reader announces them together.
                    listviewTextviewViewhead.setContentDescription("共" + total+ "个版块");
                    break;
            }

        }
    };


    @Override
    protected int getContentView() {
        return R.layout.activity_listview2;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbarTitle.setText("我订阅的版块");
        setTitle("我订阅的版块");
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        // Hands the base class this screen's ListView before the first request is sent.
        mlistView = listviewActivity3Main;
        getSectionSubscriberList();

    }

    private void getSectionSubscriberList() {
        // The three trailing nulls are passed as the remaining query arguments.
        HttpMethods.getInstance().querysectionsubscriberlist(new Subscriber<QueryResponse<SectionSubscriber>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Shows its own network-failure toast, then uses the base class's no-toast failure
                // path, so only one message appears.
                ToastUtils.error(SubscriberPlateManagerActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<SectionSubscriber> sectionSubscriberQueryResponse) {
                // Only RC_OK counts as success; any other code takes the failure path and shows
                // the server's result text.
                if (sectionSubscriberQueryResponse.getCode() == IResponseCode.RC_OK) {
                    List<SectionSubscriber> list = sectionSubscriberQueryResponse.getItems();
                    setMessageList(list, sectionSubscriberQueryResponse);
                    // The list and header are updated through the handler, not directly in this
                    // callback.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(SubscriberPlateManagerActivity.this, sectionSubscriberQueryResponse.getResult());

                }
            }
        }, null, null, null);


    }

    @Override
    protected void requestData() {
        super.requestData();
        getSectionSubscriberList();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }


    /**
     * Wraps the shared plateList so that every row shows one subscribed section.
     */
    private class SubscriberManageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<SectionSubscriber> list;
        private Context ctx;

        SubscriberManageAdapter(Context c, List<SectionSubscriber> list) {

            this.ctx = c;
            this.list = list;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing, but getItem and getView index into
            // the list without this check.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The subscription wraps its Section; the title, heat and popularity come from the
            // section, and the subscriber count comes from the subscription.
            final SectionSubscriber sectionSubscriber = list.get(position);

            // Inflates a row only when there is no recycled view, and caches its child views in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_operator_manage, parent, false);
                viewHolder.textView1 = convertView.findViewById(R.id.moderator_plate_name);
                viewHolder.textView2 = convertView.findViewById(R.id.moderator_plate_name_details);
                viewHolder.imageView1 = convertView.findViewById(R.id.moderator_plate_name_details_upordown);
                viewHolder.imageView2 = convertView.findViewById(R.id.moderator_plate_name_icon);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            final Section section = sectionSubscriber.getSection();
            viewHolder.textView1.setText(section.getTitle());
            // The visible text passes each number through ToolUtil.getFormatValue.
            viewHolder.textView2.setText("热度：" + ToolUtil.getFormatValue(section.getCount24Hour()) + "  人气值：" + ToolUtil.getFormatValue(section.getPopularity()) + "  订阅数：" + ToolUtil.getFormatValue(sectionSubscriber.getCount()));
            // The spoken description uses the raw numbers with [n2] markers, so accessibility
            // reads them differently from the formatted text.
            viewHolder.textView2.setContentDescription("热度：[n2]" + section.getCount24Hour() + ",人气值：[n2]" + section.getPopularity() + ",共[n2]" + sectionSubscriber.getCount() + "人订阅该版");
            // The listener is replaced on every bind, so a recycled row opens the section now
            // shown at this position, not the one it first displayed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubscriberPlateManagerActivity.this, PlatePostActivity.class);
                    intent.putExtra("smallPlateTitle", section.getTitle());
                    intent.putExtra("smallPlateId", section.getId());
                    // Passes the section's post-forbidden flag under the "no_new_post" key, next
                    // to the title and id keys.
                    intent.putExtra("no_new_post", section.isPostForbidden());
                    startActivity(intent);
                }
            });
            return convertView;

        }

        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            ImageView imageView1;
            ImageView imageView2;
        }
    }
}
