/*
 * Shows the sections the current user moderates as one list with two groups: common sections
 * (custom flag 0) first, then open sections (custom flag 1). Each group is preceded by an empty
 * Section, which the adapter draws as a count header. getMyCommonPlate runs first, and its
 * onCompleted starts getMyCustomPlate, so the common header and rows are already in listData when
 * the open rows are appended. Only the open-section response posts message 0 to mHandle, which
 * copies listData into plateList, the list the adapter reads. requestData clears the shared lists
 * and restarts this chain, and a RESULT_OK return from a section screen triggers a refresh.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Section;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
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

/**
 * Description:板块设置
 */

public class ModeratorPlateManagerActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;

    /**
     * Common sections from the last common response that had rows; its size decides where the
     * second header sits and what the first header counts.
     */
    private List<Section> plateListCommon = new ArrayList<>();
    /**
     * Open sections gathered across pages; cleared only when a page 1 response brings rows.
     */
    private List<Section> plateListCustom = new ArrayList<>();
    /**
     * The adapter's backing list; it changes only in mHandle, so the ListView always sees a
     * complete copy of listData.
     */
    private List<Section> plateList = new ArrayList<>();
    /**
     * Working list filled by the two responses: placeholder headers and rows in display order.
     */
    private List<Section> listData = new ArrayList<>();
    private ModeratorManageAdapter moderatorManageAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.moderator_plate_manager);
        setTitle(R.string.moderator_plate_manager);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        getMyCommonPlate();
    }

    /*获取开放版块*/
    private void getMyCustomPlate() {
        // Selects sections whose moderatorId or mateModeratorId equals the current user id and
        // whose custom flag is 1; getMyCommonPlate uses the same filter with flag 0.
        String criteria = "({alias}.moderatorId = " + ToolUtil.getUserId() + " or {alias}.mateModeratorId = " + ToolUtil.getUserId() +
                ") and {alias}.custom = 1";
        HttpMethods.getInstance().searchSmallPlate(new BaseSubScriber<QueryResponse<Section>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(ModeratorPlateManagerActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Section> qUeryResponse) {
                if (qUeryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Section> list = qUeryResponse.getItems();
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces earlier open sections; later pages append to them.
                        if (page == 1) {
                            swiperefreshlayout.setEnabled(true);
                            plateListCustom.clear();
                        }
                        plateListCustom.addAll(list);
                        // With 3 common sections, listData is [header, c1, c2, c3], so index 4 is
                        // its end and the second header is appended there; with none, the header
                        // goes to index 0 and is the only one.
                        if (plateListCommon != null && plateListCommon.size() > 0) {
                            listData.add((plateListCommon.size() + 1), new Section());
                        } else {
                            listData.add(0, new Section());
                        }
                        // Appends the whole accumulated plateListCustom, not only this response's
                        // items.
                        listData.addAll(plateListCustom);
                    }
                    // Empty here means neither request added a header or a row, so the response
                    // goes down the inherited failure path instead of success.
                    if (listData != null && listData.size() > 0) {
                        onRequestSuccess(qUeryResponse);
                    } else {
                        ModeratorPlateManagerActivity.this.qUeryResponse = qUeryResponse;
                        onRequestFail();
                    }
                    // Posted whether or not rows came back, so an empty result also replaces what
                    // the list showed.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(ModeratorPlateManagerActivity.this, qUeryResponse.getResult());
                }
            }
        }, null, ToolUtil.getToken(), criteria, page, null);
    }

    private void getMyCommonPlate() {
        String criteria = "({alias}.moderatorId = " + ToolUtil.getUserId() + " or {alias}.mateModeratorId = " + ToolUtil.getUserId() +
                ") and {alias}.custom = 0";
        HttpMethods.getInstance().searchSmallPlate(new BaseSubScriber<QueryResponse<Section>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Under the Rx contract, onCompleted follows only a request that did not end in
                // onError, so a failed common request leaves the open sections unfetched.
                getMyCustomPlate();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(ModeratorPlateManagerActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Section> qUeryResponse) {
                if (qUeryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Section> list = qUeryResponse.getItems();
                    if (list != null && list.size() > 0) {

                        if (page == 1) {
                            swiperefreshlayout.setEnabled(true);
                        }
                        // The header is added only when rows arrived; otherwise the open group's
                        // header later takes index 0 on its own.
                        plateListCommon.clear();
                        plateListCommon.addAll(list);
                        listData.add(0, new Section());
                        listData.addAll(plateListCommon);
                    }
                }
            }
        }, null, ToolUtil.getToken(), criteria, page, null);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Both are cleared before the chain restarts because each response only appends;
        // plateListCustom is cleared instead by the page 1 branch of the open-section response.
        listData.clear();
        plateListCommon.clear();
        getMyCommonPlate();
    }

    /**
     * Built on the thread that creates the activity, so the rebuild runs from that thread's
     * message queue; only what 0 does anything.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    plateList.clear();
                    plateList.addAll(listData);
                    // The adapter is created once around plateList; later rebuilds refill that
                    // same list and notify it.
                    if (moderatorManageAdapter == null) {
                        moderatorManageAdapter = new ModeratorManageAdapter(ModeratorPlateManagerActivity.this, plateList);
                        listviewActivityMain.setAdapter(moderatorManageAdapter);
                    } else {
                        moderatorManageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    //返回结果成功时刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 is the request code used when a section row opens PlatePostActivity.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Positions are classed by plateListCommon's size, not by the Section objects, so the
     * placeholder headers need no fields set.
     */
    private class ModeratorManageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Section> list;
        private Context ctx;
        private static final int COUNT_VIEW_TYPE = 0;
        private static final int ITEM_VIEW_TYPE = 1;

        ModeratorManageAdapter(Context context, List<Section> plates) {
            this.ctx = context;
            this.list = plates;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
        public int getItemViewType(int position) {
            // With 3 common sections, positions 0 and 4 are headers and the rest are rows; with no
            // common sections, only position 0 is a header.
            if (position != 0 && (plateListCommon.size() <= 0 || (position != plateListCommon.size() + 1))) {
                return ITEM_VIEW_TYPE;
            } else {
                return COUNT_VIEW_TYPE;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two types let ListView return a recycled view of the same type, so the getTag casts
            // below always match their holder.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == COUNT_VIEW_TYPE) {
                CountPlateViewHolder plateViewHolder;
                if (convertView == null) {
                    plateViewHolder = new CountPlateViewHolder();
                    convertView = mInflater.inflate(R.layout.item_count_plate, parent, false);
                    plateViewHolder.textViewCount = convertView.findViewById(R.id.forum_posting_reply_count);
                    plateViewHolder.textViewName = convertView.findViewById(R.id.custom_plate_itemname);
                    plateViewHolder.viewCountLinear = convertView.findViewById(R.id.listview_textview_viewhead);
                    convertView.setTag(plateViewHolder);
                } else {
                    plateViewHolder = (CountPlateViewHolder) convertView.getTag();
                }
                // Position 0 counts common sections when there are any; every other header,
                // including position 0 when the common group is empty, counts open sections.
                if (position == 0 && plateListCommon.size() > 0) {
                    plateViewHolder.textViewCount.setText(String.valueOf(plateListCommon.size()));
                    plateViewHolder.textViewName.setText("公版 共");
                    plateViewHolder.viewCountLinear.setContentDescription("公版共" + plateListCommon.size() + "个");
                } else {
                    plateViewHolder.textViewCount.setText(String.valueOf(plateListCustom.size()));
                    plateViewHolder.textViewName.setText("开放版 共");
                    plateViewHolder.viewCountLinear.setContentDescription("开放版共" + plateListCustom.size() + "个");
                }
            } else if (type == ITEM_VIEW_TYPE) {
                final Section section = list.get(position);
                ViewHolder viewHolder;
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
                viewHolder.textView1.setText(section.getTitle());
                viewHolder.textView2.setText("热度：" + ToolUtil.getFormatValue(section.getCount24Hour()) + "  人气值：" + ToolUtil.getFormatValue(section.getPopularity()));
                viewHolder.textView2.setContentDescription("热度：[n2]" + section.getCount24Hour() + ",人气值：[n2]" + section.getPopularity());
                // The listener is replaced on every bind so a recycled row opens the section it
                // now shows; the result comes back with code 500.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ModeratorPlateManagerActivity.this, PlatePostActivity.class);
                        intent.putExtra("smallPlateTitle", section.getTitle());
                        intent.putExtra("smallPlateId", section.getId());
                        // Tells the next screen whether this section came from the open group.
                        intent.putExtra("isOpenPlate", section.isCustom());
                        startActivityForResult(intent, 500);
                    }
                });
            }
            return convertView;
        }

        /**
         * Cached in the row's tag so reuse skips the findViewById lookups.
         */
        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            ImageView imageView1;
            ImageView imageView2;
        }

        class CountPlateViewHolder {
            TextView textViewCount;
            TextView textViewName;
            LinearLayout viewCountLinear;
        }
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }
}
