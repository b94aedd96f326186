/*
 * Shows one points-mall item in one of two modes, chosen by the EXCHANGE_TYPE extra. A value of 1
 * shows a past exchange log: its code, status and cost, plus the delivery address and shipping
 * details when the item is a physical (MATTER) good. Any other value shows an offer that can be
 * redeemed. Redeeming starts with the confirm dialog in onClick. For MATTER items, searchAddress
 * then posts to mHandle, which shows an address picker or a prompt to add an address, and only
 * after that does exchangeMall send the request. The integral field, set in initView, is shared by
 * all these steps.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.CommodityIntegral;
import com.elvator.group.entity.CommodityIntegralWay;
import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.ShipmentsStatus;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserAddress;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.receiptaddress.FillAddress;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MallCashingDetailsActivity extends SimpleActivity {
	/**
	 * MATTER_EXCHANGE_CARE is used for logged physical exchanges and MATTER_CARE for physical
	 * offers not yet redeemed. NORMAL_EXCHANGE_CARE covers every other way in both modes.
	 */
	private final String MATTER_EXCHANGE_CARE = "注：请先确认个人资料中填写的“收货地址”信息是否正确，务必提供准确的收货人、手机号码和收货地址，如因提供信息有误而导致的兑换损失，由用户自己承担，积分概不退回。";
	private final String NORMAL_EXCHANGE_CARE = "注：兑换时请务必提供准确的手机号码、兑换码和地址，如因提供信息有误而导致的兑换损失，由用户自己承担，积分概不退回。";
	private final String MATTER_CARE = "注：请先在个人资料中认真填写的“收货地址”，务必提供准确的收货人、手机号码和收货地址，如因提供信息有误而导致的兑换损失，由用户自己承担，积分概不退回。";
	@OnClick({R.id.common_toolbar_icon, R.id.activity_forbiddencashing_button, R.id.activity_forbiddencashing_button2,R.id.exchange_event_receipt_address_logistics_number_copy})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toolbar_icon:
			onBackPressed();
			break;
		case R.id.activity_forbiddencashing_button:
			// The left button, labelled "继续", moves the redeem flow forward. MATTER items go to
			// the address lookup; every other way exchanges at once with a null address id.
			// integral is only set in offer mode, and this button is hidden in log mode, so this
			// path runs only for offers.
			DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
				@Override
				public void onLeftClick() {
					cancel();
					if (CommodityIntegralWay.MATTER == integral.getWay()) {
						searchAddress();
					} else {
						exchangeMall(null, integral.getId());
					}
				}

				@Override
				public void onRightClick() {
					cancel();
				}
			};
			dmAlertDialog.showNormalStyle("继续", "取消","兑换该优惠将消耗" + integral.getIntegral() + "积分，是否继续？");
			dmAlertDialog.show();
			break;
		case R.id.activity_forbiddencashing_button2:
			// The second button is always disabled when it is made visible, so a tap on it does
			// nothing.
			break;
		//复制按钮
		case R.id.exchange_event_receipt_address_logistics_number_copy:
			// Copies the displayed tracking number text as plain text to the system clipboard.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("number copy content", getExchangeEventReceiptAddressLogisticsNumber.getText().toString());
			cmb.setPrimaryClip(clip);
			ToastUtils.ok(this, "复制快递单号成功");
			break;
		}
	}

	/**
	 * Filled by searchAddress on a successful reply, just before message 0 is posted. The handler
	 * and its picker callback read it later.
	 */
	private List<UserAddress> addressList;
	/**
	 * Null in log mode, because there only an ExchangeLog is read from the intent.
	 */
	private CommodityIntegral integral;

	@BindView(R.id.common_toolbar_icon)
	ImageView commonToolbarIcon;
	@BindView(R.id.common_toolbar_icon2)
	ImageView commonToolbarIcon2;
	@BindView(R.id.common_toolbar_title)
	TextView commonToolbarTitle;
	@BindView(R.id.common_toolbar)
	Toolbar commonToolbar;
	@BindView(R.id.activity_forbiddencashing_textview2)
	TextView activityForbiddencashingTextview2;
	@BindView(R.id.activity_forbiddencashing_textview1)
	TextView activityForbiddencashingTextview1;
	@BindView(R.id.activity_forbiddencashing_button)
	Button activityForbiddencashingButton;
	@BindView(R.id.exchange_show_description)
	TextView exchangeShowDescription;
	@BindView(R.id.exchange_event)
	TextView exchangeEvent;
	@BindView(R.id.exchange_careful)
	TextView exchangeCareful;
	@BindView(R.id.exchange_event_content)
	TextView exchangeEventContent;
	@BindView(R.id.exchange_event_receipt)
	LinearLayout exchangeEventReceipt;
	@BindView(R.id.exchange_event_receipt_address_details)
	TextView exchangeEventReceiptAddressDetails;
	@BindView(R.id.exchange_event_receipt_address_logistics_status)
	TextView exchangeEventReceiptAddressLogisticsStatus;
	@BindView(R.id.get_exchange_event_receipt_address_logistics_company)
	TextView getExchangeEventReceiptAddressLogisticsCompany;
	@BindView(R.id.get_exchange_event_receipt_address_logistics_company_la)
	LinearLayout getExchangeEventReceiptAddressLogisticsCompanyLa;
	@BindView(R.id.get_exchange_event_receipt_address_logistics_number)
	TextView getExchangeEventReceiptAddressLogisticsNumber;
	@BindView(R.id.get_exchange_event_receipt_address_logistics_number_copy)
	TextView getExchangeEventReceiptAddressLogisticsNumberCopy;
	@BindView(R.id.get_exchange_event_receipt_address_logistics_number_la)
	LinearLayout getExchangeEventReceiptAddressLogisticsNumberLa;
	@BindView(R.id.activity_forbiddencashing_button2)
	Button activityForbiddencashingButton2;
	@BindView(R.id.mall_exchange_detail_linear)
	LinearLayout mallExchangeDetailLinear;

	@Override
	protected int getContentView() {
		return R.layout.activity_forbiddencashing;
	}

	@Override
	protected void initView() {
		super.initView();
		// Binding must run before any of the @BindView fields are touched below.
		ButterKnife.bind(this);
		commonToolbarTitle.setText("兑换详情");
		setTitle("兑换详情");
		commonToolbar.setTitle("");
		commonToolbarIcon.setImageResource(R.mipmap.icon_return);
		activityForbiddencashingButton2.setVisibility(View.GONE);
		mallExchangeDetailLinear.setVisibility(View.VISIBLE);
		activityForbiddencashingButton.setText("立即兑换");
		// The default of -1 means a missing or unknown type falls through to offer mode.
		if (getIntent().getIntExtra(EXCHANGE_TYPE, -1) == 1) {
			// In log mode the INTEGRAL extra must hold an ExchangeLog. The offer branch casts the
			// same key to CommodityIntegral, so the caller must put in the matching type or the
			// cast throws.
			ExchangeLog exchangeLog = (ExchangeLog) getIntent().getSerializableExtra(INTEGRAL);
			if (CommodityIntegralWay.MATTER == exchangeLog.getCommodityIntegral().getWay()) {
				exchangeCareful.setText(MATTER_EXCHANGE_CARE);
				exchangeEventReceipt.setVisibility(View.VISIBLE);
				setAddressDetails(exchangeLog);
			} else {
				exchangeEventReceipt.setVisibility(View.GONE);
				exchangeCareful.setText(NORMAL_EXCHANGE_CARE);
			}
			activityForbiddencashingTextview1.setText("兑换【" + exchangeLog.getCommodityIntegral().getTitle() + "】");
			activityForbiddencashingTextview2.setText("兑换时间：" + ToolUtil.formatTime(exchangeLog.getCdate()));
			exchangeShowDescription.setText("兑换详情");
			String showText = "兑换状态： 兑换成功\n"
					+ "兑换码： %s\n"
					+ "使用状态： %s\n"
					+ "消耗积分： %s" + "\n"
					+ "使用期限： %s";
			String dateString;
			// The expiry shows as "永久有效" when edate minus cdate, in milliseconds, exceeds
			// FINAL_USE_TIME. A null edate is passed straight to formatTime. When edate is
			// present, cdate must be non-null as well.
			if (exchangeLog.getCommodityIntegral().getEdate() != null && exchangeLog.getCommodityIntegral().getEdate().getTime() - exchangeLog.getCommodityIntegral().getCdate().getTime() > FINAL_USE_TIME) {
				dateString = "永久有效";
			} else {
				dateString = ToolUtil.formatTime(exchangeLog.getCommodityIntegral().getEdate());
			}
			// The placeholders are filled in order: cdkey, status description, points cost, then
			// the expiry text.
			String str = String.format(showText, exchangeLog.getCdkey(), exchangeLog.getStatus().getDescription(), exchangeLog.getCommodityIntegral().getIntegral(), dateString);
			exchangeEvent.setText(str);
			// The content description swaps line breaks for commas, so a screen reader reads the
			// block as one line.
			exchangeEvent.setContentDescription(str.replaceAll("\n", ","));
			exchangeEventContent.setText("兑换内容：" + exchangeLog.getCommodityIntegral().getContent());
			activityForbiddencashingButton.setVisibility(View.GONE);
		} else {
			exchangeEventReceipt.setVisibility(View.GONE);
			integral = (CommodityIntegral) getIntent().getSerializableExtra(INTEGRAL);
			if (CommodityIntegralWay.MATTER == integral.getWay()) {
				exchangeCareful.setText(MATTER_CARE);
			} else {
				exchangeCareful.setText(NORMAL_EXCHANGE_CARE);
			}
			activityForbiddencashingTextview1.setText(integral.getTitle());
			String leftText = "共%s份，已兑换%s份";
			// The shown total is getCopies plus getConvertCopies. For example, 7 and 3 give
			// "共10份，已兑换3份".
			activityForbiddencashingTextview2.setText(String.format(leftText, integral.getCopies() + integral.getConvertCopies(), integral.getConvertCopies()));
			activityForbiddencashingTextview2.setTextColor(getResources().getColor(R.color.warn));
			String showText = "所需积分： %s" + "\n使用期限： %s" + "\n兑换时间： %s" + "\n兑换条件： %s级以上用户";
			String dateString;
			if (integral.getEdate() != null && integral.getEdate().getTime() - integral.getCdate().getTime() > FINAL_USE_TIME) {
				dateString = "永久有效";
			} else {
				dateString = ToolUtil.formatTime(integral.getEdate());
			}

			String tiemInfo;
			// With no fdate, the exchange window runs from bdate until stock runs out instead of
			// to a fixed end date.
			if (integral.getFdate() == null) {
				tiemInfo = ToolUtil.formatTime(integral.getBdate()) + "至兑完即止";
			} else {
				tiemInfo = ToolUtil.formatTime(integral.getBdate()) + "至" + ToolUtil.formatTime(integral.getFdate());
			}
			// The placeholders are filled in order: points needed, expiry, exchange window, then
			// the minimum level.
			String str = String.format(showText, integral.getIntegral(), dateString, tiemInfo, integral.getLv());
			exchangeEvent.setText(str);
			exchangeEvent.setContentDescription(str.replaceAll("\n", ","));
			exchangeEventContent.setText("兑换内容：" + integral.getContent());
			// The points check runs first. When both points and level are too low, only "积分不足" is
			// shown. In either case the disabled second button replaces the exchange button. The
			// client user can be null, as in MallMainShowActivity; the server checks both then.
			User user = DMGroupApp.getClientUser().getUser();
			if (user != null && user.getPoints() < integral.getIntegral()) {
				activityForbiddencashingButton.setVisibility(View.GONE);
				activityForbiddencashingButton2.setVisibility(View.VISIBLE);
				activityForbiddencashingButton2.setText("积分不足");
				activityForbiddencashingButton2.setEnabled(false);
			} else if (user != null && user.getLevel() < integral.getLv()) {
				activityForbiddencashingButton.setVisibility(View.GONE);
				activityForbiddencashingButton2.setVisibility(View.VISIBLE);
				activityForbiddencashingButton2.setText("等级不足");
				activityForbiddencashingButton2.setEnabled(false);
			}
		}
	}

	/**
	 * Millisecond threshold compared against the edate minus cdate span in both display modes to
	 * pick the permanent-validity text.
	 */
	private final long FINAL_USE_TIME = 1261440000000L;


	/**
	 * Hides the whole receipt block when there is no log or no address. Otherwise it shows the
	 * name, phone and address. The address is province, city and detail joined with no separator.
	 * Shipping rows appear only when both shipment status and express are present. If either is
	 * missing, the status reads NOTDELIVERED and the company and number rows are hidden.
	 */
	private void setAddressDetails(ExchangeLog exchangeLog) {
		if (exchangeLog == null || exchangeLog.getUserAddress() == null) {
			exchangeEventReceipt.setVisibility(View.GONE);
			return;
		}
		UserAddress userAddress = exchangeLog.getUserAddress();
		String addressDetail = "收货人： %s\n"
				+ "收货手机号： %s\n"
				+ "收货地址： %s";
		String details = userAddress.getProvince() + userAddress.getCity() + userAddress.getDetail();
		exchangeEventReceiptAddressDetails.setText(String.format(addressDetail, userAddress.getName(), userAddress.getTel(), details));
		if (exchangeLog.getShipmentsStatus() != null && exchangeLog.getExpress() != null) {
			exchangeEventReceiptAddressLogisticsStatus.setText(exchangeLog.getShipmentsStatus().getDescription());
			getExchangeEventReceiptAddressLogisticsCompany.setText(exchangeLog.getExpress().getDescription());
			getExchangeEventReceiptAddressLogisticsNumber.setText(exchangeLog.getExpressNumber());
		} else {
			exchangeEventReceiptAddressLogisticsStatus.setText(ShipmentsStatus.NOTDELIVERED.getDescription());
			getExchangeEventReceiptAddressLogisticsCompanyLa.setVisibility(View.GONE);
			getExchangeEventReceiptAddressLogisticsNumberLa.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询 收货地址
	 */
	private void searchAddress() {
		// This criteria string is passed as-is to the address query.
		String criteria = "{alias}.vs = 1";

		Subscriber<QueryResponse<UserAddress>> subscriber = new Subscriber<QueryResponse<UserAddress>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.error(MallCashingDetailsActivity.this, "网络故障，请检查是否联网！");
			}

			@Override
			public void onNext(QueryResponse<UserAddress> response) {
				// RC_OK stores the items and posts message 0 to show the picker. Code 700 posts
				// message 1, the add-an-address prompt. Any other code shows the server's result
				// text as a toast.
				if (response.getCode() == IResponseCode.RC_OK) {
					addressList = response.getItems();
					mHandle.sendEmptyMessage(0);
				} else if (response.getCode() == 700) {
					mHandle.sendEmptyMessage(1);
				} else {
					ToastUtils.error(MallCashingDetailsActivity.this, response.getResult());
				}
			}
		};
		HttpMethods.getInstance().queryuseraddresslist(subscriber, -1, null, criteria);
	}


	public static final String INTEGRAL = "integral";
	public static final String EXCHANGE_TYPE = "exchange_type";
	/**
	 * Built with the no-argument constructor while the activity is being created, so messages are
	 * handled on that thread's looper. The subscriber posts here instead of building dialogs
	 * itself. Message 0 shows the address picker and message 1 the add-address prompt.
	 */
	private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                //展示收货地址
                if (addressList != null && addressList.size() > 0) {
                    List<String> list = new ArrayList<>();
                    int position = 0;
                    String[] items = new String[addressList.size()];
                    for (int i = 0; i < addressList.size(); i++) {
                        UserAddress userAddress = addressList.get(i);
                        // Preselects the last address whose isPitch is true, or index 0 if none is
                        // flagged. For example, with three addresses and only index 1 flagged, the
                        // dialog opens with the second one checked.
                        if (userAddress.isPitch()) {
                            position = i;
                        }
                        list.add(userAddress.getProvince() + userAddress.getCity() + userAddress.getDetail());
                    }
                    list.toArray(items);
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(MallCashingDetailsActivity.this) {
                        @Override
                        public void onLeftClick() {
                            cancel();
                            // The checked index maps straight back into addressList, because items
                            // was built in the same order.
                            int position = getCheckedItem();
                            exchangeMall(addressList.get(position).getId(), integral.getId());
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                        }
                    };
                    dmAlertDialog.setTitle("请选择收货地址");
                    dmAlertDialog.setSingleChoiceItems(items, position);
                    dmAlertDialog.show();
                }
                break;
            case 1:
                DMAlertDialog dmAlertDialog1 = new DMAlertDialog(MallCashingDetailsActivity.this) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        Intent intent = new Intent(MallCashingDetailsActivity.this, FillAddress.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                // Choosing "去完善" only opens FillAddress. The exchange is not retried afterwards,
                // so the user has to tap the exchange button again.
                dmAlertDialog1.showNormalStyle("去完善", "取消", "您还没有填写收货地址，是否去完善收货地址？");
                dmAlertDialog1.show();
            }
        }

	};

	/**
	 * 执行兑换，扣除积分
	 */
	private void exchangeMall(Number aid, Number id) {
		// aid is null for non-physical ways and a chosen address id for MATTER items. id is the
		// offer being redeemed.
		Subscriber<DataResponse<ExchangeLog>> subscriber = new Subscriber<DataResponse<ExchangeLog>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.error(MallCashingDetailsActivity.this, "网络故障，请检查是否联网！");
			}

			@Override
			public void onNext(DataResponse<ExchangeLog> dataResponse) {
				if (dataResponse.getCode() == IResponseCode.RC_OK) {
					// The analytics event is sent first, using integral.getWay().
					UmengStatistics();
					if (DMGroupApp.getClientUser().getUser() != null && integral != null) {
						// Deducts the cost from the cached client user so local points match the
						// server without a refetch. For example, 500 points minus a cost of 120
						// leaves 380. This is skipped when no user is cached.
						int nowPoints = DMGroupApp.getClientUser().getUser().getPoints() - integral.getIntegral();
						DMGroupApp.getClientUser().getUser().setPoints(nowPoints);
					}
					String cdkey = dataResponse.getObject().getCdkey();
					ToastUtils.ok_delayed(MallCashingDetailsActivity.this, "兑换成功！请牢记兑换码：" + cdkey + "，请务必在期限内使用，感谢您对示例社区的支持！");
					// RESULT_OK tells the launching screen that a redemption happened before this
					// activity closes.
					setResult(RESULT_OK);
					finish();
				} else {
					// On a failure code, the activity stays open and the cached points are left as
					// they were.
					ToastUtils.info(MallCashingDetailsActivity.this, dataResponse.getResult());
				}
			}
		};
		HttpMethods.getInstance().exchange(subscriber, aid, id);
	}

	/**
	 * Sends one analytics event per way: DISCOUNT, MATTER or PREPAID. Any other way sends none.
	 * integral must be non-null here.
	 */
	private void UmengStatistics() {
		if (CommodityIntegralWay.DISCOUNT == integral.getWay()) {
			MobclickAgent.onEvent(this, "Coupon_exchange_Success");
		} else if (CommodityIntegralWay.MATTER == integral.getWay()) {
			MobclickAgent.onEvent(this, "Kind_exchange_Success");
		} else if (CommodityIntegralWay.PREPAID == integral.getWay()) {
			MobclickAgent.onEvent(this, "Rechargeable_card_exchange_Success");
		}
	}
}
