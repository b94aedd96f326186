/*
 * Shows one job-seeking intention as a list of command rows and lets the user create, edit, close
 * or resume, delete, or respond to it, depending on the operation mode taken from the hosting
 * IntentionManagerActivity. initView reads the intention and the mode from the activity, and in
 * OTHERCHECK mode requestData refetches the intention from the server. initData rebuilds every row
 * from the current intention fields. Selector screens, input dialogs and onActivityResult change
 * the intention in place and then call initData again. Server calls go through HttpMethods with
 * the user token and, on success, update MemCache's intention cache. Interview invitations run as
 * a chain: a shop sync, then a recruitment sync, each calling back into onRefresh.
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
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.enumrate.ShopStatus;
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
import com.evlelix.grouplibs.modules.job.IntentionManagerActivity;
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
 * Acts as the OnRefreshListener for MemCache shop and recruitment syncs, so onRefresh has to tell
 * those two kinds of result apart.
 */
public class IntentionInfoFragment extends ListCommandFragment implements OnRefreshListener {

    /**
     * The intention being shown. It starts as the object returned by the activity's getIntention
     * and is edited in place. It is replaced after the OTHERCHECK fetch and after returning from
     * the update screen.
     */
    private Intention intention;

    /**
     * The mode decides the toolbar title, which rows appear and which clicks do anything.
     * showNextIcon is derived from it and splits the screen into an editable layout and a
     * read-only layout.
     */
    private BeanOperate beanOperate;
    private IntentionManagerActivity intentionManagerActivity;
    private boolean showNextIcon;

    /**
     * Enum values are cached in declaration order. The labels sent to EnumSelectActivity are built
     * in this same order, so the index returned in onActivityResult maps back to the matching
     * constant.
     */
    private RecruitTitle[] recruitTitles = RecruitTitle.values();
    private RecruitSalary[] recruitSalaries = RecruitSalary.values();
    private RecruitDormitory[] recruitDormitories = RecruitDormitory.values();

    @Override
    protected void initView() {
        super.initView();

        // The cast requires the host to be IntentionManagerActivity; any other host throws
        // ClassCastException here.
        intentionManagerActivity = (IntentionManagerActivity) getActivity();
        intention = intentionManagerActivity.getIntention();
        beanOperate = intentionManagerActivity.getBeanOperate();
        showNextIcon = beanOperate.showNextIcon();

        // Only NEW mode gets the creation title; every other mode shows the details title.
        setToolBarTitle(beanOperate == BeanOperate.NEW ? "新建求职意向" : "求职意向详情");

        // This is the only call made here. It has an effect only in OTHERCHECK mode, where the
        // fetched intention replaces the field and initData rebuilds the rows.
        requestData();
    }

