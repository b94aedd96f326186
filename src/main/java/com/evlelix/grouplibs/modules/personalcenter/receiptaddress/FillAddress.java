/*
 * Shows a form for adding a receipt address or, when a UserAddress arrives in the intent extra
 * "user_address", for editing or deleting it. initView binds the views, attaches length-limiting
 * watchers and, for an edit, prefills the fields. Province and city come back from
 * SelectAreaActivity through onActivityResult. The confirm click validates the fields, sends a new
 * UserAddress as JSON through HttpMethods as an add or an update, and when the default toggle
 * needs storing it makes a second call through setDefaultAddress before finishing. The fields
 * userAddress, province, city and IsSettingDefault carry the state between these steps.
 */
package com.evlelix.grouplibs.modules.personalcenter.receiptaddress;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.group.entity.UserAddress;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import rx.Subscriber;

public class FillAddress extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.receipt_addresser_name_et)
    EditText receiptAddresserNameEt;
    @BindView(R.id.receipt_addresser_name_iv_delete)
    ImageView receiptAddresserNameIvDelete;
    @BindView(R.id.receipt_addresser_name_number)
    TextView receiptAddresserNameNumber;
    @BindView(R.id.receipt_addresser_phonenumber_et)
    EditText receiptAddresserPhonenumberEt;
    @BindView(R.id.receipt_addresser_phonenumber_delete_iv)
    ImageView receiptAddresserPhonenumberDeleteIv;
    @BindView(R.id.receipt_addresser_phonenumber_number)
    TextView receiptAddresserPhonenumberNumber;
    @BindView(R.id.receipt_addresser_province)
    RelativeLayout receiptAddresserProvince;
    @BindView(R.id.receipt_addresser_province_et)
    TextView receiptAddresserProvinceEt;
    @BindView(R.id.receipt_addresser_detailed_et)
    EditText receiptAddresserDetailedEt;
    @BindView(R.id.receipt_addresser_detailed_delete_iv)
    ImageView receiptAddresserDetailedDeleteIv;
    @BindView(R.id.receipt_addresser_detailed_number)
    TextView receiptAddresserDetailedNumber;
    @BindView(R.id.setting_default_address_iv)
    ImageButton settingDefaultAddressIv;
    @BindView(R.id.operation_delete_publishpost)
    Button operationDeletePublishpost;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;
    /**
     * Request code given to startActivityForResult for the area picker and checked again in
     * onActivityResult; results under any other code are ignored there.
     */
    private final int REQUEST_PROVINCE = 387;
    /**
     * State of the default-address toggle: false for a new address, copied from isPitch() when
     * editing, flipped by each click, and read by selectStatus, setDefaultAddress and both confirm
     * flows.
     */
    private boolean IsSettingDefault;
    /**
     * Address being edited, or null when adding. A non-null value sends confirm down the update
     * path and supplies the id for delete; it can also be replaced by the server's copy after a
     * failed default-flag call.
     */
    private UserAddress userAddress;
    /**
     * Selected province and city, filled from the prefilled address or from the picker result and
     * copied as-is into the saved address.
     */
    private String province;
    private String city;

    @Override
    protected int getContentView() {
        return R.layout.activity_receipt_address;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // The add-address title is set first and replaced further down only when an address is
        // passed in.
        commonToolbarTitle.setText("添加新地址");
        setTitle("添加新地址");
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Limits are 16 characters for the name, 11 for the phone and 100 for the detail; each
        // watcher writes to its own counter view.
        receiptAddresserNameEt.addTextChangedListener(textWatcher(16, receiptAddresserNameNumber, receiptAddresserNameEt));
        receiptAddresserPhonenumberEt.addTextChangedListener(textWatcher(11, receiptAddresserPhonenumberNumber, receiptAddresserPhonenumberEt));
        receiptAddresserDetailedEt.addTextChangedListener(textWatcher(100, receiptAddresserDetailedNumber, receiptAddresserDetailedEt));
        // The watchers only run on edits, so the counters' accessibility text is set here with the
        // same wording the watcher writes, starting at zero.
        receiptAddresserNameNumber.setContentDescription("当前字数0个,最多可输入16个字");
        receiptAddresserPhonenumberNumber.setContentDescription("当前字数0个,最多可输入11个字");
        receiptAddresserDetailedNumber.setContentDescription("当前字数0个,最多可输入100个字");
        // Applies the unchecked icon for the initial false state before any prefill can change it.
        selectStatus();

        userAddress = (UserAddress) getIntent().getSerializableExtra("user_address");
        if (userAddress != null) {
            commonToolbarTitle.setText("修改地址");
            setTitle("修改地址");
            updateAddressStatus(userAddress);

        }
    }

    /**
     * Setting the field texts runs the watchers, so the counters show the prefilled lengths.
     * Copying province and city lets confirm pass the province check without reopening the picker.
     */
    private void updateAddressStatus(UserAddress userAddress) {
        receiptAddresserNameEt.setText(userAddress.getName());
        receiptAddresserPhonenumberEt.setText(userAddress.getTel());
        receiptAddresserProvinceEt.setText(userAddress.getProvince() + " " + userAddress.getCity());
        receiptAddresserDetailedEt.setText(userAddress.getDetail());
        IsSettingDefault = userAddress.isPitch();
        // The toggle was just taken from the address, so the button must be redrawn to match.
        selectStatus();
        operationDeletePublishpost.setVisibility(View.VISIBLE);
        province = userAddress.getProvince();
        city = userAddress.getCity();
    }

    /**
     * Builds a watcher that caps the given EditText at count characters and mirrors the current
     * length into the counter view as "n/count", with a matching accessibility description.
     */
    private TextWatcher textWatcher(final int count, final TextView postcontent_count, final EditText publishnewpost_contentEdittext) {
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with the limit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                postcontent_count.setText(number + "/" + count);
                postcontent_count.setContentDescription("当前字数" + number + "个,最多可输入" + count + "个字");
                // The cursor position decides which character the trim below removes.
                int selectionStart = publishnewpost_contentEdittext.getSelectionStart();
                int selectionEnd = publishnewpost_contentEdittext.getSelectionEnd();

                if (temp.length() > count) {
                    // Removes from one before the cursor to the selection end. Example: with the
                    // phone limit 11, typing a 12th digit leaves the cursor at 12, so characters
                    // 11 to 12 are deleted and 11 digits remain.
                    s.delete(selectionStart - 1, selectionEnd);
                    //由于使用了addTextChangeListener此处需预先移除保证修改后不会被调用
                    publishnewpost_contentEdittext.removeTextChangedListener(this);
                    publishnewpost_contentEdittext.setText(s);
                    // The cursor is moved to the end because the text was replaced.
                    publishnewpost_contentEdittext.setSelection(s.length());
                    ToastUtils.info(FillAddress.this, "字数已达限制");
                    // Reattached so later edits are still limited.
                    publishnewpost_contentEdittext.addTextChangedListener(this);
                }
            }
        };
        return textWatcher;
    }

    @Override
    protected void onPause() {
        UtilLog.d("Enter into fillAddress onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        UtilLog.d("Enter into fillAddress onDestory");
        super.onDestroy();
        userAddress = null;
    }

    /**
     * Call after every change of IsSettingDefault; the button's icon and description are only
     * updated here.
     */
    private void selectStatus() {
        //刷新默认地址选择按钮的状态
        settingDefaultAddressIv.setBackgroundResource(IsSettingDefault ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
        settingDefaultAddressIv.setContentDescription(IsSettingDefault ? "设为默认收货地址，已选中" :
                "设为默认收货地址，未选中");
    }


    @OnClick({R.id.common_toolbar_icon, R.id.receipt_addresser_name_iv_delete, R.id.receipt_addresser_phonenumber_delete_iv,
            R.id.receipt_addresser_province, R.id.receipt_addresser_detailed_delete_iv,
            R.id.setting_default_address_iv, R.id.operation_delete_publishpost, R.id.operation_confirm_publishpost})
    public void onClick(View view) {

        // One handler serves every bound view and branches on the view id.
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            //返回上一界面
            onBackPressed();
        } else if (id == R.id.receipt_addresser_name_iv_delete) {
            //收货人姓名后面的小叉点击触发删除其编辑内容
            receiptAddresserNameEt.setText("");
        } else if (id == R.id.receipt_addresser_phonenumber_delete_iv) {
            //收货人 手机号码后面的小叉点击触发删除其编辑内容
            receiptAddresserPhonenumberEt.setText("");
        } else if (id == R.id.receipt_addresser_province) {
            //收货地址省市，点击进入地址选择界面
            Intent intent = new Intent(this, SelectAreaActivity.class);
            // The picker's result comes back in onActivityResult under this request code.
            startActivityForResult(intent, REQUEST_PROVINCE);
        } else if (id == R.id.receipt_addresser_detailed_delete_iv) {
            //详细收货地址后面的小叉，点击触发删除其编辑的内容
            receiptAddresserDetailedEt.setText("");
        } else if (id == R.id.setting_default_address_iv) {
            //点击设为默认地址选中状态发生变化，再次点击恢复到之前的状态
            IsSettingDefault = !IsSettingDefault;
            ToastUtils.ok(this, IsSettingDefault ? "已选中" : "未选中");
            selectStatus();
        } else if (id == R.id.operation_confirm_publishpost) {
//               确定添加或修改收货人地址，上报到服务器
//               若收货人未填写
            String name = ToolUtil.trimAllSpace(receiptAddresserNameEt.getText().toString());
            // Validation stops at the first failing field: it shows a toast, focuses that field
            // where there is one, and returns without sending anything.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.info(this, "请输入正确的收货人姓名，不可为空");
                receiptAddresserNameEt.requestFocus();
                return;
            }
            //若收货人手机号码格式不正确
            String phonenumber = ToolUtil.trimAllSpace(receiptAddresserPhonenumberEt.getText().toString());
            if (TextUtils.isEmpty(phonenumber)) {
                ToastUtils.error(this, "请输入正确的手机格式，不可为空");
                receiptAddresserPhonenumberEt.requestFocus();
                return;
            }
            // The format check runs only after the empty check and is delegated to
            // ToolUtil.isPhoneLegal.
            if (!ToolUtil.isPhoneLegal(phonenumber)) {
                ToastUtils.error(this, "请输入正确的手机号");
                receiptAddresserPhonenumberEt.requestFocus();
                return;
            }
            //若详细收货地址未填写
            String detailedRAddress = ToolUtil.trimAllSpace(receiptAddresserDetailedEt.getText().toString());
            if (TextUtils.isEmpty(detailedRAddress)) {
                ToastUtils.info(this, "请输入正确的收货地址，不可为空");
                receiptAddresserDetailedEt.requestFocus();
                return;
            } else if (detailedRAddress.length() < 5) {
                ToastUtils.info(this, "收货的详细地址不可少于5个字");
                receiptAddresserDetailedEt.requestFocus();
                return;
            }
            //若未选择省市地址

            if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                ToastUtils.info(this, "请输入收货的省市区， 不可为空");
                return;
            }
            //    保存地址逻辑
            UserAddress address = new UserAddress();
            address.setName(name);
            address.setTel(phonenumber);
            address.setProvince(province);
            address.setCity(city);
            address.setDetail(detailedRAddress);
            // Null means a new address. Otherwise the update runs only for a non-zero id, so with
            // id 0 the click sends nothing.
            if (userAddress == null) {

                //    保存地址逻辑
                addReceiptAddress(JSON.toJSONString(address));
            } else if (userAddress != null && userAddress.getId() != 0) {
                updateAddress(JSON.toJSONString(address), userAddress.getId());
            }

        } else if (id == R.id.operation_delete_publishpost) {
            //弹出dialog框提示是否要删除地址，dialog显示删除 取消，当点击删除的时候上报到服务器
            DMAlertDialog dmAlertDialog = new DMAlertDialog(FillAddress.this) {
                @Override
                public void onLeftClick() {
                    cancel();
                    deleteAddress(userAddress.getId());
                }

                @Override
                public void onRightClick() {
                    cancel();
                }
            };
            dmAlertDialog.showNormalStyle("删除", "取消", "确定要删除该地址吗？");
            dmAlertDialog.show();
        }
    }

    //点击修改地址时调用
    private void updateAddress(String address, int id) {
        // Disabled so repeated taps cannot send the request twice; onCompleted or onError enables
        // it again.
        operationConfirmPublishpost.setEnabled(false);
        HttpMethods.getInstance().updateuseraddress(new Subscriber<DataResponse<UserAddress>>() {
            @Override
            public void onCompleted() {
                operationConfirmPublishpost.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                operationConfirmPublishpost.setEnabled(true);
                ToastUtils.error(FillAddress.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<UserAddress> userAddressDataResponse) {
                if (userAddressDataResponse.getCode() == IResponseCode.RC_OK) {
                    // The second call is made only when the toggle differs from the flag the
                    // address was loaded with; otherwise the update alone ends the screen with
                    // RESULT_OK.
                    if (userAddress.isPitch() == IsSettingDefault) {
                        ToastUtils.ok_delayed(FillAddress.this, "修改成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Uses the id from the server's returned address, not the one sent.
                        setDefaultAddress(userAddressDataResponse.getObject().getId(), new SucessOrError() {
                            @Override
                            public void getSucess(boolean isSucess) {
                                if (isSucess) {
                                    ToastUtils.ok_delayed(FillAddress.this, "修改成功！");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.info_delayed(FillAddress.this, "默认地址设置失败，请再试一次！");
                                    // The screen stays open, and userAddress takes the server's
                                    // copy, so the next confirm compares against that copy's
                                    // isPitch() and updates its id.
                                    userAddress = userAddressDataResponse.getObject();
                                }
                            }
                        });
                    }
                } else {
                    // For a non-OK code the server's result text is shown and the screen stays
                    // open.
                    ToastUtils.error(FillAddress.this, userAddressDataResponse.getResult());
                }
            }
        }, address, id);
    }


    // 设置是否为默认地址：1为默认，2为非默认
    private void setDefaultAddress(int id, SucessOrError isSuc) {
        // Maps the toggle to the server flag: true gives 1 and false gives 2. deleteAddress uses
        // the same call with 0.
        int isDefa = IsSettingDefault ? 1 : 2;
        HttpMethods.getInstance().upuseraddress(new Subscriber<DataResponse<UserAddress>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                isSuc.getSucess(false);
            }

            @Override
            public void onNext(DataResponse<UserAddress> userAddressDataResponse) {
                // A network error reports failure through the callback as well, so the user is
                // told the default flag was not set.
                if (userAddressDataResponse.getCode() == IResponseCode.RC_OK) {
                    isSuc.getSucess(true);
                } else {
                    isSuc.getSucess(false);
                }
            }
        }, isDefa, id);
    }


    /**
     * Lets setDefaultAddress tell the add and update flows whether the flag was stored, so each
     * can either finish or stay open.
     */
    interface SucessOrError {
        void getSucess(boolean isSucess);
    }

    //点击添加收货地址按钮
    private void addReceiptAddress(String address) {
        //    保存地址到服务器

        operationConfirmPublishpost.setEnabled(false);
        HttpMethods.getInstance().newuseraddress(new Subscriber<DataResponse<UserAddress>>() {
            @Override
            public void onCompleted() {
                operationConfirmPublishpost.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                operationConfirmPublishpost.setEnabled(true);
                ToastUtils.error(FillAddress.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<UserAddress> userAddressDataResponse) {
                if (userAddressDataResponse.getCode() == IResponseCode.RC_OK) {
                    // A new address needs the second call only when the toggle is on; with it off,
                    // the add alone finishes the screen.
                    if (!IsSettingDefault) {
                        ToastUtils.ok_delayed(FillAddress.this, "添加新地址成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setDefaultAddress(userAddressDataResponse.getObject().getId(), new SucessOrError() {
                            @Override
                            public void getSucess(boolean isSucess) {
                                if (isSucess) {
                                    ToastUtils.ok_delayed(FillAddress.this, "添加新地址成功！");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.info_delayed(FillAddress.this, "默认地址设置失败，请再试一次！");
                                    // Keeping the server's copy makes the next confirm take the
                                    // update path with that id instead of adding the address
                                    // again.
                                    userAddress = userAddressDataResponse.getObject();
                                }
                            }
                        });
                    }

                } else {
                    ToastUtils.error(FillAddress.this, userAddressDataResponse.getResult());
                }
            }
        }, address);
    }

    /**
     * Sends flag 0 with the address id through the same call that setDefaultAddress uses; on
     * success the screen closes with RESULT_OK.
     */
    private void deleteAddress(int id) {
        // 点击删除按钮触发，上报服务器（0表示删除），删除成功后关闭当前界面
        operationDeletePublishpost.setEnabled(false);
        HttpMethods.getInstance().upuseraddress(new Subscriber<DataResponse<UserAddress>>() {
            @Override
            public void onCompleted() {
                operationDeletePublishpost.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                operationDeletePublishpost.setEnabled(true);
                ToastUtils.error(FillAddress.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<UserAddress> userAddressDataResponse) {
                if (userAddressDataResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok(FillAddress.this, "删除成功！");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.error(FillAddress.this, userAddressDataResponse.getResult());
                }
            }
        }, 0, id);
    }


    //请求处理的结果回掉值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area picker's request is handled; a cancelled picker leaves province, city and
        // the label unchanged.
        if (requestCode == REQUEST_PROVINCE) {
            if (resultCode == RESULT_OK) {
                // The Province and City extras replace any earlier selection, including the
                // prefilled one.
                province = data.getStringExtra("Province");
                city = data.getStringExtra("City");
                if (TextUtils.isEmpty(city)) {
                    // An empty city becomes a single space, so a province-only choice still shows
                    // in the label and passes the check at confirm.
                    city = " ";
                }
                receiptAddresserProvinceEt.setText(province + " " + city);
            }

        }


    }
}
