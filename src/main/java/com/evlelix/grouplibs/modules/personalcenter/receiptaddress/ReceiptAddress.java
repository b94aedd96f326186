/*
 * Shows the user's saved receipt addresses and lets them add, edit or delete one, or mark one as
 * default. getReceitAddress queries the server. On success it passes the items to the base list
 * activity through setMessageList, then posts a message whose handler gives receiptList to
 * getNotifyDataSetChangeList and redraws ReceiptAddressAdapter. The adapter draws each UserAddress
 * row. Its edit button, like the add buttons, opens FillAddress for a result, while its delete and
 * set-default buttons call upuseraddress and then change receiptList in place. When FillAddress
 * returns RESULT_OK, the list is emptied and the base class's onRefresh is called.
 */
package com.evlelix.grouplibs.modules.personalcenter.receiptaddress;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.UserAddress;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ReceiptAddress extends ListCommon2Activity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    @BindView(R.id.activity_listview3_main)
    ListView listviewActivity3Main;

    @BindView(R.id.activity_listview3_graduation_school_layout)
    RelativeLayout activityListview3GraduationSchoolLayout;

    @BindView(R.id.activity_listview3_textview_layout)
    LinearLayout activityListview3TextviewLayout;

    @BindView(R.id.operation_publish)
    Button operationPublish;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    /**
     * These are the rows behind the adapter, which reads this list directly and keeps no copy.
     * Every change is made on this one instance and followed by notifyDataSetChanged.
     */
    private List<UserAddress> receiptList = new ArrayList<>();
    private ReceiptAddressAdapter addressAdapter;

    /**
     * One request code covers the add button, the empty-state button and the edit button, so
     * onActivityResult handles every return from FillAddress in the same way.
     */
    private final int REQUEST_RECEIPT_ADDRESS = 344;
    /**
     * This is the extra key under which the edit button passes the row's UserAddress to
     * FillAddress. Launches that add a new address leave it out.
     */
    public static final String USER_ADDRESS = "user_address";

    @Override
    protected int getContentView() {
        return R.layout.activity_listview3;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        UtilLog.d("Enter into initview");
        commonToolbarTitle.setText("收货地址");
        setTitle("收货地址");
        // The Toolbar's own title is blanked, so the caption appears only in the custom title
        // TextView.
        commonToolbar.setTitle("");
        //设置toolbar返回图标
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);

        // The shared activity_listview3 layout also has two sections that this screen hides, and
        // it reuses the layout's bottom button as the add button.
        activityListview3GraduationSchoolLayout.setVisibility(View.GONE);
        activityListview3TextviewLayout.setVisibility(View.GONE);
        operationPublish.setVisibility(View.VISIBLE);
        operationPublish.setText("添加新地址");
        // The adapter is attached before getReceitAddress starts, because the response path calls
        // addressAdapter.notifyDataSetChanged.
        addressAdapter = new ReceiptAddressAdapter();
        listviewActivity3Main.setAdapter(addressAdapter);
        getReceitAddress();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }

    @OnClick(R.id.operation_publish)
    public void fillInReceiptAddress(){
        // The limit is five saved addresses, and only a list of exactly five blocks the add. The
        // check uses the loaded list, so before the first response it sees zero rows and opens
        // FillAddress.
        if(receiptList != null && receiptList.size() == 5){
            ToastUtils.info(this,"收货地址数量已达到上限！");
        }else{
            Intent intent = new Intent(this,FillAddress.class);
            startActivityForResult(intent,REQUEST_RECEIPT_ADDRESS);
        }

    }

    private void getReceitAddress(){
        // This condition string is sent as the last query argument, together with the base class's
        // current page value.
        String showVs = "{alias}.vs = 1";
        HttpMethods.getInstance().queryuseraddresslist(new Subscriber<QueryResponse<UserAddress>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                onRequestFailNoToast();
                ToastUtils.error(ReceiptAddress.this, "网络故障，请检查是否联网！");
            }
            @Override
            public void onNext(QueryResponse<UserAddress> userAddressQueryResponse) {
                // There are three outcomes. RC_OK fills the list. Code 700 replaces the list with
                // an empty-state prompt. Any other code shows the server's result text as an error
                // toast.
                if (userAddressQueryResponse.getCode() == IResponseCode.RC_OK) {
                    operationPublish.setVisibility(View.VISIBLE);
                    List<UserAddress> list = userAddressQueryResponse.getItems();
                    setMessageList(list, userAddressQueryResponse);
                    // Redrawing through mHandle defers the redraw to a later pass of the main
                    // looper, after setMessageList has returned.
                    mHandle.sendEmptyMessage(0);
                } else if (userAddressQueryResponse.getCode() == 700) {
                    // Old rows are cleared and the bottom button is hidden, because the
                    // empty-state prompt has its own add button.
                    clearAdapter();
                    operationPublish.setVisibility(View.GONE);
                    onRequestFailStyle("您还没有填写收货地址", "", "添加新地址", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ReceiptAddress.this,FillAddress.class);
                            startActivityForResult(intent,REQUEST_RECEIPT_ADDRESS);
                        }
                    });
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(ReceiptAddress.this, userAddressQueryResponse.getResult());
                }
            }
        }, page, null, showVs);
    }

    @Override
    protected void requestData() {
        // The base class calls this to load data. Its own step runs first, then the address query
        // is sent with the base class's page value.
        super.requestData();
        getReceitAddress();
    }

    /**
     * A Handler created without a looper binds to the thread that builds the activity.
     * handleMessage therefore runs on the UI thread, where the adapter and views may be used.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message content is ignored. Each message simply passes receiptList to the base
            // class and redraws the rows.
            getNotifyDataSetChangeList(receiptList);
            addressAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result saved in FillAddress triggers a reload. A back press returns
        // RESULT_CANCELED and leaves the list as it is.
        if (requestCode == REQUEST_RECEIPT_ADDRESS && resultCode == RESULT_OK) {
            dialogLoading.setVisibility(View.VISIBLE);
            // The list is emptied before onRefresh, so the old rows disappear while the loading
            // overlay is showing.
            clearAdapter();
            onRefresh();
        }
    }

    private void clearAdapter(){
        // This does nothing if initView has not yet built the adapter. Otherwise it empties
        // receiptList and redraws the rows.
        if (addressAdapter != null) {
            receiptList.clear();
            addressAdapter.notifyDataSetChanged();
        }
    }

    private class ReceiptAddressAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * This is the holder of the row currently shown as default, and its userAddress is turned
         * off when another row becomes default. It stays null until a row with isPitch true is
         * bound.
         */
        private ViewHolder convertViewHolder;

        public ReceiptAddressAdapter() {
            this.mInflater = LayoutInflater.from(ReceiptAddress.this);
        }

        @Override
        public int getCount() {
            return receiptList != null ? receiptList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return receiptList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id changes whenever a delete shifts the rows.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UserAddress userAddress = receiptList.get(position);
            ViewHolder viewHolder = null;
            // A recycled convertView keeps the holder stored in its tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_receipt_address, parent, false);
                viewHolder.name = convertView.findViewById(R.id.item_receipt_address_name);
                viewHolder.phonenumber = convertView.findViewById(R.id.item_receipt_address_phone);
                viewHolder.addressContent = convertView.findViewById(R.id.item_receipt_address_content);
                viewHolder.checkedDefault = convertView.findViewById(R.id.item_receipt_address_checked);
                viewHolder.renameAddress = convertView.findViewById(R.id.item_receipt_address_rename);
                viewHolder.deleteAddress = convertView.findViewById(R.id.item_receipt_address_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(userAddress.getName());
            viewHolder.phonenumber.setText(userAddress.getTel());
            // Province, city and detail are joined with no separator between them.
            viewHolder.addressContent.setText(userAddress.getProvince()+userAddress.getCity()+userAddress.getDetail());
            //如果等于true则表明是默认地址
            viewHolder.checkedDefault.setBackgroundResource(userAddress.isPitch()?R.mipmap.icon_checked:R.mipmap.icon_unchecked);
            viewHolder.checkedDefault.setContentDescription(userAddress.isPitch()?"默认收货地址，已选中":"默认收货地址，未选中");
            // Binding happens again on every scroll and redraw, so convertViewHolder follows
            // whichever default row was bound most recently.
            if(userAddress.isPitch()){
                convertViewHolder = viewHolder;
                convertViewHolder.userAddress = userAddress;
            }
            // The holder is tagged onto the check icon so that the click listener can reach the
            // holder of its own row through v.getTag().
            viewHolder.checkedDefault.setTag(viewHolder);
            viewHolder.checkedDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //如果等于true则表明是默认地址
                    if(userAddress.isPitch()){
                        ToastUtils.info(ReceiptAddress.this,"已经是默认地址了！");
                    }else{
                        // Example: row A is the default and convertViewHolder is A's holder.
                        // Tapping B's icon sends B's id. On success A's object gets pitch false,
                        // B's holder becomes convertViewHolder with pitch true, and the redraw
                        // swaps the two icons. On failure nothing changes locally.
                        setDefaultAddress(userAddress.getId(), new FillAddress.SucessOrError() {
                            @Override
                            public void getSucess(boolean b) {
                                if(b){
                                    ToastUtils.ok(ReceiptAddress.this, "设为默认地址成功！");
                                    if(convertViewHolder != null){
                                        convertViewHolder.userAddress.setPitch(false);
                                    }
                                    convertViewHolder = (ViewHolder) v.getTag();
                                    convertViewHolder.userAddress = userAddress;
                                    convertViewHolder.userAddress.setPitch(true);
                                    notifyDataSetChanged();
                                }else{
                                    ToastUtils.error(ReceiptAddress.this, "默认地址设置失败");
                                }
                            }
                        });
                    }
                }
            });

            viewHolder.renameAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ReceiptAddress.this,FillAddress.class);
                    // putExtra accepts only a Serializable or Parcelable object here, so
                    // UserAddress must be one of the two for this call to compile.
                    intent.putExtra(USER_ADDRESS,userAddress);
                    startActivityForResult(intent,REQUEST_RECEIPT_ADDRESS);
                }
            });

            viewHolder.deleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left button deletes and the right button cancels. Both dismiss the
                    // dialog first.
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(ReceiptAddress.this) {
                        @Override
                        public void onLeftClick() {
                            cancel();
                            deleteAddress(userAddress.getId(),position);
                        }
                        @Override
                        public void onRightClick() {
                            cancel();
                        }
                    };
                    dmAlertDialog.showNormalStyle("删除","取消","确定要删除该地址吗？");
                    dmAlertDialog.show();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView phonenumber;
            TextView addressContent;
            ImageView checkedDefault;
            TextView renameAddress;
            TextView deleteAddress;
            UserAddress userAddress;
        }
    }

    private void deleteAddress(final int id,final int position){
        // This is the same upuseraddress call that setDefaultAddress makes, but it passes 0 ahead
        // of the id where setDefaultAddress passes 1. That number is the only difference between
        // the two calls.
        HttpMethods.getInstance().upuseraddress(new Subscriber<DataResponse<UserAddress>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // On a network failure receiptList is left unchanged and only a toast is shown.
                ToastUtils.error(ReceiptAddress.this,"网络故障，请检查是否联网！");
            }
            @Override
            public void onNext(DataResponse<UserAddress> responseDataResponse) {
                if(responseDataResponse.getCode() == IResponseCode.RC_OK){
                    ToastUtils.ok(ReceiptAddress.this, "删除成功！");
                    // Removes the row whose id matches, wherever it now sits in the list.
                    for (int i = 0; i < receiptList.size(); i++) {
                        if (receiptList.get(i).getId() == id) {
                            receiptList.remove(i);
                            break;
                        }
                    }
                    // If no row matches, for example after a reload, the list stays the same but
                    // is still redrawn.
                    addressAdapter.notifyDataSetChanged();
                }else {
                    ToastUtils.error(ReceiptAddress.this, responseDataResponse.getResult());
                }
            }
        }, 0 , id);
    }

    /**
     * The callback gets true only for code 200. On a network error it gets false, so the row
     * stays as it was.
     */
    private void setDefaultAddress(int id , final FillAddress.SucessOrError isSucessOrError){
        // onCompleted does nothing, so the caller hears back only through onError or onNext. Each
        // of those calls getSucess exactly once, and 1 is passed ahead of the id.
        HttpMethods.getInstance().upuseraddress(new Subscriber<DataResponse<UserAddress>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                isSucessOrError.getSucess(false);
            }
            @Override
            public void onNext(DataResponse<UserAddress> responseDataResponse) {
                if(responseDataResponse.getCode() == IResponseCode.RC_OK){
                    isSucessOrError.getSucess(true);
                }else {
                    isSucessOrError.getSucess(false);
                }
            }
        }, 1 , id);
    }
}
