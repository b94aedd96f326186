/*
 * Shows a full-screen transparent chooser that lists post types under a header line, then opens
 * the matching post screen with the board id passed as "smallPlateId". The constructor sets up the
 * window, binds the views, adds the header, then fills the list. newPostAction builds the dialog
 * with three types and handles the clicks. Theme posts open at once. For voice and vote posts,
 * admins open at once, while other users first get the points cost from
 * ToolUtil.getUserActionPoints and confirm it in a DMAlertDialog, or see a toast if that request
 * fails.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvator.forum.entity.UserAction;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.plate.NewSelectPostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.NewThemePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.NewVoicePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.SystemPointsInterface;
import com.umeng.analytics.MobclickAgent;

public class DMNewpostDialog extends Dialog {
    /**
     * Outer container; tapping it cancels the dialog.
     */
    @BindView(R.id.dialog_showinfo)
    LinearLayout dialogShowinfo;
    /**
     * List of choices; the header row counts as position 0 in click callbacks.
     */
    @BindView(R.id.select_dialog_listview)
    ListView selectDialogListview;

    /**
     * Item labels from the constructor, shown by the adapter.
     */
    private String[] dataStrings;

    /**
     * Order matters: the title feature must be removed before setContentView, the views exist only
     * after bind, and the header is added before the adapter is set, because ListView on older
     * platform versions rejects headers added later.
     */
    public DMNewpostDialog(Context context, String[] strings, String content) {
        super(context);
        dataStrings = strings;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_friendresult);
        ButterKnife.bind(this);
        initUI();
        setSelectDialogIContent(content);
        initUIStyleList();
    }

    private void initUI() {
        // Removing the dim flag leaves the screen behind visible, and the match-parent size makes
        // the transparent window cover the screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(-1);
        dialogShowinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() rather than dismiss() also fires any cancel listener.
                cancel();
            }
        });
    }

    /**
     * Builds the view that is used as the list header.
     */
    private View getHeaderView(String content) {
        // Inflated with no parent, so the layout's root parameters are dropped and ListView
        // supplies its own.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_textview, null);
        TextView textView = footerView.findViewById(R.id.textview_content);
        LinearLayout linearLayout = footerView.findViewById(R.id.textview_content_blank);
        // The spacer in this layout is hidden so the row reads as a plain header.
        linearLayout.setVisibility(View.GONE);
        textView.setText(content);
        textView.setTextColor(getContext().getResources().getColor(R.color.black));
        textView.setBackgroundResource(R.drawable.software_textcolor);
        return footerView;
    }

    private void initUIStyleList() {
        // Rows come from ChoiceView; convertView comes from this adapter's own recycled rows,
        // which are all ChoiceViews, so the cast matches.
        final ArrayAdapter<String> reason_adapter = new ArrayAdapter<String>(getContext(), R.layout.item_center_textview, dataStrings) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChoiceView choiceView;
                if (convertView == null) {
                    choiceView = new ChoiceView(getContext());
                } else {
                    choiceView = (ChoiceView) convertView;
                }
                // getItem indexes dataStrings without the header: adapter position 0 is "主题帖".
                choiceView.setText(getItem(position));
                return choiceView;
            }
        };
        selectDialogListview.setAdapter(reason_adapter);
    }

    public void setSelectDialogIContent(String content) {
        // Each call adds another header row, which shifts item positions in click callbacks by one
        // more.
        selectDialogListview.addHeaderView(getHeaderView(content));
    }

    public void setListViewItemClcik(AdapterView.OnItemClickListener onItemClickListener) {
        // The positions passed to the listener count header rows.
        selectDialogListview.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 用于发帖
     *
     * @param context
     * @param fid     帖子版块ID
     */
    public static void newPostAction(final Context context, final int fid) {
        // With the single header at position 0, these labels arrive in onItemClick as positions 1,
        // 2 and 3 (theme, voice, vote).
        String[] strings = new String[]{"主题帖", "语音帖", "投票帖"};
        final DMNewpostDialog dmNewpostDialog = new DMNewpostDialog(context, strings, "请选择发帖类型");
        dmNewpostDialog.setListViewItemClcik(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Position 0 is the header and falls to default, which leaves the dialog open.
                switch (position) {
                    case 1:
                        // The theme case needs no admin or points check.
                        dmNewpostDialog.cancel();
                        MobclickAgent.onEvent(context, "Select_Topic_Type_Theme");
                        Intent intent = new Intent(context, NewThemePostActivity.class);
                        intent.putExtra("smallPlateId", fid);
                        context.startActivity(intent);
                        break;
                    case 2:
                        // The analytics event is logged before the admin and points checks, so it
                        // counts taps, not posts started.
                        MobclickAgent.onEvent(context, "Select_Topic_Type_Voice");
                        // Admins skip the points query and open the voice editor at once.
                        if (ToolUtil.isAdmin()) {
                            dmNewpostDialog.cancel();
                            intent = new Intent(context, NewVoicePostActivity.class);
                            intent.putExtra("smallPlateId", fid);
                            context.startActivity(intent);
                        } else {
                            // The chooser stays open while the points are fetched; it closes when
                            // the user answers the confirmation or when the request fails.
                            ToolUtil.getUserActionPoints(UserAction.TOPICVOICEDEDUCT, new SystemPointsInterface() {
                                @Override
                                public void getCompleteOk(int points) {
                                    // Inside this subclass the unqualified cancel() closes the
                                    // confirmation itself, and dmNewpostDialog.cancel() closes the
                                    // chooser; either button closes both.
                                    DMAlertDialog dmAlertDialog = new DMAlertDialog(context) {
                                        @Override
                                        public void onLeftClick() {
                                            cancel();
                                            dmNewpostDialog.cancel();
                                            Intent intent = new Intent(context, NewVoicePostActivity.class);
                                            intent.putExtra("smallPlateId", fid);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onRightClick() {
                                            dmNewpostDialog.cancel();
                                            cancel();
                                        }
                                    };
                                    // points is negated for display, so a value of -10 reads as a
                                    // cost of 10; the left button continues and the right one
                                    // cancels.
                                    dmAlertDialog.showNormalStyle("继续", "取消", "使用“语音帖”功能将消耗 " + -points + " 积分，是否继续？");
                                    dmAlertDialog.show();
                                }

                                @Override
                                public void getCompleteError() {
                                    // A failed points request closes the chooser and reports
                                    // insufficient points.
                                    dmNewpostDialog.cancel();
                                    ToastUtils.info(context, "积分不足");
                                }
                            });
                        }
                        break;
                    case 3:
                        MobclickAgent.onEvent(context, "Select_Topic_Type_Vote");
                        // The vote case mirrors voice, using UserAction.TOPICVOTEDEDUCT and
                        // NewSelectPostActivity.
                        if (ToolUtil.isAdmin()) {
                            dmNewpostDialog.cancel();
                            intent = new Intent(context, NewSelectPostActivity.class);
                            intent.putExtra("smallPlateId", fid);
                            context.startActivity(intent);
                        } else {
                            ToolUtil.getUserActionPoints(UserAction.TOPICVOTEDEDUCT, new SystemPointsInterface() {
                                @Override
                                public void getCompleteOk(int points) {
                                    DMAlertDialog dmAlertDialog = new DMAlertDialog(context) {
                                        @Override
                                        public void onLeftClick() {
                                            cancel();
                                            dmNewpostDialog.cancel();
                                            Intent intent = new Intent(context, NewSelectPostActivity.class);
                                            intent.putExtra("smallPlateId", fid);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onRightClick() {
                                            cancel();
                                            dmNewpostDialog.cancel();
                                        }
                                    };
                                    // Same negation as the voice message: -10 shows as 10.
                                    dmAlertDialog.showNormalStyle("继续", "取消", "使用“投票帖”功能将消耗 " + -points + " 积分，是否继续？");
                                    dmAlertDialog.show();
                                }

                                @Override
                                public void getCompleteError() {
                                    dmNewpostDialog.cancel();
                                    ToastUtils.info(context, "积分不足");
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dmNewpostDialog.show();
    }

    /**
     * Row view that inflates item_center_textview into itself and keeps its TextView, so setText
     * needs no lookup each time a row is filled.
     */
    class ChoiceView extends FrameLayout {
        public TextView mTextView;

        public ChoiceView(Context context) {
            super(context);
            // Passing this as the root attaches the layout's content as children of this
            // FrameLayout.
            View.inflate(context, R.layout.item_center_textview, this);
            mTextView = findViewById(R.id.center_select_text_view);
        }

        public void setText(String text) {
            mTextView.setText(text);
        }
    }
}
