/*
 * Shows one recruitment posting as a list of command rows and lets the user edit, submit, close,
 * reopen, delete, apply to or report it. initView takes the posting, shop and operation mode from
 * the host RecruitManagerActivity, and in OTHERCHECK mode it first reloads the posting from the
 * server. initData rebuilds the whole row list from the current recruitment, and each edit calls
 * it again. onItemClick sends each row id to a picker activity, an input dialog, a confirmation
 * dialog or a network call, and onActivityResult writes picker results back. Network calls go
 * through HttpMethods with rx Subscribers, and successful writes update the in-memory recruitment
 * cache in MemCache.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.IntentStatus;
import com.elvator.enumrate.RecruitDormitory;
import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitScale;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.group.entity.Bean;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMInputDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.EnumSelectActivity;
import com.evlelix.grouplibs.modules.job.RecruitManagerActivity;
import com.evlelix.grouplibs.modules.job.cache.Cache;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.job.common.RequestCode;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.evlelix.grouplibs.modules.job.entity.OnInputListener;
import com.evlelix.grouplibs.modules.job.entity.OnRefreshListener;
import com.evlelix.grouplibs.modules.job.enumrate.BeanOperate;
import com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Rows are CommandItems keyed by string resource id; initData creates them and onItemClick uses
 * the same id to decide what a tap does. listCommandAdapter and dialog_loading come from
 * ListCommandFragment.
 */
public class RecruitInfoFragment extends ListCommandFragment {

    private RecruitManagerActivity recruitManagerActivity;
    /**
     * The posting being shown or edited; pickers and input dialogs change it in place, and it is
     * only sent to the server on submit.
     */
    private Recruitment recruitment;
    /**
     * Shop handed over by the host; when null, the company row falls back to the recruitment's
     * target shop.
     */
    private Shop shop;
    private BeanOperate beanOperate;
    /**
     * Doubles as the editable flag: when true, field rows open pickers or inputs and a submit row
     * is added; when false, read-only details and owner or viewer actions are shown.
     */
    private boolean showNextIcon;
    /**
     * The values() arrays are kept so that a picker index built from them in onItemClick maps back
     * to the same constant in onActivityResult.
     */
    private RecruitTitle[] recruitTitles = RecruitTitle.values();
    private RecruitSalary[] recruitSalaries = RecruitSalary.values();
    private RecruitDormitory[] recruitDormitories = RecruitDormitory.values();
    private RecruitScale[] recruitScales = RecruitScale.values();

    @Override
    protected void initView() {
        super.initView();
        // The cast requires the fragment to be hosted by RecruitManagerActivity; any other host
        // throws ClassCastException here.
        recruitManagerActivity = (RecruitManagerActivity) getActivity();
        recruitment = recruitManagerActivity.getRecruitment();
        beanOperate = recruitManagerActivity.getBeanOperate();
        shop = recruitManagerActivity.getShop();
        // Every later branch on editability reads this cached flag, so it is derived once from the
        // mode.
        showNextIcon = beanOperate.showNextIcon();

        // Title switches between the new-posting text and the details text, depending only on
        // whether the mode is NEW.
        setToolBarTitle(beanOperate == BeanOperate.NEW ? "新建招聘信息" : "招聘信息详情");
        requestData();
    }

