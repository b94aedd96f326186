/*
 * Binds one of two applicant lists into item_applicant rows, and the two final flags pick among
 * four display modes. isIntentionApplicant chooses the IntentionApplicant list or the
 * RecruitmentApplicant list. isInvit chooses whether each row describes a job posting (company and
 * salary) or a job seeker's intention (expected salary and location). When a row is still PENDING,
 * a button replaces the status text. The button either accepts an interview through
 * interviewAccept or sends an invitation through IntentionInfoFragment.interviewInvit. On success
 * it sets the item's new status locally and rebinds, which swaps the button back to status text.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvator.enumrate.IntentionApplicantStatus;
import com.elvator.enumrate.RecruitmentApplicantStatus;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.RecruitmentApplicant;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.ListCommonActivity;
import com.evlelix.grouplibs.modules.job.entity.CommonSubscriber;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;
import com.evlelix.grouplibs.modules.job.entity.OnRefreshListener;
import com.evlelix.grouplibs.modules.job.fragment.IntentionInfoFragment;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

/**
 * 我的申请和我的招聘
 */
public class ListApplicantAdapter extends RecyclerView.Adapter<ListApplicantAdapter.CommandViewHolder> {
    /**
     * The owning screen. It inflates rows, acts as the analytics context and is the host passed to
     * the network subscribers and to interviewInvit.
     */
    private final ListCommonActivity context;
    /**
     * Final and fixed at construction, so every row of one adapter goes through the same branch of
     * onBindViewHolder.
     */
    private final boolean isIntentionApplicant;
    private final boolean isInvit;
    /**
     * Only the list matching isIntentionApplicant is read. The other list can stay unset.
     */
    private List<IntentionApplicant> intentionApplicants;
    private OnItemClickListener onItemClickListener;
    private List<RecruitmentApplicant> recruitmentApplicants;

    public ListApplicantAdapter(ListCommonActivity context, boolean isIntentionApplicant, boolean isInvit) {
        this.context = context;
        this.isInvit = isInvit;
        this.isIntentionApplicant = isIntentionApplicant;
    }

