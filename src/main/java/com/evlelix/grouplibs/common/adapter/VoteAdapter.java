/*
 * Binds a vote post's options. The same rows switch between two states. While the user has not
 * voted and the vote is open, tapping a row asks for confirmation and then calls
 * HttpMethods.voteAction. Otherwise each row shows the option's count as a bar and a percentage of
 * the participant total. A successful vote updates the counts in place and flips the adapter into
 * result mode.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvator.forum.entity.VoteOption;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;

import java.util.List;

/**
 * 投票帖的选项列表。没投过票且投票没结束时，点选项投票；投过票或已结束时显示各选项的票数和比例。
 */
public class VoteAdapter extends BaseAdapter {
    /**
     * Used for inflation, dialogs, toasts and as the subscriber's context.
     */
    private Context ctx;
    private List<VoteOption> list;
    private LayoutInflater mInflater;
    /** 参与投票的人数，用来算比例 */
    private int voteOptionCount;
    /**
     * Topic id, taken from datas[1] and sent with each vote.
     */
    private int topicId;
    /**
     * True once the user has voted; vote() sets it after a successful request.
     */
    private boolean isVote;
    /**
     * When true, results are shown and voting is off, whatever isVote holds.
     */
    private boolean voteIsEnd;

    /**
     * @param datas {参与人数, 帖子ID}
     */
    public VoteAdapter(Context context, List<VoteOption> voteOptions, int[] datas, boolean isVote, boolean voteIsEnd) {
        // datas must hold at least two ints, participant total first and topic id second, or the
        // constructor throws ArrayIndexOutOfBoundsException.
        this.ctx = context;
        this.list = voteOptions;
        this.voteOptionCount = datas[0];
        this.topicId = datas[1];
        this.isVote = isVote;
        this.voteIsEnd = voteIsEnd;
        mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_vote_option, parent, false);
            viewHolder.textView = convertView.findViewById(R.id.vote_option_text);
            viewHolder.progressBar = convertView.findViewById(R.id.vote_option_progress);
            viewHolder.resultView = convertView.findViewById(R.id.vote_option_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VoteOption voteOption = list.get(position);
        // Options are numbered from 1. Example: position 0 with text "Yes" reads "1. Yes".
        String text = (position + 1) + ". " + voteOption.getText();
        viewHolder.textView.setText(text);

        if (isVote || voteIsEnd) {
            // 结果占着原来的位置显示，行高不变（外层 ListView 的高度是按行算好的）
            String percent = voteOptionCount > 0 ? ToolUtil.formatScale(voteOption.getCount(), voteOptionCount) : "0";
            // The bar's max is at least 1, so a zero participant total still gives a valid bar.
            // Example: total 0 and count 0 gives max 1 and progress 0; total 10 and count 4 fills
            // four tenths.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setMax(Math.max(voteOptionCount, 1));
            viewHolder.progressBar.setProgress(voteOption.getCount());
            viewHolder.resultView.setVisibility(View.VISIBLE);
            viewHolder.resultView.setText(voteOption.getCount() + "票 " + percent + "%");
            convertView.setContentDescription(text + "，" + voteOption.getCount() + "票，占" + percent + "%");
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) must come after it to stop a recycled row from reacting to taps.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            // INVISIBLE rather than GONE keeps the bar and result space, so the row is the same
            // height in both states.
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.resultView.setVisibility(View.INVISIBLE);
            convertView.setContentDescription(text + "，点击投票");
            // Setting a listener makes the row clickable again, undoing setClickable(false) left
            // by an earlier result-mode bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmVote(voteOption);
                }
            });
        }
        return convertView;
    }

    private void confirmVote(final VoteOption voteOption) {
        DMAlertDialog dmAlertDialog = new DMAlertDialog(ctx) {
            @Override
            public void onLeftClick() {
                // The dialog is cancelled before the request starts, so it is gone whatever the
                // request's outcome.
                cancel();
                vote(voteOption);
            }

            @Override
            public void onRightClick() {
                // This action only dismisses; no request is sent.
                cancel();
            }
        };
        dmAlertDialog.showNormalStyle("投票", "取消", "确定投给“" + voteOption.getText() + "”吗？投票后不可更改。");
        // showNormalStyle sets the labels and message; show() is still needed to display the
        // dialog.
        dmAlertDialog.show();
    }

    /**
     * 投票成功后本地加一票，改为显示结果
     */
    private void vote(final VoteOption voteOption) {
        HttpMethods.getInstance().voteAction(new BaseSubScriber<ApiResponse>(ctx) {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    // Local totals change by one. Example: the option had 3 of 10, and now has 4
                    // of 11, so it shows about 36%.
                    voteOption.setCount(voteOption.getCount() + 1);
                    voteOptionCount++;
                    // Setting isVote and redrawing turns every row into result mode and removes
                    // the voting listeners.
                    isVote = true;
                    notifyDataSetChanged();
                    ToastUtils.ok(ctx, "投票成功");
                } else {
                    // On failure nothing local changes and the server's message is shown.
                    ToastUtils.error(ctx, apiResponse.getResult());
                }
            }
        }, ToolUtil.getToken(), voteOption.getId(), topicId);
    }

    class ViewHolder {
        TextView textView, resultView;
        ProgressBar progressBar;
    }
}
