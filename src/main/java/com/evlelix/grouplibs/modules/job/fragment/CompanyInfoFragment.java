/*
 * Shows one company (a Shop held by the hosting CompanyManagerActivity) as a list of command rows,
 * lets the user edit its fields, and sends create, update, status-change or delete requests to the
 * server. initView reads the operation mode once, and initData rebuilds every row from the current
 * Shop, that mode and the chosen photo. Each edit path mutates the Shop and then calls initData
 * again. Clicks go through onItemClick to input dialogs, child activities or confirmation dialogs.
 * Child results come back through onActivityResult, where setPhoto turns an image uri into the
 * File that is later uploaded.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.ShopStatus;
import com.elvator.group.entity.Bean;
import com.elvator.group.entity.Shop;
import com.elvator.support.PictureUtil;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMInputDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.CompanyManagerActivity;
import com.evlelix.grouplibs.modules.job.MyRecruitsActivity;
import com.evlelix.grouplibs.modules.job.PhotoPickerActivity;
import com.evlelix.grouplibs.modules.job.cache.Cache;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.job.common.RequestCode;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.evlelix.grouplibs.modules.job.entity.OnInputListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class CompanyInfoFragment extends ListCommandFragment {
    /**
     * Host activity, cast in initView, so this fragment only works when attached to a
     * CompanyManagerActivity; it supplies the Shop, the operation mode and the profile screen.
     */
    private CompanyManagerActivity companyManagerActivity;
    /**
     * Reassigned from the activity on every initData call; input callbacks and onActivityResult
     * write straight into this object before refreshing.
     */
    private Shop company;
    /**
     * Set once in initView; NEW, UPDATE or CHECK decides which rows initData builds and which
     * clicks onItemClick accepts.
     */
    private BeanOperate beanOperate;
    /**
     * Business-license image chosen by the user; null until setPhoto loads one. createCompany
     * requires it through isInputCorrect, while updateCompany uploads it only when it is set.
     */
    private File photo;
    /**
     * MediaStore entry created just before the camera starts, read back when the
     * CAMERA_REQUEST_CODE result arrives.
     */
    private Uri mPhotoUri;

    /**
     * Runs the parent setup first, then caches the host and mode; the toolbar gets a creation
     * title for NEW and a details title for every other mode.
     */
    protected void initView() {
        super.initView();
        companyManagerActivity = (CompanyManagerActivity) getActivity();
        beanOperate = companyManagerActivity.getBeanOperate();
        setToolBarTitle(beanOperate == BeanOperate.NEW ? "新建公司" : "我的公司详情");
    }

    @Override
    protected synchronized void initData() {
        company = companyManagerActivity.getShop();

        List<CommandItem> commandItems = new ArrayList<>();

        CommandItem commanditem = new CommandItem(R.string.shop_name);
        // A null name shows an input prompt; an empty string is shown as it is.
        commanditem.setDes(company.getName() == null ? "请输入" : company.getName());
        commandItems.add(commanditem);

        commanditem = new CommandItem(R.string.shop_address);
        // ToolUtil.getLocation combines province and city; a null result shows a selection prompt.
        String location = ToolUtil.getLocation(company.getProvince(), company.getCity());
        commanditem.setDes(location == null ? "请选择" : location);
        commandItems.add(commanditem);

        commanditem = new CommandItem(R.string.address);
        // In CHECK mode a missing address gets no description instead of an input prompt, since
        // the row cannot be edited there.
        commanditem.setDes(company.getAddress() == null ? (beanOperate == BeanOperate.CHECK ? null : "请输入") : company.getAddress());
        commandItems.add(commanditem);

        // The profile row carries no description; clicking it hands over to the activity's profile
        // screen.
        commanditem = new CommandItem(R.string.company_profile);
        commandItems.add(commanditem);

        commanditem = new CommandItem(R.string.contact);
        commanditem.setDes(company.getPhone() == null ? "请输入" : company.getPhone());
        commandItems.add(commanditem);

        // Read-only mode: the license row is informational and the action rows depend on the
        // company's review status.
        if (beanOperate == BeanOperate.CHECK) {
            commanditem = new CommandItem(R.string.business_license);
            commandItems.add(commanditem);

            // Recruit management and the status toggle appear only for CLOSED or VALID companies;
            // the toggle label offers resume when CLOSED and close otherwise.
            if (company.getFlag() == ShopStatus.CLOSED || company.getFlag() == ShopStatus.VALID) {
                commanditem = new CommandItem(R.string.recruitmanager);
                commanditem.setTitleColor(R.color.link);
                commandItems.add(commanditem);

                commanditem = new CommandItem(R.string.togglestatus);
                commanditem.setCommand(company.getFlag() == ShopStatus.CLOSED ? "恢复该公司" : "关闭该公司");
                // View type 2 is shared by every action row in this list (toggle, update, delete,
                // submit).
                commanditem.setViewType(2);
                commandItems.add(commanditem);
            }

            // Only a rejected company offers the update action, which reopens the manager in
            // UPDATE mode.
            if (company.getFlag() == ShopStatus.REJECT) {
                commanditem = new CommandItem(R.string.update);
                commanditem.setCommand("修改公司信息");
                commanditem.setViewType(2);
                commandItems.add(commanditem);
            }
            // Delete is offered for REJECT and CLOSED companies, so a CLOSED company shows both
            // the toggle and delete rows.
            if (company.getFlag() == ShopStatus.REJECT || company.getFlag() == ShopStatus.CLOSED) {
                commanditem = new CommandItem(R.string.delete);
                commanditem.setCommand("删除该公司");
                commanditem.setViewType(2);
                commandItems.add(commanditem);
            }


        } else if (beanOperate == BeanOperate.NEW || beanOperate == BeanOperate.UPDATE) {
            commanditem = new CommandItem(R.string.business_license);
            // The photo status text appears only when a photo can actually be chosen, which is the
            // same condition onItemClick checks before opening the chooser.
            if (beanOperate == BeanOperate.NEW || company.getFlag() == ShopStatus.REJECT) {
                commanditem.setDes(photo == null ? "请选择照片" : "已选择照片");
            }
            commandItems.add(commanditem);

            commanditem = new CommandItem(R.string.submit);
            commanditem.setDes("提交审核");
            commanditem.setViewType(2);
            commandItems.add(commanditem);

        }
        // Replaces the adapter's list and notifies it, so the rows reflect the current Shop.
        listCommandAdapter.setCommandItems(commandItems);
        listCommandAdapter.notifyDataSetChange();
    }

    @Override
    public void onItemClick(int position, Object object) {
        if (object instanceof CommandItem) {
            int commandID = ((CommandItem) object).getId();
            // In CHECK mode only the profile and management items are clickable
            if (beanOperate == BeanOperate.CHECK && (commandID != R.string.company_profile
                    && commandID != R.string.recruitmanager
                    && commandID != R.string.togglestatus
                    && commandID != R.string.update
                    && commandID != R.string.delete)) {
                return;
            }
            if (commandID == R.string.shop_name) {
                // Each input dialog pre-fills the current value, stores the entered text into
                // company and calls initData so the row shows the new value.
                DMInputDialog.openInput(getActivity(), 1, commandID, company.getName(), 3, 30, new OnInputListener() {

                    @Override
                    public void onInput(String value) {
                        company.setName(value);
                        initData();
                    }
                });

            } else if (commandID == R.string.shop_address) {
                Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                // SELECT_AREA_REQUESTCODE is matched in onActivityResult, which reads the "Province" and
                // "City" extras.
                startActivityForResult(intent, RequestCode.SELECT_AREA_REQUESTCODE);

            } else if (commandID == R.string.address) {
                DMInputDialog.openInput(getActivity(), 1, commandID, company.getAddress(), 30, new OnInputListener() {

                    @Override
                    public void onInput(String value) {
                        company.setAddress(value);
                        initData();
                    }
                });

            } else if (commandID == R.string.company_profile) {
                // The profile text is edited on a separate screen owned by the activity.
                companyManagerActivity.enterCompanyProfile();

            } else if (commandID == R.string.contact) {
                DMInputDialog.openInput(getActivity(), 3, commandID, company.getPhone(), 16, new OnInputListener() {

                    @Override
                    public void onInput(String value) {
                        company.setPhone(value);
                        initData();

                    }
                });
            } else if (commandID == R.string.business_license) {
                // When a license photo cannot be chosen (CHECK mode, or UPDATE of a company that
                // is not rejected), the click does nothing.
                if (beanOperate == BeanOperate.NEW || company.getFlag() == ShopStatus.REJECT) {
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {

                        @Override
                        public void onLeftClick() {
                            cancel();
                            // Index 0 is the first choice set on the dialog below, which starts
                            // the camera; any other choice opens the in-app photo picker.
                            if (getCheckedItem() == 0) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes into a new MediaStore image entry with a fixed
                                // display name and JPEG type; insert returns that entry's uri.
                                ContentValues values = new ContentValues(2);
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, "businesslisence.jpg");
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                // The uri is kept in a field because onActivityResult needs it for
                                // CAMERA_REQUEST_CODE after the camera returns.
                                mPhotoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);//把拍照照片的保存位置传递到系统相机软件
                                //将控制权交给系统相机，向系统相机传递请求参数CAMERA_REQUEST_CODE（任意整数）
                                startActivityForResult(intent, RequestCode.CAMERA_REQUEST_CODE);
                            } else {
                                Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
                                // GALLERY_REQUEST_CODE marks a picker result, whose uri comes back in
                                // the intent data.
                                startActivityForResult(intent, RequestCode.GALLERY_REQUEST_CODE);
                            }
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                        }
                    };
                    dmAlertDialog.setTitle("请选择获取照片方式");
                    dmAlertDialog.setSingleChoiceItems(new String[]{"拍照", "从相册选择"}, 0);
                    dmAlertDialog.show();
                }

            } else if (commandID == R.string.recruitmanager) {
                // Opens the recruitment list for this company, passing the Shop object.
                MyRecruitsActivity.start(getActivity(), company);

            } else if (commandID == R.string.submit) {
                // The mode is read from the activity again; the submit row exists only in NEW and
                // UPDATE, so CHECK never reaches here.
                if (companyManagerActivity.getBeanOperate() == BeanOperate.NEW) {
                    createCompany();
                } else if (companyManagerActivity.getBeanOperate() == BeanOperate.UPDATE) {
                    updateCompany();
                }
            } else if (commandID == R.string.togglestatus) {
                // The analytics event is recorded before confirmation, so it is logged even when
                // the user then cancels.
                if (company.getFlag() != ShopStatus.CLOSED) {
                    MobclickAgent.onEvent(getActivity(), "company_close");
                } else {
                    MobclickAgent.onEvent(getActivity(), "company_resume");
                }
                DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {

                    @Override
                    public void onLeftClick() {
                        cancel();
                        // Closing asks a follow-up question: the left button sends cause 1 and the
                        // right button cause 2, while resuming sends cause 0 without asking.
                        if (company.getFlag() != ShopStatus.CLOSED) {
                            DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {
                                @Override
                                public void onLeftClick() {
                                    cancel();
                                    MobclickAgent.onEvent(getActivity(), "company_close_because_done");
                                    toggleStatus(1);
                                }

                                @Override
                                public void onRightClick() {
                                    cancel();
                                    MobclickAgent.onEvent(getActivity(), "company_close_because_justclose");
                                    toggleStatus(2);
                                }
                            };
                            dmAlertDialog.setTitle("温馨提示");
                            dmAlertDialog.setLeftButtonColor(R.color.link);
                            dmAlertDialog.setRightButtonColor(R.color.link);
                            dmAlertDialog.setDialogContent("选择关闭是因为您已经招到人了吗？");
                            dmAlertDialog.setLeftButtonText("在点明圈招到的");
                            dmAlertDialog.setRigthbuttonText("我只是想关闭");
                            dmAlertDialog.show();
                        } else {
                            toggleStatus(0);
                        }
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                dmAlertDialog.setTitle("温馨提示");
                dmAlertDialog.setLeftButtonColor(R.color.warn);
                dmAlertDialog.setRightButtonColor(R.color.link);
                dmAlertDialog.setDialogContent(company.getFlag() == ShopStatus.CLOSED ? "恢复后将一同恢复该公司下原所有有效的招聘信息，确定要恢复吗？" : "关闭该公司后，公司下所有的招聘信息将一同被关闭，确定要关闭吗？");
                dmAlertDialog.setLeftButtonText(company.getFlag() == ShopStatus.CLOSED ? "恢复" : "关闭");
                dmAlertDialog.setRigthbuttonText("取消");
                dmAlertDialog.show();
            } else if (commandID == R.string.update) {
                MobclickAgent.onEvent(getActivity(), "company_update");
                // Editing a rejected company happens in a new CompanyManagerActivity in UPDATE
                // mode for this same Shop.
                CompanyManagerActivity.start(companyManagerActivity, company, BeanOperate.UPDATE);
            } else if (commandID == R.string.delete) {
                MobclickAgent.onEvent(getActivity(), "company_delete");
                DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {

                    @Override
                    public void onLeftClick() {
                        cancel();
                        // Qualified with the outer instance so the call reaches this fragment's
                        // delete method from inside the anonymous dialog subclass.
                        CompanyInfoFragment.this.delete();
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                dmAlertDialog.setTitle("温馨提示");
                dmAlertDialog.setLeftButtonColor(R.color.warn);
                dmAlertDialog.setRightButtonColor(R.color.link);
                dmAlertDialog.setDialogContent("删除后将不可恢复，确定要删除吗？");
                dmAlertDialog.setLeftButtonText("删除");
                dmAlertDialog.setRigthbuttonText("取消");
                dmAlertDialog.show();

            }
        }
    }

    /**
     * Checks fields in a fixed order, toasts only the first problem found and returns false; true
     * only when every check passes. Example: a Shop with a name, city set but province null, scale
     * and nature set, and a phone passes the region check, since only both empty fails.
     */
    private boolean isInputCorrect() {
        if (TextUtils.isEmpty(company.getName())) {
            ToolUtil.toastShow(getActivity(), "公司名称不能为空, 请输入公司名称");
        } else if (TextUtils.isEmpty(company.getProvince()) && TextUtils.isEmpty(company.getCity())) {
            ToolUtil.toastShow(getActivity(), "公司地址不能为空, 请选择公司地址");
        } else if (company.getScale() == null) {
            ToolUtil.toastShow(getActivity(), "公司规模不能为空, 请选择公司规模");
        } else if (company.getNature() == null) {
            ToolUtil.toastShow(getActivity(), "公司性质不能为空, 请选择公司性质");
        } else if (TextUtils.isEmpty(company.getPhone())) {
            ToolUtil.toastShow(getActivity(), "联系方式不能为空, 请输入联系方式");
        } else if (beanOperate == BeanOperate.NEW && (photo == null || !photo.exists())) {
            ToolUtil.toastShow(getActivity(), "营业执照/门头不能为空,请选择营业执照/门头");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Validates, shows a loading dialog and posts the Shop as JSON plus the photo in a multipart
     * request. isInputCorrect guarantees photo is non-null for NEW, which the file part below
     * depends on. Both onError and onNext dismiss the dialog.
     */
    private void createCompany() {
        if (isInputCorrect()) {
            Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交审核");
            dialog.show();
            // The owner id is set only on creation; updateCompany does not touch it.
            company.setUserid(ToolUtil.getUserId());
            String shopJson = JSON.toJSONString(company);
            Map<String, RequestBody> requestBodyMap = new HashMap<>();
            requestBodyMap.put("token", ToolUtil.toRequestBody(ToolUtil.getToken()));
            requestBodyMap.put("shop", ToolUtil.toRequestBody(shopJson));
            // The part key smuggles a filename into Retrofit's Content-Disposition header, so the
            // server receives a form part named file with the photo's own filename.
            requestBodyMap.put("file\"; filename=\"" + photo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photo));
            HttpMethods httpMethods = HttpMethods.getInstance();
            Subscriber<DataResponse<Shop>> subscriber = new Subscriber<DataResponse<Shop>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.error(getActivity(), "提交失败！网络故障，请检查是否连网");
                }

                @Override
                public void onNext(DataResponse<Shop> dataResponse) {
                    dialog.dismiss();
                    if (dataResponse.getCode() == IResponseCode.RC_OK) {
                        MobclickAgent.onEvent(getActivity(), "company_create_success");
                        ((Cache) MemCache.getShopCache()).addT((Bean) dataResponse.getObject());
                        getActivity().onBackPressed();
                        ToastUtils.ok("提交成功！请耐心等待，管理员会尽快审核并以站内信方式通知您，敬请关注", 500);
                    } else {
                        ToastUtils.error(getActivity(), dataResponse.getResult());
                    }
                }

            };
            httpMethods.invokeRequest(subscriber, httpMethods.getJobInterface().shopCreate(requestBodyMap));
        }
    }

    /**
     * Same flow as createCompany, except that the Shop id is sent as its own part and the photo
     * part is added only when a new photo was chosen.
     */
    private void updateCompany() {
        if (isInputCorrect()) {
            Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交修改");
            dialog.show();
            String shopJson = JSON.toJSONString(company);
            Map<String, RequestBody> requestBodyMap = new HashMap<>();
            requestBodyMap.put("token", ToolUtil.toRequestBody(ToolUtil.getToken()));
            requestBodyMap.put("shop", ToolUtil.toRequestBody(shopJson));
            requestBodyMap.put("id", ToolUtil.toRequestBody(String.valueOf(company.getId())));
            if (photo != null) {
                requestBodyMap.put("file\"; filename=\"" + photo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photo));
            }
            HttpMethods httpMethods = HttpMethods.getInstance();
            Subscriber<DataResponse<Shop>> subscriber = new Subscriber<DataResponse<Shop>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.error(getActivity(), "提交失败，请检查网络");
                }

                @Override
                public void onNext(DataResponse<Shop> dataResponse) {
                    dialog.dismiss();
                    if (dataResponse.getCode() == IResponseCode.RC_OK) {
                        MobclickAgent.onEvent(getActivity(), "company_update_success");
                        ((Cache) MemCache.getShopCache()).updateT((Bean) dataResponse.getObject());
                        getActivity().onBackPressed();
                        ToastUtils.ok("提交成功", 500);
                    } else {
                        ToastUtils.error(getActivity(), dataResponse.getResult());
                    }
                }

            };
            httpMethods.invokeRequest(subscriber, httpMethods.getJobInterface().shopUpdate(requestBodyMap));
        }
    }

    /**
     * Sends the status change for this company: the second argument is 1 when it is currently
     * CLOSED (resume) and 0 otherwise, and cause is 0, 1 or 2 from the dialogs above.
     */
    private void toggleStatus(int cause) {
        Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交修改");
        dialog.show();
        HttpMethods httpMethods = HttpMethods.getInstance();
        Subscriber<DataResponse<Shop>> subscriber = new Subscriber<DataResponse<Shop>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialog.dismiss();
                // An HTTP 413 status gets its own message; every other failure shows the network
                // message.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    if (httpException.code() == 413) {
                        ToastUtils.error(getActivity(), "提交失败，营业执照文件过大！");
                        return;
                    }
                }
                ToastUtils.error(getActivity(), "提交失败，请检查网络");
            }

            @Override
            public void onNext(DataResponse<Shop> dataResponse) {
                dialog.dismiss();
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    // company still holds the pre-change Shop here, because setShop and initData
                    // run afterwards; so a company that was VALID logs the close-success event.
                    if (company.getFlag() != ShopStatus.CLOSED) {
                        MobclickAgent.onEvent(getActivity(), "company_close_success");
                    } else {
                        MobclickAgent.onEvent(getActivity(), "company_resume_success");
                    }
                    ((Cache) MemCache.getShopCache()).updateT((Bean) dataResponse.getObject());
                    // The activity receives the server's Shop, and initData then re-reads it, so
                    // the flag, toggle label and action rows all switch to the new status.
                    companyManagerActivity.setShop(dataResponse.getObject());
                    ToastUtils.ok(getActivity(), "提交成功");
                    initData();
                } else {
                    ToastUtils.error(getActivity(), dataResponse.getResult());
                }
            }

        };
        httpMethods.invokeRequest(subscriber, httpMethods.getJobInterface().shopUpdateStatus(ToolUtil.getToken(), company.getFlag() == ShopStatus.CLOSED ? 1 : 0, cause, company.getId()));
    }

    /**
     * Asks the server to delete this company by id; on success the local Shop is removed from the
     * cache and the screen is closed.
     */
    private void delete() {
        Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "删除");
        dialog.show();
        HttpMethods httpMethods = HttpMethods.getInstance();
        Subscriber<ApiResponse> subScriber = new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialog.dismiss();
                ToastUtils.error(getActivity(), "删除失败，请检查网络");
            }

            @Override
            public void onNext(ApiResponse response) {
                dialog.dismiss();
                if (response.getCode() == IResponseCode.RC_OK) {
                    MobclickAgent.onEvent(getActivity(), "company_delete_success");
                    // Removes the local object rather than a server copy, since the delete reply
                    // carries no Shop.
                    MemCache.getShopCache().removeT(company);
                    getActivity().onBackPressed();
                    ToastUtils.ok("删除成功", 500);
                } else {
                    ToastUtils.error(getActivity(), response.getResult());
                }
            }
        };
        httpMethods.invokeRequest(subScriber, httpMethods.getJobInterface().shopDelete(ToolUtil.getToken(), company.getId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.SELECT_AREA_REQUESTCODE) {
                // The area screen returns plain province and city strings, which overwrite the
                // Shop's values directly.
                String province = data.getStringExtra("Province");
                String city = data.getStringExtra("City");
                company.setProvince(province);
                company.setCity(city);
            } else if (requestCode == RequestCode.GALLERY_REQUEST_CODE) {
                // Gallery results carry their uri in the intent data; this local uri is passed on,
                // and the mPhotoUri field is left unchanged.
                Uri mPhotoUri = data.getData();
                this.setPhoto(mPhotoUri);
            } else if (requestCode == RequestCode.CAMERA_REQUEST_CODE) {
                // Camera results carry no uri of their own, so the one inserted before launching
                // is used.
                this.setPhoto(mPhotoUri);
            }
            initData();
        }
        if (requestCode == RequestCode.UPDATE_REQUESTCODE) {
            Shop newShop = (Shop) MemCache.getShopCache().getTById(company.getId());
            companyManagerActivity.setShop(newShop);
            initData();
        }
    }

    private void setPhoto(Uri uri) {
        ContentResolver resolver = getActivity().getContentResolver();
        boolean isPhotoLoaded = false;
        String[] queryPath = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, queryPath, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String path = cursor.getString(0);
                photo = new File(path);
                isPhotoLoaded = true;
            }
            cursor.close();
        }
        // Fall back to treating the uri as a plain file path
        if (!isPhotoLoaded) {
            String path = uri.toString().replace("file://", "");
            File file = new File(path);
            if (file.exists()) {
                photo = file;
                isPhotoLoaded = true;
            }
        }
        if (isPhotoLoaded) {
            // Compression runs on the chosen file's path, so the later upload sends the file as
            // PictureUtil leaves it.
            PictureUtil.compress(photo.getAbsolutePath());
        }
    }


}