    /**
     * Does nothing outside OTHERCHECK; those modes rely on the recruitment object the host
     * activity already holds.
     */
    private void requestData(){
        // Reload the recruitment from the server when viewing someone else's
        if (beanOperate == BeanOperate.OTHERCHECK) {
            // The inherited loading overlay is hidden in both onNext and onError; on a non-OK code
            // nothing else happens and the rows stay as they were.
            dialog_loading.setVisibility(View.VISIBLE);

            HttpMethods httpMethods = HttpMethods.getInstance();
            httpMethods.invokeRequest(new Subscriber<DataResponse<Recruitment>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dialog_loading.setVisibility(View.GONE);
                }

                @Override
                public void onNext(DataResponse<Recruitment> obj) {
                    dialog_loading.setVisibility(View.GONE);
                    if (obj.getCode() == IResponseCode.RC_OK) {
                        // Only the fragment's field is replaced here; the host activity keeps the
                        // object it handed over.
                        recruitment = obj.getObject();
                        initData();
                    }
                }
            }, httpMethods.getJobInterface().recruitQuery(
                    ToolUtil.getToken(), recruitment.getId()));

        }
    }

    /**
     * Builds the full list from scratch on each call, in a fixed order: company, title, location,
     * headcount, salary, requirement, company profile, contact, remark, then either details and
     * actions or a submit row.
     */
    @Override
    protected void initData() {
        List<CommandItem> commandItems = new ArrayList<>();
        CommandItem commandItem = new CommandItem(R.string.recruit_company);
        // Prefers the host's shop name; a null shop assumes the recruitment carries a target shop.
        commandItem.setDes(shop == null ? recruitment.getTargetShop().getName() : shop.getName());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.recruit_title);
        // Unset enum fields show a choose prompt instead of a description.
        commandItem.setDes(recruitment.getTitle() == null ? "请选择" : recruitment.getTitle().getDescription());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.recruit_loc);
        // ToolUtil.getLocation returns null when it cannot build a location, and that case shows
        // the same choose prompt.
        String loc = ToolUtil.getLocation(recruitment.getProvince(), recruitment.getCity());
        commandItem.setDes(loc == null ? "请选择" : loc);
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.recruit_num);
        commandItem.setDes(recruitment.getScale() == null ? "请选择" : recruitment.getScale().getDescription());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.recruit_pay);
        commandItem.setDes(recruitment.getSalary() == null ? "请选择" : recruitment.getSalary().getDescription());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.recruit_requestment);
        // A missing requirement shows an input prompt only when editable; in read-only mode the
        // description is left null.
        commandItem.setDes(recruitment.getRequirement() == null ? (showNextIcon ? "请输入" : null) : recruitment.getRequirement());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        // Company profile has no description and no next-icon setting; its tap is handled in every
        // mode.
        commandItem = new CommandItem(R.string.company_profile);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.contact);
        // Unlike requirement and remark, a missing phone shows the input prompt even in read-only
        // mode.
        commandItem.setDes(recruitment.getTel() == null ? "请输入" : recruitment.getTel());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        commandItem = new CommandItem(R.string.remark);
        commandItem.setDes(recruitment.getRemark() == null ? (showNextIcon ? "请输入" : null) : recruitment.getRemark());
        commandItem.setShowNextIcon(showNextIcon);
        commandItems.add(commandItem);

        // Read-only view: creation time and view count are always added, then action rows that
        // depend on who is looking.
        if (!showNextIcon) {

            commandItem = new CommandItem(R.string.create_date);
            commandItem.setDes(ToolUtil.formatTime(recruitment.getCdate()));
            commandItem.setShowNextIcon(false);
            commandItems.add(commandItem);

            commandItem = new CommandItem(R.string.browse_num);
            // View count gets a counter suffix, so a traffic of 12 shows as "12次".
            commandItem.setDes(recruitment.getTraffic() + "次");
            commandItem.setShowNextIcon(false);
            commandItems.add(commandItem);

            if (beanOperate == BeanOperate.OTHERCHECK
                    || beanOperate == BeanOperate.RECORDCHECK) {
                // Viewers of their own posting get no chat, apply or report rows.
                if (recruitment.getUserid() != ToolUtil.getUserId()) {
                    commandItem = new CommandItem(R.string.talk_to_him);
                    commandItem.setShowNextIcon(false);
                    commandItem.setTitleColor(R.color.link);
                    commandItem.setContentDescription("和他聊聊");
                    commandItems.add(commandItem);

                    // Apply appears only for OTHERCHECK; RECORDCHECK gets chat and report but no
                    // apply.
                    if (beanOperate == BeanOperate.OTHERCHECK) {
                        commandItem = new CommandItem(R.string.recruit_apply);
                        commandItem.setViewType(2);
                        commandItems.add(commandItem);
                    }

                    commandItem = new CommandItem(R.string.recruit_report);
                    commandItem.setViewType(3);
                    commandItems.add(commandItem);
                }
            } else {
                if (recruitment.getStatus() == RecruitStatus.CLOSED
                        || recruitment.getStatus() == RecruitStatus.VALID) {
                    commandItem = new CommandItem(R.string.togglestatus);
                    // The toggle label follows the current status: restore text for CLOSED, close
                    // text for VALID.
                    commandItem.setCommand(recruitment.getStatus() == RecruitStatus.CLOSED ? "恢复该招聘信息" : "关闭该招聘信息");
                    commandItem.setViewType(2);
                    commandItems.add(commandItem);

                }

                if (recruitment.getStatus() == RecruitStatus.REJECT) {
                    commandItem = new CommandItem(R.string.update);
                    commandItem.setCommand("修改招聘信息");
                    commandItem.setViewType(2);
                    commandItems.add(commandItem);
                }

                if (recruitment.getStatus() == RecruitStatus.REJECT
                        || recruitment.getStatus() == RecruitStatus.CLOSED) {
                    commandItem = new CommandItem(R.string.delete);
                    commandItem.setCommand("删除该招聘信息");
                    commandItem.setViewType(2);
                    commandItems.add(commandItem);
                }
            }

        } else {
            // Editable mode ends with a single submit row; onItemClick sends it to create or
            // update according to the mode.
            commandItem = new CommandItem(R.string.submit);
            commandItem.setViewType(2);
            commandItems.add(commandItem);
        }

        // Replaces the adapter's items and forces a full redraw, so any earlier row list is
        // dropped.
        listCommandAdapter.setCommandItems(commandItems);
        listCommandAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(int position, Object item) {
        if (item instanceof CommandItem) {
            CommandItem commandItem = (CommandItem) item;
            int id = commandItem.getId();

            if (showNextIcon) {
                if (id == R.string.recruit_title) {
                    // Descriptions are built in values() order, so the index the picker returns is
                    // also the index into recruitTitles.
                    String[] des = new String[recruitTitles.length];
                    for (int i = 0; i < des.length; i++) {
                        des[i] = recruitTitles[i].getDescription();
                    }
                    // SELECT_TITLE_REQUESTCODE here is the request code read back in onActivityResult.
                    EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_TITLE_REQUESTCODE, des);

                } else if (id == R.string.recruit_loc) {
                    // The area picker returns "Province" and "City" extras, which the
                    // SELECT_AREA_REQUESTCODE branch of onActivityResult reads.
                    Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                    startActivityForResult(intent, RequestCode.SELECT_AREA_REQUESTCODE);

                } else if (id == R.string.recruit_num) {
                    String[] des = new String[recruitScales.length];
                    for (int i = 0; i < recruitScales.length; i++) {
                        des[i] = recruitScales[i].getDescription();
                    }
                    // SELECT_SCALE_CODE is the request code that onActivityResult maps to recruitScales.
                    EnumSelectActivity.start(getActivity(), id,
                            RequestCode.SELECT_SCALE_CODE, des);

                } else if (id == R.string.recruit_pay) {
                    // Same index mapping as the title picker, but over recruitSalaries.
                    String[] des = new String[recruitSalaries.length];
                    for (int i = 0; i < des.length; i++) {
                        des[i] = recruitSalaries[i].getDescription();
                    }
                    EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_SALARY_REQUESTCODE, des);

                } else if (id == R.string.recruit_requestment) {
                    // The callback writes the text into the recruitment and rebuilds the rows;
                    // nothing reaches the server until submit.
                    DMInputDialog.openInput(getActivity(), 1,
                            id, recruitment.getRequirement(), 30, new OnInputListener() {
                                @Override
                                public void onInput(String input) {
                                    recruitment.setRequirement(input);
                                    initData();
                                }
                            });

                } else if (id == R.string.contact) {
                    // Contact uses its own mode and limit arguments; the result goes to tel and is
                    // checked for emptiness in isInputCorrect.
                    DMInputDialog.openInput(getActivity(), 3,
                            id, recruitment.getTel(), 16, new OnInputListener() {
                                @Override
                                public void onInput(String input) {
                                    recruitment.setTel(input);
                                    initData();
                                }
                            });

                } else if (id == R.string.remark) {
                    // Remark is optional; isInputCorrect does not check it.
                    DMInputDialog.openInput(getActivity(), 1, id,
                            recruitment.getRemark(), 100, new OnInputListener() {
                                @Override
                                public void onInput(String input) {
                                    recruitment.setRemark(input);
                                    initData();
                                }
                            });
                }
            }

            if (id == R.string.company_profile) {
                recruitManagerActivity.enterCompanyProfile();

            } else if (id == R.string.togglestatus) {
                // The analytics event is picked from the status before the dialog opens, so it is
                // logged even if the user then cancels.
                if (recruitment.getStatus() != RecruitStatus.CLOSED) {
                    MobclickAgent.onEvent(getActivity(), "recruitment_close");
                } else {
                    MobclickAgent.onEvent(getActivity(), "recruitment_resume");
                }

                // Left button confirms the close or restore; right button only dismisses.
                DMAlertDialog deleteDialog = new DMAlertDialog(getActivity()) {
                    @Override
                    public void onLeftClick() {
                        cancel();

                        // true means the posting is currently CLOSED and is about to be reopened.
                        boolean isOpen = recruitment.getStatus() == RecruitStatus.CLOSED;
                        if (!isOpen) {
                            // Closing asks a follow-up reason: left sends close cause 1, right
                            // sends cause 2. Reopening skips this and sends cause 0.
                            DMAlertDialog dlg = new DMAlertDialog(getActivity()) {
                                @Override
                                public void onLeftClick() {
                                    cancel();
                                    MobclickAgent.onEvent(getActivity(), "recruitment_close_because_done");
                                    toggleStatus(1);
                                }

                                @Override
                                public void onRightClick() {
                                    cancel();
                                    MobclickAgent.onEvent(getActivity(), "recruitment_close_because_justclose");
                                    toggleStatus(2);
                                }
                            };
                            dlg.setTitle("温馨提示");
                            dlg.setLeftButtonColor(R.color.link);
                            dlg.setRightButtonColor(R.color.link);
                            dlg.setDialogContent("选择关闭是因为您已经招到人了吗？");
                            dlg.setLeftButtonText("在点明圈招到的");
                            dlg.setRigthbuttonText("我只是想关闭");
                            dlg.show();

                        } else {
                            toggleStatus(0);
                        }
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                deleteDialog.setTitle("温馨提示");
                deleteDialog.setLeftButtonColor(R.color.warn);
                deleteDialog.setRightButtonColor(R.color.link);

                // Message and confirm label both follow the current status, matching the row label
                // set in initData.
                deleteDialog.setDialogContent(recruitment.getStatus() == RecruitStatus.CLOSED
                        ? "恢复后该招聘信息将被搜索到，确定要恢复吗？" : "关闭后该招聘信息将不再被搜索到，确定要关闭吗？");
                deleteDialog.setLeftButtonText(recruitment.getStatus() == RecruitStatus.CLOSED
                        ? "恢复" : "关闭");
                deleteDialog.setRigthbuttonText("取消");
                deleteDialog.show();

            } else if (id == R.string.update) {
                MobclickAgent.onEvent(getActivity(), "recruitment_update");
                // Opens another manager screen in UPDATE mode; when a result comes back with
                // UPDATE_REQUESTCODE, onActivityResult reloads the posting from the cache.
                RecruitManagerActivity.start(getActivity(), recruitment, BeanOperate.UPDATE);

            } else if (id == R.string.delete) {
                MobclickAgent.onEvent(getActivity(), "recruitment_delete");

                // Deletion always goes through this confirmation; only the left button calls
                // delete().
                DMAlertDialog deleteDialog = new DMAlertDialog(getActivity()) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        delete();
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                deleteDialog.setTitle("温馨提示");
                deleteDialog.setLeftButtonColor(R.color.warn);
                deleteDialog.setRightButtonColor(R.color.link);
                deleteDialog.setDialogContent("删除后将不可恢复，确定要删除吗？");
                deleteDialog.setLeftButtonText("删除");
                deleteDialog.setRigthbuttonText("取消");
                deleteDialog.show();

            } else if (id == R.string.talk_to_him) {
                ToolUtil.talkToHim(getActivity(), recruitment.getUserid());

            } else if (id == R.string.recruit_apply) {
                MobclickAgent.onEvent(getActivity(), "recruitment_apply");
                // The loading dialog is handed to MemCache.syncIntentions, which reports the
                // user's intentions through onRefresh.
                final Dialog mDialog = ToolUtil.getLoadingDialog(getActivity());

                MemCache.syncIntentions(mDialog, new OnRefreshListener() {
                    @Override
                    public void onRefresh(Object param) {
                        final List<Intention> availableIntentions = new ArrayList<Intention>();

                        List<Intention> intentions = (List<Intention>) param;
                        // A null list is treated like an empty one, and the user gets the
                        // no-intention error toast.
                        if (intentions != null) {
                            for (Intention intention : intentions) {
                                // Only intentions with status VALID can be used to apply.
                                if (intention.getStatus() == IntentStatus.VALID) {
                                    availableIntentions.add(intention);
                                }
                            }
                        }

                        if (ToolUtil.sizeof(availableIntentions) > 0) {
                            String[] des = new String[availableIntentions.size()];
                            for (int i = 0; i < des.length; i++) {
                                // Labels are built in the same order as availableIntentions, so
                                // the checked index selects the matching intention.
                                des[i] = availableIntentions.get(i).getTitle().getDescription();
                            }
                            DMAlertDialog applyDialog = new DMAlertDialog(getActivity()) {
                                @Override
                                public void onLeftClick() {
                                    cancel();
                                    // The single-choice list starts with item 0 checked, so
                                    // confirming without a change applies with the first valid
                                    // intention.
                                    int which = getCheckedItem();
                                    Intention intention = availableIntentions.get(which);
                                    recuitmentApply(getActivity(), intention.getId(), recruitment.getId());
                                }

                                @Override
                                public void onRightClick() {
                                    cancel();
                                }
                            };

                            applyDialog.setTitle("请选择求职意向");
                            applyDialog.setSingleChoiceItems(des, 0);
                            applyDialog.show();
                        } else {
                            ToastUtils.error(getActivity(), "您还没有创建求职意向， 请创建后再试！");
                        }
                    }
                });


            } else if (id == R.string.recruit_report) {
                MobclickAgent.onEvent(getActivity(), "bad_info_report");
                // The entered text goes unchanged to report(); the callback does no further
                // checks.
                DMInputDialog.openInput(getActivity(),
                        1,
                        getString(id), "请填写举报内容或理由，不能为空",
                        null, -1, 100, new OnInputListener() {
                            @Override
                            public void onInput(String text) {
                                report(text);
                            }
                        }, "提交");

            } else if (id == R.string.submit) {
                // Only NEW creates a posting; every other editable mode updates the existing id.
                if (beanOperate == BeanOperate.NEW) {
                    recruitCreate();
                } else {
                    recruitUpdate();
                }
            }
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure. The location check passes
     * when at least one of province or city is non-empty. Requirement and remark are not checked.
     */
    private boolean isInputCorrect() {
        if (recruitment.getTitle() == null) {
            ToolUtil.toastShow(getActivity(), "招聘职位不能为空, 请选择招聘职位");
        } else if (TextUtils.isEmpty(recruitment.getProvince()) && TextUtils.isEmpty(recruitment.getCity())) {
            ToolUtil.toastShow(getActivity(), "工作地点不能为空, 请选择工作地点");
        } else if (recruitment.getScale() == null) {
            ToolUtil.toastShow(getActivity(), "招聘人数不能为空, 请选择招聘人数");
        } else if (recruitment.getSalary() == null) {
            ToolUtil.toastShow(getActivity(), "薪资范围不能为空, 请选择薪资范围");
        } else if (TextUtils.isEmpty(recruitment.getTel())) {
            ToolUtil.toastShow(getActivity(), "联系方式不能为空, 请输入联系方式");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the chosen intention and posting ids; success only shows a toast and logs an event,
     * and the cache is left unchanged.
     */
    private void recuitmentApply(Activity activity, int intentId, int recruitId) {
        final Dialog mDialog = ToolUtil.getLoadingDialog(activity, "提交申请");
        mDialog.show();

        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeRequest(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mDialog.dismiss();
                ToastUtils.error(getActivity(), "申请提交失败！网络故障，请检查是否连网");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                mDialog.dismiss();
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    MobclickAgent.onEvent(getActivity(), "recruitment_apply_success");
                    ToastUtils.ok(getActivity(), "申请应聘成功，请耐心等待对方邀请面试或您也可以直接和TA先聊聊");
                } else {
                    ToastUtils.error(getActivity(), apiResponse.getResult());
                }
            }
        }, httpMethods.getJobInterface().recruitApply(ToolUtil.getToken(), intentId, recruitId));

    }

    /**
     * Stops early with a toast if validation fails. Otherwise the whole recruitment is serialized
     * with fastjson and sent with the shop id. On success the returned posting is added to the
     * cache, the screen is closed and a toast is shown.
     */
    private void recruitCreate() {
        if (isInputCorrect()) {
            String params = JSON.toJSONString(recruitment);
            final Dialog mDialog = ToolUtil.getLoadingDialog(getActivity(), "提交审核");
            mDialog.show();

            HttpMethods httpMethods = HttpMethods.getInstance();
            Subscriber<DataResponse<Recruitment>> subscriber = new Subscriber<DataResponse<Recruitment>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtils.error(getActivity(), "提交失败！网络故障，请检查是否连网");
                }

                @Override
                public void onNext(DataResponse<Recruitment> obj) {
                    mDialog.dismiss();
                    if (obj.getCode() == IResponseCode.RC_OK) {
                        MobclickAgent.onEvent(getActivity(), "recruitment_create_success");
                        ((Cache) MemCache.getRecruitmentCache()).addT((Bean) obj.getObject());
                        // The screen closes before the toast is shown; the toast call passes no
                        // activity, only the text and a 500 argument.
                        getActivity().onBackPressed();
                        ToastUtils.ok("提交成功！请耐心等待，管理员会尽快审核，敬请关注", 500);
                    } else {
                        ToastUtils.error(getActivity(), obj.getResult());
                    }
                }
            };

            // The shop id comes from the host's shop, not from the recruitment's target shop.
            httpMethods.invokeRequest(subscriber, httpMethods.getJobInterface().createRecruitment(
                    ToolUtil.getToken(), params, shop.getId()));
        }
    }


    /**
     * Same flow as recruitCreate, but keyed by the posting's id, and the cache entry is replaced
     * with updateT instead of added.
     */
    private void recruitUpdate() {
        if (isInputCorrect()) {
            String params = JSON.toJSONString(recruitment);
            final Dialog mDialog = ToolUtil.getLoadingDialog(getActivity(), "提交审核");
            mDialog.show();

            HttpMethods httpMethods = HttpMethods.getInstance();
            httpMethods.invokeRequest(new Subscriber<DataResponse<Recruitment>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtils.error(getActivity(), "提交失败，请检查网络");
                }

                @Override
                public void onNext(DataResponse<Recruitment> obj) {
                    mDialog.dismiss();
                    if (obj.getCode() == IResponseCode.RC_OK) {
                        MobclickAgent.onEvent(getActivity(), "recruitment_update_success");
                        ((Cache) MemCache.getRecruitmentCache()).updateT((Bean) obj.getObject());
                        getActivity().onBackPressed();
                        ToastUtils.ok("提交审核成功", 500);
                    } else {
                        ToastUtils.error(getActivity(), obj.getResult());
                    }
                }
            }, httpMethods.getJobInterface().recruitUpdate(ToolUtil.getToken(), params, recruitment.getId()));
        }
    }

    /**
     * Flips between VALID and CLOSED. The server gets 0 for closing and 1 for reopening, plus
     * closecause. For example, a VALID posting closed via the left reason button sends 0 with
     * cause 1, and a CLOSED one sends 1 with cause 0.
     */
    private void toggleStatus(int closecause) {
        final RecruitStatus status = (recruitment.getStatus() == RecruitStatus.CLOSED)
                ? RecruitStatus.VALID : RecruitStatus.CLOSED;
        final Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交修改");
        dialog.show();

        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeRequest(new Subscriber<DataResponse<Recruitment>>() {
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
            public void onNext(DataResponse<Recruitment> dataResponse) {
                dialog.dismiss();
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    // Runs before setStatus below, so it still sees the old status and logs close
                    // or resume correctly.
                    if (recruitment.getStatus() != RecruitStatus.CLOSED) {
                        MobclickAgent.onEvent(getActivity(), "recruitment_close_success");
                    } else {
                        MobclickAgent.onEvent(getActivity(), "recruitment_resume_success");
                    }
                    // The local status is set to the computed target rather than read from the
                    // response; the cache gets the server's object.
                    recruitment.setStatus(status);
                    ((Cache) MemCache.getRecruitmentCache()).updateT((Bean) dataResponse.getObject());
                    // Rebuilding the rows updates the toggle label and shows or hides delete for
                    // the new status.
                    initData();
                    ToastUtils.ok(getActivity(), "提交成功");
                } else {
                    ToastUtils.error(getActivity(), dataResponse.getResult());
                }

            }
        }, httpMethods.getJobInterface().recruitStatusUpdate(ToolUtil.getToken(), status == RecruitStatus.CLOSED ? 0 : 1, closecause, recruitment.getId()));
    }

    /**
     * Called only after the confirmation dialog; on success it removes the local recruitment
     * object from the cache and leaves the screen.
     */
    private void delete() {
        final Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "删除");
        dialog.show();
        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeRequest(new Subscriber<ApiResponse>() {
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
            public void onNext(ApiResponse dataResponse) {
                dialog.dismiss();
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    MobclickAgent.onEvent(getActivity(), "recruitment_delete_success");
                    MemCache.getRecruitmentCache().removeT(recruitment);
                    getActivity().onBackPressed();
                    ToastUtils.ok("删除成功", 500);
                } else {
                    ToastUtils.error(getActivity(), dataResponse.getResult());
                }

            }
        }, httpMethods.getJobInterface().recruitDelete(ToolUtil.getToken(), recruitment.getId()));
    }


    /**
     * Sends the reason with the posting id; success only shows a thanks toast and changes no local
     * or cached state.
     */
    public void report(String reason) {
        final Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "举报不实信息");
        dialog.show();
        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeRequest(new Subscriber<ApiResponse>() {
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
            public void onNext(ApiResponse dataResponse) {
                dialog.dismiss();
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok(getActivity(), "举报成功！感谢您的参与！");
                } else {
                    ToastUtils.error(getActivity(), dataResponse.getResult());
                }

            }
        }, httpMethods.getJobInterface().recruitReport(ToolUtil.getToken(), reason, recruitment.getId()));
    }

    /**
     * Request codes match the ones passed when launching pickers in onItemClick:
     * SELECT_TITLE_REQUESTCODE, SELECT_SALARY_REQUESTCODE, SELECT_AREA_REQUESTCODE and
     * SELECT_SCALE_CODE. For enum pickers, "result" is an index into the array built from
     * the same values() order, so index 0 is also what a missing extra falls back to.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Writes back only on RESULT_OK; any OK result rebuilds the rows, even for a request code
        // not matched below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.SELECT_TITLE_REQUESTCODE) {
                int idx = data.getIntExtra("result", 0);
                recruitment.setTitle(recruitTitles[idx]);

            } else if (requestCode == RequestCode.SELECT_SALARY_REQUESTCODE) {
                int idx = data.getIntExtra("result", 0);
                recruitment.setSalary(recruitSalaries[idx]);

            } else if (requestCode == RequestCode.SELECT_DORMITROY_REQUESTCODE) {
                int idx = data.getIntExtra("result", 0);
                recruitment.setDormitroy(recruitDormitories[idx]);

            } else if (requestCode == RequestCode.SELECT_AREA_REQUESTCODE) {
                // Null extras are stored as null, which leaves location unset for isInputCorrect.
                String Province = data.getStringExtra("Province");
                String City = data.getStringExtra("City");

                recruitment.setProvince(Province);
                recruitment.setCity(City);

            } else if (requestCode == RequestCode.SELECT_SCALE_CODE) {
                int idx = data.getIntExtra("result", 0);
                recruitment.setScale(recruitScales[idx]);
            }

            initData();
        }

        // Runs for any result code. It re-reads the posting by id from the cache and sets it on
        // both the host activity and this fragment, so their copies match again.
        if(requestCode == RequestCode.UPDATE_REQUESTCODE) {
            Recruitment newRecruitment = (Recruitment) MemCache.getRecruitmentCache().getTById(recruitment.getId());
            recruitManagerActivity.setRecruitment(newRecruitment);
            recruitment = newRecruitment;

            initData();
        }
    }
}
