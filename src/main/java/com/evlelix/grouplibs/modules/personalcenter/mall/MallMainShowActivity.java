/*
 * Runs a points mall screen whose single list shows either the commodities of one of three
 * exchange ways or the user's exchange records. A tab click sets `criteria` and `searchType`,
 * resets paging through `clearAdapter`, and starts one of two HTTP queries. A successful response
 * hands its items to the inherited `setMessageList` and posts an empty message to `mHandle`, which
 * passes `searchList` on, creates or refreshes the adapter and rewrites the points banner. The
 * inner adapter reads the activity's `searchType` on every `getView` to decide how to cast and
 * draw each row. Tapping a row opens a detail screen for a result, and `RESULT_OK` there clears
 * and reloads the list.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.CommodityIntegral;
import com.elvator.group.entity.CommodityIntegralStatus;
import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MallMainShowActivity extends ListCommon2Activity {
    /**
     * Chooses both which query `requestData` repeats and how `MallShowAdapter` casts rows: under
     * `SEARCH_MALL` the items are `CommodityIntegral`, under `SEARCH_EXCHANGE` they are
     * `ExchangeLog`.
     */
    private int searchType = SEARCH_MALL;
    public static final int SEARCH_MALL = 0;
    public static final int SEARCH_EXCHANGE = 1;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.mall_toolbar_icon)
    ImageView mallToolbarIcon;
    @BindView(R.id.mall_coupon)
    RadioButton mallCoupon;
    @BindView(R.id.mall_exchange_kind)
    RadioButton mallExchangeKind;
    @BindView(R.id.mall_recharge_card)
    RadioButton mallRechargeCard;
    @BindView(R.id.mall_exchange_records)
    RadioButton mallExchangeRecords;
    @BindView(R.id.radiogroup_toolbar)
    RadioGroup radiogroupToolbar;
    @BindView(R.id.mall_toolbar)
    Toolbar mallToolbar;
    @BindView(R.id.top_notive_textview)
    TextView topNotiveTextview;
    @BindView(R.id.top_show_linear)
    RelativeLayout topShowLinear;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;
    @BindView(R.id.top_exchange_textview)
    TextView topExchangeTextview;
    /**
     * The adapter keeps this same reference, so it is only cleared here and never reassigned; a
     * new list object would leave the adapter showing the old one.
     */
    private List searchList = new ArrayList();
    private MallShowAdapter adapter;
    /**
     * Built as a field, so it is bound to the main thread's Looper; the subscribers post to it so
     * that list and banner updates run there. The message's `what` value is ignored.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(searchList);
            // The adapter is created lazily on the first response; later responses only notify,
            // because it already shares `searchList`.
            if (adapter == null) {
                adapter = new MallShowAdapter(MallMainShowActivity.this, searchList);
                listviewActivityMain.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // The client user can be null here too, as in initView.
            User u = DMGroupApp.getClientUser().getUser();
            if (u == null) {
                u = new User();
            }
            // `qUeryResponse` is inherited. The monthly remaining count is shown only when the
            // response's page carries an excess value; otherwise the banner shows points alone.
            if (qUeryResponse != null && qUeryResponse.getPage() != null && qUeryResponse.getPage().getExcess() != null) {
                // `intValue` truncates, so an excess of 2.9 is shown as 2.
                int excess = new Double(qUeryResponse.getPage().getExcess()).intValue();
                topNotiveTextview.setText("可用积分 " + u.getPoints() + "  本月剩余兑换次数 " + excess);
                // Commas replace the spaces so a screen reader pauses between each label and its
                // number.
                topNotiveTextview.setContentDescription("可用积分," + u.getPoints() + ",本月剩余兑换次数," + excess);
            } else {
                topNotiveTextview.setText("可用积分 " + u.getPoints());
                topNotiveTextview.setContentDescription("可用积分," + u.getPoints());
            }
        }
    };
    /**
     * Filter sent with the commodity query; the three mall tabs differ only in `way` 0, 1 or 2,
     * each with `vs = 1`.
     */
    private String criteria;
    /**
     * One request code serves both detail launches; `onActivityResult` reloads only when it comes
     * back with `RESULT_OK`.
     */
    private static final int REQUEST_INTEGRAL = 0x132;

    @Override
    protected int getContentView() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        // `searchType` keeps its `SEARCH_MALL` default, so the first load is the way-0 list, the
        // same as the coupon tab.
        super.initView();
        // Must run before any bound field below is touched, since it is what assigns them through
        // the generated binding.
        ButterKnife.bind(this);
        setTitle("积分商城");
        commonToolbar.setVisibility(View.INVISIBLE);
        mallToolbar.setVisibility(View.VISIBLE);
        mallToolbarIcon.setImageResource(R.mipmap.icon_return);
        topShowLinear.setVisibility(View.VISIBLE);
        User u;
        if (DMGroupApp.getClientUser().getUser() == null) {
            u = new User();
        } else {
            u = DMGroupApp.getClientUser().getUser();
        }
        // No response has arrived yet, so only the points are shown; the handler adds the exchange
        // count later.
        topNotiveTextview.setText("可用积分 " + u.getPoints());
        topNotiveTextview.setContentDescription("可用积分," + u.getPoints());

        criteria = "{alias}.way = 0 and {alias}.vs = 1";
        querycommodityintegrallist();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void requestData() {
        // Repeats whichever query matches `searchType`, using the current `criteria` and the
        // inherited `page`.
        super.requestData();
        if (searchType == SEARCH_MALL) {
            querycommodityintegrallist();
        } else {
            searchExchangeRecords();
        }
    }

    /**
     * 按当前条件搜索商城商品
     */
    private void querycommodityintegrallist() {
        // `page` is passed as it stands; `clearAdapter` resets it to 1 before a tab switch so the
        // new filter starts from the first page.
        HttpMethods.getInstance().querycommodityintegrallist(new BaseSubScriber<QueryResponse<CommodityIntegral>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Marks the request as failed for the base class before showing the network toast.
                onRequestFailNoOffers();
                ToastUtils.error(MallMainShowActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<CommodityIntegral> commodityIntegralQueryResponse) {
                // Only `RC_OK` stores items. Code 700 is treated as "nothing offered yet" and
                // shown as an info toast; any other code shows the server's result text as an
                // error.
                if (commodityIntegralQueryResponse.getCode() == IResponseCode.RC_OK) {
                    final List<CommodityIntegral> list = commodityIntegralQueryResponse.getItems();
                    setMessageList(list, commodityIntegralQueryResponse);
                    // Drawing is handed to `mHandle` rather than done inside the callback.
                    mHandle.sendEmptyMessage(0);

                } else {
                    onRequestFailNoOffers();
                    if (commodityIntegralQueryResponse.getCode() == 700) {
                        ToastUtils.info(MallMainShowActivity.this, "正在准备优惠活动哦~敬请期待~");
                    } else {
                        ToastUtils.error(MallMainShowActivity.this, commodityIntegralQueryResponse.getResult());
                    }
                }
            }
        }, page, null, criteria);
    }

    /**
     * Same flow as the commodity query but for `ExchangeLog`, with null criteria. It does not
     * override `onError`, so a failed request gets only the base subscriber's handling, without
     * the network toast.
     */
    private void searchExchangeRecords() {
        HttpMethods.getInstance().queryexchangeloglist(new BaseSubScriber<QueryResponse<ExchangeLog>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(QueryResponse<ExchangeLog> exchangeLogQueryResponse) {
                if (exchangeLogQueryResponse.getCode() == IResponseCode.RC_OK) {
                    final List<ExchangeLog> list = exchangeLogQueryResponse.getItems();
                    setMessageList(list, exchangeLogQueryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoOffers();
                    // Here 700 is reported as "no exchange records yet".
                    if (exchangeLogQueryResponse.getCode() == 700) {
                        ToastUtils.info(MallMainShowActivity.this, "您还没有兑换记录，快去兑换吧！");
                    } else {
                        ToastUtils.error(MallMainShowActivity.this, exchangeLogQueryResponse.getResult());
                    }
                }
            }
        }, page, null, null);
    }

    /**
     * `searchList` is cleared only once an adapter exists; the adapter is created in the same
     * handler pass that first uses the list, so before that there is nothing on screen to empty.
     */
    private void clearAdapter() {
        page = 1;
        if (adapter != null) {
            searchList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning `RESULT_OK` restarts from page 1 through the inherited
        // `onRefresh`, so points-dependent rows are fetched again.
        if (requestCode == REQUEST_INTEGRAL && resultCode == RESULT_OK) {
            clearAdapter();
            onRefresh();
        }
    }

    /**
     * One handler serves all six views wired in the binding class. Each mall tab logs an analytics
     * event, then sets `criteria` and clears the list before querying, so the first request
     * already uses the new filter.
     */
    @OnClick({R.id.mall_toolbar_icon, R.id.top_exchange_textview, R.id.mall_coupon, R.id.mall_exchange_kind, R.id.mall_recharge_card, R.id.mall_exchange_records})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mall_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.top_exchange_textview) {
            Intent intent = new Intent(this, MallExplainActivity.class);
            startActivity(intent);
        } else if (id == R.id.mall_coupon) {
            MobclickAgent.onEvent(this, "Coupon_exchange");
            criteria = "{alias}.way = 0 and {alias}.vs = 1";
            clearAdapter();
            searchType = SEARCH_MALL;
            querycommodityintegrallist();
        } else if (id == R.id.mall_exchange_kind) {
            MobclickAgent.onEvent(this, "Kind_exchange");
            criteria = "{alias}.way = 1 and {alias}.vs = 1";
            clearAdapter();
            searchType = SEARCH_MALL;
            querycommodityintegrallist();
        } else if (id == R.id.mall_recharge_card) {
            MobclickAgent.onEvent(this, "Rechargeable_card_exchange");
            criteria = "{alias}.way = 2 and {alias}.vs = 1";
            clearAdapter();
            searchType = SEARCH_MALL;
            querycommodityintegrallist();
        } else if (id == R.id.mall_exchange_records) {
            // The list is emptied before `searchType` flips, so no commodity row is left to be
            // cast as an `ExchangeLog`.
            clearAdapter();
            searchType = SEARCH_EXCHANGE;
            searchExchangeRecords();
        }
    }

    /**
     * Declared as an inner class so it can read the activity's `searchType`, resources and
     * `startActivityForResult`; it holds the list by reference, not as a copy.
     */
    public class MallShowAdapter extends BaseAdapter {
        private Context ctx;
        private List list;
        private LayoutInflater mInflater;

        public MallShowAdapter(Context context, List list) {
            ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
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
            // With at least 20 items, drawing the last row calls `setAdapterView` on the context.
            // For example, with 20 items, position 19 triggers it; a 19-item list never does. The
            // context must be a `ListCommon2Activity`, or the cast throws.
            if (list.size() >= 20) {
                if (position == list.size() - 1) {
                    ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                    listCommon2Activity.setAdapterView();
                }
            }
            ViewHolder viewHolder;
            // Standard holder pattern: the row layout is inflated once and its subviews are found
            // once, then reused through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_report_manage, parent, false);
                viewHolder.textView1 = convertView.findViewById(R.id.report_manage_textview);
                viewHolder.textView2 = convertView.findViewById(R.id.report_details_item);
                viewHolder.button = convertView.findViewById(R.id.report_manage_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A null entry skips binding altogether.
            if (list.get(position) != null) {
                if (searchType == SEARCH_MALL) {
                    final CommodityIntegral integral = (CommodityIntegral) list.get(position);
                    String title = integral.getTitle();
                    String content = "兑换需要%s积分 已兑换%s份";
                    String errorMsg = "";

                    // Colors and background are reset on every bind because rows are recycled;
                    // otherwise a greyed past row reused for an active item would stay grey.
                    viewHolder.button.setTextColor(getResources().getColor(R.color.main));
                    viewHolder.button.setBackgroundResource(R.drawable.shapebuttonblue);
                    viewHolder.textView1.setTextAppearance(ctx, R.style.textcolor);
                    viewHolder.textView2.setTextColor(getResources().getColor(R.color.hintText));
                    // A past item gets the expired message. If its copies are 0, or all are
                    // converted (for example 10 of 10), the title is suffixed and the sold-out
                    // message replaces it. The row is greyed either way.
                    if (integral.getStatus() == CommodityIntegralStatus.PAST) {
                        errorMsg = "此商品已经过期了，下次早点来吧！";
                        if (integral.getCopies() == 0 || integral.getCopies() == integral.getConvertCopies()) {
                            title += "（兑完了）";
                            errorMsg = "此商品已经被兑换完了，下次早点来吧！";
                        }
                        viewHolder.textView1.setTextColor(getResources().getColor(R.color.hintText));
                        viewHolder.button.setTextColor(getResources().getColor(R.color.grey));
                        viewHolder.button.setBackgroundResource(R.drawable.shapebuttongrey);
                    }

                    viewHolder.textView1.setText(title);

                    // For example, 500 points with 3 converted gives "兑换需要500积分 已兑换3份"; its digits
                    // are then colored.
                    String contentChangeFinish = String.format(content, integral.getIntegral(), integral.getConvertCopies());
                    SpannableStringBuilder spannableStringBuilder = getColorChange(contentChangeFinish);
                    viewHolder.textView2.setText(spannableStringBuilder);
                    viewHolder.button.setText("兑换");
                    // Captured for the listeners: an empty message means the item can be
                    // exchanged.
                    final String finalMsg = errorMsg;
                    viewHolder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exchangeMallDetail(finalMsg, integral);
                        }
                    });
                    // The whole row behaves exactly like the button.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exchangeMallDetail(finalMsg, integral);
                        }
                    });
                } else {
                    // A record row shows its commodity's title, the formatted record date and the
                    // points spent as a negative number. No button listener is set; only the row
                    // opens the details, with `exchange_type` 1.
                    final ExchangeLog exchangeLog = (ExchangeLog) list.get(position);
                    viewHolder.textView1.setText(exchangeLog.getCommodityIntegral().getTitle());
                    viewHolder.textView2.setText(ToolUtil.formatTime(exchangeLog.getCdate()));
                    viewHolder.button.setText("-" + exchangeLog.getCommodityIntegral().getIntegral() + "积分");
                    // Replaces the minus sign with "减" so screen readers speak the deduction.
                    viewHolder.button.setContentDescription(viewHolder.button.getText().toString().replace("-", "减"));
                    viewHolder.button.setTextColor(getResources().getColor(R.color.warn));
                    viewHolder.button.setBackground(null);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(MallMainShowActivity.this, MallCashingDetailsActivity.class);
                            intent1.putExtra("integral", exchangeLog);
                            intent1.putExtra("exchange_type", 1);
                            MallMainShowActivity.this.startActivityForResult(intent1, REQUEST_INTEGRAL);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * A non-empty message only shows a toast; otherwise the detail screen opens with
         * `exchange_type` 0 and reports back through `REQUEST_INTEGRAL`.
         */
        private void exchangeMallDetail(String finalMsg, CommodityIntegral integral) {
            if (!TextUtils.isEmpty(finalMsg)) {
                ToastUtils.info(MallMainShowActivity.this, finalMsg);
            } else {
                Intent intent1 = new Intent(MallMainShowActivity.this, MallCashingDetailsActivity.class);
                intent1.putExtra("integral", integral);
                intent1.putExtra("exchange_type", 0);
                MallMainShowActivity.this.startActivityForResult(intent1, REQUEST_INTEGRAL);
            }
        }

        /**
         * Adds one warn-colored span per digit character, so "500积分" gets three spans covering
         * characters 0 to 2.
         */
        private SpannableStringBuilder getColorChange(String str) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);//创建一个SpannableStringBuilder对象
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.warn)),
                            i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置数字的文字颜色
                }
            }
            return style;
        }

        /**
         * Holds the three subviews of `item_report_manage`, which both row kinds reuse.
         */
        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            public Button button;
        }
    }
}