    private void requestData() {
        // The fetch uses the id of the intention already taken from the activity, so that object
        // must carry a valid id.
        if (beanOperate == BeanOperate.OTHERCHECK) {
            dialog_loading.setVisibility(View.VISIBLE);

            HttpMethods httpMethods = HttpMethods.getInstance();
            httpMethods.invokeRequest(new Subscriber<DataResponse<Intention>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // On a network failure the spinner is hidden and the rows stay as they were;
                    // no message is shown.
                    dialog_loading.setVisibility(View.GONE);
                }

                @Override
                public void onNext(DataResponse<Intention> intentionDataResponse) {
                    dialog_loading.setVisibility(View.GONE);

                    // When the code is not RC_OK the spinner is hidden and nothing else happens,
                    // so the current rows stay on screen.
                    if (intentionDataResponse.getCode() == IResponseCode.RC_OK) {
                        intention = (Intention) intentionDataResponse.getObject();
                        initData();
                    }
                }
            }, httpMethods.getJobInterface().intentQuery(ToolUtil.getToken(), intention.getId()));
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The whole row list is rebuilt on every call. Row order matters: after a successful
        // interview invite, the last row is removed.
        List<CommandItem> commandItems = new ArrayList<>();
        CommandItem commanditem = new CommandItem(R.string.intent_title);
        // A field that has no value shows a prompt placeholder in place of a description. The same
        // rule applies to salary and dormitory below.
        commanditem.setDes(intention.getTitle() == null ? "请选择" : intention.getTitle().getDescription());
        commanditem.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem);
        CommandItem commanditem1 = new CommandItem(R.string.intent_salary);
        commanditem1.setDes(intention.getSalary() == null ? "请选择" : intention.getSalary().getDescription());
        commanditem1.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem1);
        CommandItem commanditem2 = new CommandItem(R.string.intent_loc);
        String loc = ToolUtil.getLocation(intention.getProvince(), intention.getCity());
        // When getLocation returns null, for example because no area is set, the location row
        // shows the placeholder.
        if (loc == null) loc = "请选择";
        commanditem2.setDes(loc);
        commanditem2.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem2);

        CommandItem commanditem3 = new CommandItem(R.string.intent_dormitroy);
        commanditem3.setDes(intention.getDormitroy() == null ? "请选择" : intention.getDormitroy().getDescription());
        commanditem3.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem3);

        // Shows the "my profile" label in owner modes and the "personal profile" label when
        // viewing someone else's intention. Either label opens the profile in onItemClick. This
        // row never gets the next icon.
        CommandItem commanditem4 = new CommandItem(beanOperate != BeanOperate.OTHERCHECK && beanOperate != BeanOperate.RECORDCHECK ? R.string.my_profile : R.string.personal_profile);
        commandItems.add(commanditem4);

        CommandItem commanditem5 = new CommandItem(R.string.contact);
        commanditem5.setDes(intention.getTel() == null ? "请输入" : intention.getTel());
        commanditem5.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem5);

        CommandItem commanditem6 = new CommandItem(R.string.other_requestment);
        // A missing requirement shows the input prompt only when the field is editable. In
        // read-only mode the description is null.
        commanditem6.setDes(intention.getRequirement() == null ? (showNextIcon ? "请输入" : null) : intention.getRequirement());
        commanditem6.setShowNextIcon(showNextIcon);
        commandItems.add(commanditem6);

        // Read-only layouts add the creation date and the view count, then action rows chosen by
        // mode. Editable layouts add only the submit row.
        if (!showNextIcon) {
            CommandItem commanditem7 = new CommandItem(R.string.intent_date);
            commanditem7.setShowNextIcon(false);
            // When there is no creation date, the date row is added with no description.
            if (intention.getCdate() != null)
                commanditem7.setDes(ToolUtil.formatTime(intention.getCdate()));
            commandItems.add(commanditem7);

            CommandItem commanditem8 = new CommandItem(R.string.browse_num);
            commanditem8.setShowNextIcon(false);
            // View count with a counter suffix, for example traffic 12 gives "12次".
            commanditem8.setDes(intention.getTraffic() + "次");
            commandItems.add(commanditem8);

            // CHECK mode shows the owner's actions. Which actions appear depends on the
            // intention's status.
            if (beanOperate == BeanOperate.CHECK) {
                CommandItem commanditem9 = new CommandItem(R.string.interview_invit);
                commanditem9.setShowNextIcon(false);
                commanditem9.setDes(intention.getCount() + "次");
                commandItems.add(commanditem9);

                // Status decides the actions. VALID shows a close toggle. CLOSED shows a resume
                // toggle and then delete. REJECT shows update and then delete. Any other status
                // adds no action rows.
                if (intention.getStatus() == IntentStatus.CLOSED || intention.getStatus() == IntentStatus.VALID) {
                    CommandItem commanditem10 = new CommandItem(R.string.togglestatus);
                    commanditem10.setCommand(intention.getStatus() == IntentStatus.CLOSED ? "恢复该求职意向" : "关闭该求职意向");
                    // setViewType(2) is used on every action row in this method: toggle, update,
                    // delete, submit and invite.
                    commanditem10.setViewType(2);
                    commandItems.add(commanditem10);
                }

                if (intention.getStatus() == IntentStatus.REJECT) {
                    CommandItem commanditem10 = new CommandItem(R.string.update);
                    commanditem10.setCommand("修改该求职意向");
                    commanditem10.setViewType(2);
                    commandItems.add(commanditem10);
                }

                if (intention.getStatus() == IntentStatus.REJECT || intention.getStatus() == IntentStatus.CLOSED) {
                    CommandItem commanditem10 = new CommandItem(R.string.delete);
                    commanditem10.setCommand("删除该求职意向");
                    commanditem10.setViewType(2);
                    commandItems.add(commanditem10);
                }
            } else if (beanOperate == BeanOperate.OTHERCHECK
                    || beanOperate == BeanOperate.RECORDCHECK) {
                // The chat and invite rows appear only when the intention belongs to a different
                // user, so a user cannot invite or message themselves.
                if (intention.getUserid() != ToolUtil.getUserId()) {
                    CommandItem commanditem9 = new CommandItem(R.string.talk_to_him);
                    commanditem9.setContentDescription("和他聊聊");
                    commanditem9.setShowNextIcon(false);
                    commanditem9.setTitleColor(R.color.link);
                    commandItems.add(commanditem9);

                    // Only OTHERCHECK gets the invite row, and it is the last row added. The
                    // invite success callback in onRefresh removes the last row on that basis.
                    if (beanOperate == BeanOperate.OTHERCHECK) {
                        CommandItem commanditem10 = new CommandItem(R.string.interview_invit);
                        commanditem10.setViewType(2);
                        commandItems.add(commanditem10);
                    }
                }
            }

        } else {
            CommandItem commanditem7 = new CommandItem(R.string.submit);
            commanditem7.setViewType(2);
            commandItems.add(commanditem7);
        }

        // Replaces the adapter's items with the fresh list and then refreshes the view.
        listCommandAdapter.setCommandItems(commandItems);
        listCommandAdapter.notifyDataSetChange();
    }

    @Override
    public void onItemClick(int position, Object mitem) {
        // Rows are keyed by the string resource id they were built with, so the id alone picks the
        // action.
        int id = ((CommandItem) mitem).getId();

        // Field editors open only in the editable layout. The action checks further down run in
        // every mode, but their rows exist only where initData added them.
        if (showNextIcon) {
            if (id == R.string.intent_title) {
                // Builds the labels in enum order so the index that comes back matches
                // recruitTitles.
                String[] dess = new String[recruitTitles.length];
                for (int i = 0; i < dess.length; i++)
                    dess[i] = recruitTitles[i].getDescription();
                // The request codes passed here (SELECT_TITLE_REQUESTCODE, SELECT_SALARY_REQUESTCODE,
                // SELECT_DORMITROY_REQUESTCODE) and SELECT_AREA_REQUESTCODE for the area screen are
                // the codes onActivityResult switches on.
                EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_TITLE_REQUESTCODE, dess);
            } else if (id == R.string.intent_salary) {
                String[] dess = new String[recruitSalaries.length];
                for (int i = 0; i < dess.length; i++)
                    dess[i] = recruitSalaries[i].getDescription();
                EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_SALARY_REQUESTCODE, dess);
            } else if (id == R.string.intent_loc) {
                Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                startActivityForResult(intent, RequestCode.SELECT_AREA_REQUESTCODE);
            } else if (id == R.string.intent_dormitroy) {
                String[] dess = new String[recruitDormitories.length];
                for (int i = 0; i < dess.length; i++)
                    dess[i] = recruitDormitories[i].getDescription();
                EnumSelectActivity.start(getActivity(), id, RequestCode.SELECT_DORMITROY_REQUESTCODE, dess);
            } else if (id == R.string.contact) {
                // Uses the current phone number as the starting text. The listener stores the
                // input and rebuilds the rows so the new value shows at once.
                DMInputDialog.openInput(getActivity(), 3, id, intention.getTel(), 16, new OnInputListener() {
                    @Override
                    public void onInput(String input) {
                        intention.setTel(input);
                        initData();
                    }
                });

            } else if (id == R.string.other_requestment) {
                // Same flow as the contact row, but for the free-text requirement.
                DMInputDialog.openInput(getActivity(), 1, id, intention.getRequirement(), 100, new OnInputListener() {
                    @Override
                    public void onInput(String input) {
                        intention.setRequirement(input);
                        initData();
                    }
                });
            }
        }

        // Both profile labels go to the same activity method.
        if (id == R.string.personal_profile
                || id == R.string.my_profile) {
            intentionManagerActivity.enterPersonalProfile();
        } else if (id == R.string.submit) {
            // The submit row exists only in the editable layout. NEW mode creates; any other
            // editable mode sends an update.
            if (beanOperate == BeanOperate.NEW)
                createIntention();
            else updateIntention();
        } else if (id == R.string.togglestatus) {
            // This event is logged when the user taps, before confirming, so it counts taps that
            // end in cancel too.
            if (intention.getStatus() != IntentStatus.CLOSED) {
                MobclickAgent.onEvent(getActivity(), "intention_close");
            } else {
                MobclickAgent.onEvent(getActivity(), "intention_resume");
            }

            // Confirmation runs in two steps. The left button confirms. When closing, a second
            // dialog asks why: the left button passes cause 1, the right button passes cause 2.
            // Resuming skips the second dialog and passes cause 0.
            DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {
                @Override
                public void onLeftClick() {
                    cancel();

                    if (intention.getStatus() != IntentStatus.CLOSED) {
                        DMAlertDialog dmAlertDialog1 = new DMAlertDialog(getActivity()) {
                            @Override
                            public void onLeftClick() {
                                cancel();
                                MobclickAgent.onEvent(getActivity(), "intention_close_because_done");
                                toggleStatus(1);
                            }

                            @Override
                            public void onRightClick() {
                                cancel();
                                MobclickAgent.onEvent(getActivity(), "intention_close_because_justclose");
                                toggleStatus(2);
                            }
                        };
                        dmAlertDialog1.setTitle("温馨提示");
                        dmAlertDialog1.setLeftButtonColor(R.color.link);
                        dmAlertDialog1.setRightButtonColor(R.color.link);
                        dmAlertDialog1.setDialogContent("选择关闭是因为您已经找到工作了吗？");
                        dmAlertDialog1.setLeftButtonText("在点明圈找到的");
                        dmAlertDialog1.setRigthbuttonText("我只是想关闭");
                        dmAlertDialog1.show();
                    } else toggleStatus(0);
                }

                @Override
                public void onRightClick() {
                    cancel();
                }
            };
            dmAlertDialog.setTitle("温馨提示");
            dmAlertDialog.setLeftButtonColor(R.color.warn);
            dmAlertDialog.setRightButtonColor(R.color.link);
            // The dialog text and the left button label follow the current status, so one dialog
            // serves both closing and resuming.
            dmAlertDialog.setDialogContent(intention.getStatus() == IntentStatus.CLOSED ? "恢复后将被企业搜索到，确定要恢复吗？" : "关闭后将不再被企业搜索到，确定要关闭吗？");
            dmAlertDialog.setLeftButtonText(intention.getStatus() == IntentStatus.CLOSED ? "恢复" : "关闭");
            dmAlertDialog.setRigthbuttonText("取消");
            dmAlertDialog.show();
        } else if (id == R.string.update) {
            MobclickAgent.onEvent(getActivity(), "intention_update");
            // The update screen is opened for this intention. onActivityResult reloads it from the
            // cache when UPDATE_REQUESTCODE comes back.
            IntentionManagerActivity.start(getActivity(), intention, BeanOperate.UPDATE);
        } else if (id == R.string.delete) {
            MobclickAgent.onEvent(getActivity(), "intention_delete");
            // Deletion happens only after the left button confirms. The right button just closes
            // the dialog.
            DMAlertDialog dmAlertDialog2 = new DMAlertDialog(getActivity()) {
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
            dmAlertDialog2.setTitle("温馨提示");
            dmAlertDialog2.setLeftButtonColor(R.color.warn);
            dmAlertDialog2.setRightButtonColor(R.color.link);
            dmAlertDialog2.setDialogContent("删除后将不可恢复，确定要删除吗？");
            dmAlertDialog2.setLeftButtonText("删除");
            dmAlertDialog2.setRigthbuttonText("取消");
            dmAlertDialog2.show();
        } else if (id == R.string.interview_invit && beanOperate == BeanOperate.OTHERCHECK) {
            Dialog mDialog = ToolUtil.getLoadingDialog(getActivity());
            MemCache.syncShops(mDialog, this);
        } else if (id == R.string.talk_to_him) {
            ToolUtil.talkToHim(getActivity(), intention.getUserid());
        }
    }

    /**
     * Handles both stages of the invite chain, choosing by the type of the first list element. A
     * Shop list leads to a recruitment sync for the chosen shop. A Recruitment list leads to the
     * invite call. A null, non-list or empty result shows the no-recruitment toast.
     */
    @Override
    public void onRefresh(Object object) {
        if (object instanceof List) {
            List list = (List) object;

            if (ToolUtil.sizeof(list) > 0) {
                if (list.get(0) instanceof Shop) {
                    // Unchecked cast, based on the first element being a Shop.
                    List<Shop> shops = (List<Shop>) object;
                    List<Shop> availableshops = new ArrayList<>();
                    for (Shop s : shops) {
                        // Only shops flagged VALID can be offered. For example, three shops with
                        // one VALID skip the dialog and sync that one shop directly.
                        if (s.getFlag() == ShopStatus.VALID)
                            availableshops.add(s);
                    }
                    // shopNames is filled in the same order as availableshops, so the checked
                    // index in the dialog picks the matching shop.
                    String[] shopNames = new String[availableshops.size()];
                    for (int i = 0; i < shopNames.length; i++) {
                        shopNames[i] = availableshops.get(i).getName();
                    }

                    // With two or more valid shops the user picks one, with index 0 preselected.
                    // With exactly one, its recruitments sync directly. With none, the warning
                    // toast is shown.
                    if (ToolUtil.sizeof(availableshops) > 1) {
                        DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {
                            @Override
                            public void onLeftClick() {
                                cancel();

                                // The checked index comes from the single-choice list set up
                                // below, before show.
                                int which = getCheckedItem();

                                Shop shop = availableshops.get(which);

                                Dialog mDialog = ToolUtil.getLoadingDialog(getActivity());
                                // IntentionInfoFragment.this is required here because plain this
                                // would refer to the anonymous dialog. The recruitment list comes
                                // back into this same onRefresh.
                                MemCache.syncRecruits(mDialog, IntentionInfoFragment.this, shop.getId());
                            }

                            @Override
                            public void onRightClick() {
                                cancel();
                            }
                        };
                        dmAlertDialog.setTitle("请选择招聘店面");
                        dmAlertDialog.setSingleChoiceItems(shopNames, 0);
                        dmAlertDialog.show();
                    } else if (ToolUtil.sizeof(availableshops) == 1) {
                        Dialog mDialog = ToolUtil.getLoadingDialog(getActivity());
                        MemCache.syncRecruits(mDialog, IntentionInfoFragment.this, availableshops.get(0).getId());
                    } else {
                        noRecruitmentWarnning();
                    }
                } else if (list.get(0) instanceof Recruitment) {
                    List<Recruitment> recruitments = (List<Recruitment>) list;
                    final List<Recruitment> availablerecruitments = new ArrayList<>();
                    for (Recruitment r : recruitments) {
                        // Only VALID recruitments are offered, and recruitNames is built in the
                        // same order so the checked index maps back.
                        if (r.getStatus() == RecruitStatus.VALID)
                            availablerecruitments.add(r);
                    }

                    String[] recruitNames = new String[availablerecruitments.size()];
                    for (int i = 0; i < availablerecruitments.size(); i++) {
                        recruitNames[i] = availablerecruitments.get(i).getTitle().getDescription();
                    }
                    // Zero valid recruitments, for example because every one is closed, shows the
                    // same warning as having no shops.
                    if (ToolUtil.sizeof(availablerecruitments) > 0) {
                        DMAlertDialog dmAlertDialog = new DMAlertDialog(getActivity()) {
                            @Override
                            public void onLeftClick() {
                                cancel();

                                int which = getCheckedItem();

                                Recruitment recruitment = availablerecruitments.get(which);

                                // Sends the chosen recruitment id together with this intention's
                                // id. The listener below runs only when the response code is
                                // RC_OK.
                                interviewInvit(getActivity(), recruitment.getId(), intention.getId(), new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(Object object) {
                                        ToastUtils.ok(getActivity(), "面试邀请成功，请耐心等待对方接受邀请或您也可以直接和TA先聊聊");

                                        List<CommandItem> items = listCommandAdapter.getCommandItems();
                                        // Drops the final row, which in OTHERCHECK mode is the
                                        // invite row, so the same screen cannot send the
                                        // invitation again.
                                        items.remove(items.size() - 1);
                                        listCommandAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onRightClick() {
                                cancel();
                            }
                        };
                        dmAlertDialog.setTitle("请选择求职意向");
                        dmAlertDialog.setSingleChoiceItems(recruitNames, 0);
                        dmAlertDialog.show();
                    } else {
                        noRecruitmentWarnning();
                    }
                }
            } else {
                noRecruitmentWarnning();
            }
        } else {
            noRecruitmentWarnning();
        }
    }

    private void noRecruitmentWarnning() {
        // Shared message for every dead end in the invite chain: no list, an empty list, no valid
        // shops or no valid recruitments.
        ToastUtils.error(getActivity(), "您还没创建招聘，请创建招聘后再试");
    }

    /**
     * Checks the fields in a fixed order and toasts only the first one missing. Location fails
     * only when both province and city are empty. jobExp has no editor in this fragment but is
     * still required.
     */
    private boolean isInputCorrect() {
        if (intention.getTitle() == null) {
            ToolUtil.toastShow(getActivity(), "技能职位不能为空, 请选择技能职位");
        } else if (intention.getSalary() == null) {
            ToolUtil.toastShow(getActivity(), "期望月薪不能为空, 请选择期望月薪");
        } else if (TextUtils.isEmpty(intention.getProvince()) && TextUtils.isEmpty(intention.getCity())) {
            ToolUtil.toastShow(getActivity(), "期望工作地点不能为空, 请选择期望工作地点");
        } else if (intention.getDormitroy() == null) {
            ToolUtil.toastShow(getActivity(), "期望是否住宿不能为空, 请选择期望是否住宿");
        } else if (TextUtils.isEmpty(intention.getJobExp())) {
            ToolUtil.toastShow(getActivity(), "工作经验不能为空, 请输入工作经验");
        } else if (TextUtils.isEmpty(intention.getTel())) {
            ToolUtil.toastShow(getActivity(), "联系方式不能为空, 请输入联系方式");
        } else {

            return true;
        }
        return false;
    }

    private void createIntention() {
        if (isInputCorrect()) {
            // The loading dialog is shown only after validation passes and is dismissed in both
            // the success and the failure callbacks.
            final Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交申请");
            dialog.show();
            // The current user id is set before serializing, so the JSON sent to the server names
            // the owner.
            intention.setUserid(ToolUtil.getUserId());
            String intentionjson = JSON.toJSONString(intention);

            HttpMethods httpMethods = HttpMethods.getInstance();
            httpMethods.invokeRequest(new Subscriber<DataResponse<Intention>>() {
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
                public void onNext(DataResponse<Intention> intentionDataResponse) {
                    dialog.dismiss();
                    if (intentionDataResponse.getCode() == IResponseCode.RC_OK) {
                        MobclickAgent.onEvent(getActivity(), "intention_create_success");
                        // The object returned by the server is added to the cache, not the local
                        // copy. The screen then closes before the toast appears.
                        MemCache.getIntentionCache().addT(intentionDataResponse.getObject());

                        getActivity().onBackPressed();
                        ToastUtils.ok("申请已提交，请耐心等待管理员的审核结果！", 500);
                    } else {
                        ToastUtils.error(getActivity(), intentionDataResponse.getResult());
                    }
                }
            }, httpMethods.getJobInterface().intentCreate(ToolUtil.getToken(), intentionjson));
        }
    }

    private void updateIntention() {
        if (isInputCorrect()) {
            final Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交修改");
            dialog.show();

            HttpMethods httpMethods = HttpMethods.getInstance();
            // Sends the whole intention as JSON along with its id. On success the cache entry is
            // replaced with the server's returned object.
            httpMethods.invokeRequest(new Subscriber<DataResponse<Intention>>() {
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
                public void onNext(DataResponse<Intention> intentionDataResponse) {
                    dialog.dismiss();

                    if (intentionDataResponse.getCode() == IResponseCode.RC_OK) {
                        MobclickAgent.onEvent(getActivity(), "intention_update_success");
                        MemCache.getIntentionCache().updateT(intentionDataResponse.getObject());

                        getActivity().onBackPressed();
                        ToastUtils.ok("提交成功", 500);
                    } else {
                        ToastUtils.error(getActivity(), intentionDataResponse.getResult());
                    }
                }
            }, httpMethods.getJobInterface().intentUpdate(ToolUtil.getToken(), JSON.toJSONString(intention), intention.getId()));
        }
    }

    /**
     * closecause is 0 for resume, 1 for "found through the app" and 2 for "just close". The target
     * status is the opposite of the current one. For example, a VALID intention becomes CLOSED and
     * is sent as 0 together with the chosen cause.
     */
    private void toggleStatus(final int closecause) {
        final IntentStatus targetStatus;
        if (intention.getStatus() == IntentStatus.CLOSED) {
            targetStatus = IntentStatus.VALID;
        } else {
            targetStatus = IntentStatus.CLOSED;
        }
        final Dialog dialog = ToolUtil.getLoadingDialog(getActivity(), "提交修改");
        dialog.show();

        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeRequest(new Subscriber<DataResponse<Intention>>() {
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
            public void onNext(DataResponse<Intention> intentionDataResponse) {
                dialog.dismiss();

                if (intentionDataResponse.getCode() == IResponseCode.RC_OK) {
                    // Status still holds the old value here, so the branch logs close success when
                    // the intention was not closed before the call.
                    if (intention.getStatus() != IntentStatus.CLOSED)
                        MobclickAgent.onEvent(getActivity(), "intention_close_success");
                    else
                        MobclickAgent.onEvent(getActivity(), "intention_resume_success");

                    // The local status is set only after the server agrees, so a failed call
                    // leaves the screen as it was. initData then rebuilds the rows, which swaps
                    // the toggle label.
                    intention.setStatus(targetStatus);

                    MemCache.getIntentionCache().updateT(intentionDataResponse.getObject());
                    initData();

                    ToastUtils.ok(getActivity(), "提交成功");
                } else {
                    ToastUtils.error(getActivity(), intentionDataResponse.getResult());
                }
            }
        }, httpMethods.getJobInterface().intentStatusUpdate(ToolUtil.getToken(), targetStatus == IntentStatus.CLOSED ? 0 : 1, closecause, intention.getId()));
    }

    /**
     * Called only after the delete confirmation. On success the local intention object is removed
     * from the cache and the screen closes.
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
                    MobclickAgent.onEvent(getActivity(), "intention_delete_success");
                    MemCache.getIntentionCache().removeT(intention);

                    getActivity().onBackPressed();
                    ToastUtils.ok("删除成功", 500);
                } else {
                    ToastUtils.error(getActivity(), dataResponse.getResult());
                }
            }
        }, httpMethods.getJobInterface().intentDelete(ToolUtil.getToken(), intention.getId()));
    }

    /**
     * Static, taking the Activity as a parameter, so it can run without this fragment. The caller
     * supplies what happens on success through the listener.
     */
    public static void interviewInvit(final Activity activity, final int recruitId, final int intentId, final OnRefreshListener refreshListener) {
        final Dialog dialog = ToolUtil.getLoadingDialog(activity, "面试邀请");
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

                ToastUtils.error(activity, "提交失败，请检查网络");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                dialog.dismiss();

                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    // The success listener is given null, because the response carries no payload
                    // that is passed on.
                    refreshListener.onRefresh(null);
                } else if (apiResponse.getCode() == 1012) {
                    ToastUtils.warn(activity, "该信息已过期，无法查看详情");
                } else {
                    ToastUtils.error(activity, apiResponse.getResult());
                }
            }
        }, httpMethods.getJobInterface().intentInvite(ToolUtil.getToken(), recruitId, intentId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // -1 is Activity.RESULT_OK. The selectors return an index under "result", and a missing
        // extra defaults to index 0, the first constant.
        if (resultCode == -1) {
            if (requestCode == RequestCode.SELECT_TITLE_REQUESTCODE) {
                int titleIndex = data.getIntExtra("result", 0);
                intention.setTitle(recruitTitles[titleIndex]);
            } else if (requestCode == RequestCode.SELECT_SALARY_REQUESTCODE) {
                int salaryIndex = data.getIntExtra("result", 0);
                intention.setSalary(recruitSalaries[salaryIndex]);
            } else if (requestCode == RequestCode.SELECT_DORMITROY_REQUESTCODE) {
                int dormitroyIndex = data.getIntExtra("result", 0);
                intention.setDormitroy(recruitDormitories[dormitroyIndex]);
            } else if (requestCode == RequestCode.SELECT_AREA_REQUESTCODE) {
                // The area screen returns its choice under the "Province" and "City" keys, and
                // both are stored even when null.
                String province = data.getStringExtra("Province");
                String city = data.getStringExtra("City");
                intention.setProvince(province);
                intention.setCity(city);
            }

            // Rows are rebuilt after any OK result, even when the request code matched none of the
            // branches above.
            initData();
        }

        // Returning from the update screen: reload the intention from the cache
        if (requestCode == RequestCode.UPDATE_REQUESTCODE) {
            // This check runs whatever the resultCode is. Both the activity and this fragment
            // switch to the cached object, so later edits and profile navigation use the updated
            // intention.
            Intention newIntention = (Intention) MemCache.getIntentionCache().getTById(intention.getId());
            intentionManagerActivity.setIntention(newIntention);
            intention = newIntention;

            initData();
        }
    }
}