    @Override
    public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommandViewHolder holder = new CommandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_applicant,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CommandViewHolder vh, int position) {
        // There are four layouts. Intention applicant plus invit shows the recruitment that sent
        // the invitation. Intention applicant without invit shows the seeker's intention.
        // Recruitment applicant without invit shows the posting applied to. Recruitment applicant
        // plus invit shows the applicant's intention.
        if (isIntentionApplicant) {
            IntentionApplicant intentionApplicant = intentionApplicants.get(position);
            IntentionApplicantStatus status = intentionApplicant.getIntentionApplicantStatus();
            if (isInvit) {
                Recruitment recruitment = intentionApplicant.getTargetRecruitment();
                // getTargetRecruitment, getTitle, getSalary and getTargetShop are all dereferenced
                // with no null checks, so every item in this mode must carry them.
                String title = recruitment.getTitle().getDescription();
                String salary = recruitment.getSalary().getDescription();
                String company = recruitment.getTargetShop().getName();
                String dateStr = ToolUtil.formatTime(intentionApplicant.getCdate());
                vh.title.setText(title);
                vh.content.setText(salary);
                vh.subTitle.setText(company + " 邀请时间：" + dateStr);
                // The content description repeats the visible text plus the status, so screen
                // readers announce the whole row as one sentence.
                vh.itemView.setContentDescription(MessageFormat.format("邀请职位：{0}，薪资范围：{1}，公司名：{2}，邀请时间：{3} 邀请状态：{4}", title, salary, company
                        , dateStr, status.getDescription()));
            } else {
                Intention intention = intentionApplicant.getTargetIntention();
                String title = intention.getTitle().getDescription();
                String salary = intention.getSalary().getDescription();
                String location = ToolUtil.getLocation(intention.getProvince(), intention.getCity());
                String dateStr = ToolUtil.formatTime(intentionApplicant.getCdate());
                vh.title.setText(title);
                // Content and brackets are hidden but never made visible again anywhere. This
                // holds only because the flags are final: a holder is never rebound in a mode that
                // needs those views.
                vh.content.setVisibility(View.GONE);
                vh.rightbracket.setVisibility(View.GONE);
                vh.leftbracket.setVisibility(View.GONE);
                StringBuilder sb = new StringBuilder();
                sb.append("期望月薪：").append(salary);
                sb.append(" 期望工作地点：").append(location);
                sb.append(" 邀请时间：").append(dateStr);
                vh.subTitle.setText(sb.toString());
                vh.itemView.setContentDescription(MessageFormat.format("求职岗位：{0}，期望月薪：{1}，期望工作地点：{2}，邀请时间：{3} 邀请状态：{4}", title, salary,
                        location, dateStr, status.getDescription()));
            }
            // The accept button only appears for a PENDING invitation. Once status becomes
            // ASSEPTED after interviewAccept, rebinding falls into the else branch and shows the
            // status text instead.
            if (isInvit && status == IntentionApplicantStatus.PENDING) {
                vh.status.setVisibility(View.GONE);
                vh.button.setVisibility(View.VISIBLE);
                vh.button.setText("接受面试");
            } else {
                vh.button.setVisibility(View.GONE);
                vh.status.setVisibility(View.VISIBLE);
                vh.status.setText(status.getDescription());
            }
        } else {
            RecruitmentApplicant recruitmentApplicant = recruitmentApplicants.get(position);
            RecruitmentApplicantStatus status = recruitmentApplicant.getRecruitmentApplicantStatus();
            if (!isInvit) {
                Recruitment recruitment = recruitmentApplicant.getTargetRecruitment();
                String title = recruitment.getTitle().getDescription();
                String salary = recruitment.getSalary().getDescription();
                String company = recruitment.getTargetShop().getName();
                String dateStr = ToolUtil.formatTime(recruitmentApplicant.getCdate());
                vh.title.setText(title);
                vh.content.setText(salary);
                vh.subTitle.setText(company + " 申请时间：" + dateStr);
                vh.itemView.setContentDescription(MessageFormat.format("申请职位：{0}，薪资范围：{1}，公司名：{2}，申请时间：{3} 申请状态：{4}", title, salary, company
                        , dateStr, status.getDescription()));
            } else {
                Intention intention = recruitmentApplicant.getTargetIntention();
                String title = intention.getTitle().getDescription();
                String salary = intention.getSalary().getDescription();
                String location = ToolUtil.getLocation(intention.getProvince(), intention.getCity());
                String dateStr = ToolUtil.formatTime(recruitmentApplicant.getCdate());
                vh.title.setText(title);
                vh.content.setVisibility(View.GONE);
                vh.rightbracket.setVisibility(View.GONE);
                vh.leftbracket.setVisibility(View.GONE);
                StringBuilder sb = new StringBuilder();
                sb.append("期望月薪：").append(salary);
                sb.append(" 期望工作地点：").append(location);
                sb.append(" 申请时间：").append(dateStr);
                vh.subTitle.setText(sb.toString());
                vh.itemView.setContentDescription(MessageFormat.format("申请岗位：{0}，期望月薪：{1}，期望工作地点：{2}，申请时间：{3} 申请状态：{4}", title, salary,
                        location, dateStr, status.getDescription()));
            }
            // Here the button invites a PENDING applicant. After interviewInvit succeeds, the
            // status becomes INVITED, and the next bind replaces the button with the status text.
            if (isInvit && status == RecruitmentApplicantStatus.PENDING) {
                vh.status.setVisibility(View.GONE);
                vh.button.setVisibility(View.VISIBLE);
                vh.button.setText("邀请面试");
            } else {
                vh.button.setVisibility(View.GONE);
                vh.status.setVisibility(View.VISIBLE);
                vh.status.setText(status.getDescription());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the larger of the two list sizes. Since each mode fills only its own
        // list, this is that list's size.
        return Math.max(ToolUtil.sizeof(intentionApplicants), ToolUtil.sizeof(recruitmentApplicants));
    }

    public List<IntentionApplicant> getIntentionApplicants() {
        return intentionApplicants;
    }

    public void setIntentionApplicants(List<IntentionApplicant> intentionApplicants) {
        this.intentionApplicants = intentionApplicants;
    }

    /**
     * Appends a further page into the list already given to setIntentionApplicants. That list must
     * have been set first and must support addAll.
     */
    public void addIntentionApplicants(List<IntentionApplicant> intentionApplicants) {
        this.intentionApplicants.addAll(intentionApplicants);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<RecruitmentApplicant> getRecruitmentApplicants() {
        return recruitmentApplicants;
    }

    public void setRecruitmentApplicants(List<RecruitmentApplicant> recruitmentApplicants) {
        this.recruitmentApplicants = recruitmentApplicants;
    }

    /**
     * Same precondition as addIntentionApplicants: setRecruitmentApplicants must have supplied a
     * list that can grow.
     */
    public void addRecruitmentApplicants(List<RecruitmentApplicant> recruitmentApplicants) {
        this.recruitmentApplicants.addAll(recruitmentApplicants);
    }

    class CommandViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subTitle;
        public TextView content;
        public TextView leftbracket;
        public TextView rightbracket;
        public TextView status;
        public Button button;

        /**
         * Each listener is installed once per holder and reads the position at click time.
         * Recycled holders therefore always act on the item they currently show.
         */
        public CommandViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.textView_title);
            subTitle = v.findViewById(R.id.textView_subTitle);
            content = v.findViewById(R.id.textView_content);
            leftbracket = v.findViewById(R.id.left_bracket);
            rightbracket = v.findViewById(R.id.right_bracket);
            status = v.findViewById(R.id.textView_status);
            button = v.findViewById(R.id.button_exe);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // NO_POSITION is returned while the holder is detached or its item has
                        // been removed, so the click is dropped rather than indexing a wrong item.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (isIntentionApplicant) {
                            onItemClickListener.onItemClick(position, intentionApplicants.get(position));
                        } else {
                            onItemClickListener.onItemClick(position, recruitmentApplicants.get(position));
                        }
                    }
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Which action runs depends only on the adapter's mode, not on the button
                    // label; isInvit does not change it.
                    if (isIntentionApplicant) {
                        MobclickAgent.onEvent(context, "job_hunting_accept");
                        IntentionApplicant intentionApplicant = intentionApplicants.get(position);
                        interviewAccept(context, intentionApplicant);
                    } else {
                        // MobclickAgent logs a named analytics event before the request is sent.
                        // Each of the two actions uses its own event id.
                        MobclickAgent.onEvent(context, "employee_hunting_invit");
                        RecruitmentApplicant recruitmentApplicant = recruitmentApplicants.get(position);
                        // The recruitment id and intention id identify the invitation. The
                        // callback updates the captured item in place and rebinds every row
                        // instead of refetching the list.
                        IntentionInfoFragment.interviewInvit(context, recruitmentApplicant.getTargetRecruitment().getId(),
                                recruitmentApplicant.getTargetIntention().getId(), new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(Object object) {
                                        recruitmentApplicant.setRecruitmentApplicantStatus(RecruitmentApplicantStatus.INVITED);
                                        notifyDataSetChanged();
                                        ToastUtils.ok("您已同意该面试申请，您可以主动电话联系求职者，或直接和TA先聊聊", 500);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Shows a loading dialog and hands it to the subscriber, then calls the accept endpoint with
     * the token and the IntentionApplicant id. RC_OK marks the item ASSEPTED locally and rebinds,
     * which hides the button. Code 1012 gets the expired-information toast, and any other code
     * shows the server's result text.
     */
    private void interviewAccept(final Activity activity, IntentionApplicant intentApplicant) {
        Dialog mDialog = ToolUtil.getLoadingDialog(activity, "提交申请");
        mDialog.show();
        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeRequest(new CommonSubscriber<ApiResponse>(context, mDialog) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    intentApplicant.setIntentionApplicantStatus(IntentionApplicantStatus.ASSEPTED);
                    notifyDataSetChanged();
                    ToastUtils.ok("您已同意接受面试，请保持电话畅通，招聘企业会尽快与您取得联系，敬请关注", 500);
                } else if (apiResponse.getCode() == 1012) {
                    ToastUtils.info(activity, "该信息已过期，无法查看详情");
                } else {
                    ToastUtils.error(activity, apiResponse.getResult());
                }

            }
        }, httpMethods.getJobInterface()
                .interviewAccept(ToolUtil.getToken(), intentApplicant.getId()));
    }
}
