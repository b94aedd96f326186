/*
 * Runs the screen for composing a vote post: a title, body text, a list of vote options, an expiry
 * period and two on/off flags. The title and body are restored as a draft on start. Leaving the
 * screen through back or the toolbar icon goes through saveInstanceEdittext, which either discards
 * the draft or asks whether to save it. The option rows live in stringList. The adapter renders
 * them and each row's watcher writes edits back into it. Publishing checks every field, builds a
 * Topic with the options as JSON and sends it through HttpMethods. On success it clears the draft,
 * returns a refresh result and finishes.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.VoteOption;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMNewpostDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class NewSelectPostActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.publishnewpost_theme_edittext)
    EditText publishnewpostThemeEdittext;
    @BindView(R.id.publishnewpost_theme_edittext_layout)
    LinearLayout publishnewpostThemeEdittextLayout;
    @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
    ImageView publishnewpostThemeEdittextDeleteallbutton;
    @BindView(R.id.publishnewpost_theme_edittext_count)
    TextView publishnewpostThemeEdittextCount;
    @BindView(R.id.operation_confirm_publishpost)
    Button operationConfirmPublishpost;
    @BindView(R.id.new_selectpost_listview)
    ListView newSelectpostListview;
    @BindView(R.id.new_selectpost_expiry_days_next)
    ImageView newSelectpostExpiryDaysNext;
    @BindView(R.id.new_selectpost_expiry_days_textview)
    TextView newSelectpostExpiryDaysTextview;
    @BindView(R.id.new_selectpost_expiry_days)
    RelativeLayout newSelectpostExpiryDays;
    @BindView(R.id.pyblishnewpost_rewarded)
    ImageButton pyblishnewpostRewarded;
    @BindView(R.id.pyblishnewpost_ishowdmqplayer)
    ImageButton pyblishnewpostIshowdmqplayer;
    @BindView(R.id.publishnewpost_content_edittext)
    EditText publishnewpostContentEdittext;
    @BindView(R.id.publishnewpost_content_edittext_deleteallbutton)
    ImageView publishnewpostContentEdittextDeleteallbutton;
    @BindView(R.id.postcontent_count)
    TextView postcontentCount;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    /**
     * Toggled by the rewarded button and sent as Topic.setPlay when publishing.
     */
    private boolean isRewarded;
    /**
     * Toggled by its button and passed as the second argument of the Topic constructor.
     */
    private boolean ishowdmqplayer;
    /**
     * One entry per vote option row, in display order. It starts with two blank entries, grows
     * through the footer up to 8, and deletion never takes it below 2. Row watchers overwrite
     * entries by position.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Time of the last accepted publish tap, used to ignore taps less than 1000 ms apart.
     */
    private long lastClickTime = 0;


    @Override
    protected int getContentView() {

        return R.layout.activity_publishnewselectpost;
    }


    @Override
    protected void initView() {
        super.initView();
        // Binding must happen before any @BindView field is used below.
        ButterKnife.bind(this);
        commonToolbarTitle.setText("创建投票帖");
        setTitle("创建投票帖");
        commonToolbar.setTitle("");
        // The draft is restored before the watchers are attached, so the watchers do not run on
        // the restored text.
        getInstanceEdittext();
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        publishnewpostThemeEdittext.addTextChangedListener(titleWatcher);
        publishnewpostContentEdittext.addTextChangedListener(contentWatcher);
        // The starting accessibility text reports zero characters; the watchers update it on each
        // edit.
        publishnewpostThemeEdittextCount.setContentDescription("当前字数0个,最多可输入30个字");
        postcontentCount.setContentDescription("当前字数0个,最多可输入100个字");
        selectStatus();
        adapter = new NewSelectpostAdapter(this);
        newSelectpostListview.setAdapter(adapter);
        newSelectpostListview.addFooterView(getFootView());
        // Adds the two rows that are the minimum for a vote.
        setListNewPostSelect();

    }

    private void setListNewPostSelect() {
        stringList.add("");
        stringList.add("");
        adapter.notifyDataSetChanged();
        // The list height is recomputed from its rows after every change in the row count.
        ToolUtil.setListViewHeightBasedOnChildren(newSelectpostListview);

    }

    /**
     * Keeps both check icons and their accessibility descriptions in step with the two flags. It
     * is called at start and after each toggle.
     */
    private void selectStatus() {
        pyblishnewpostIshowdmqplayer.setBackgroundResource(ishowdmqplayer ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
        pyblishnewpostIshowdmqplayer.setContentDescription(ishowdmqplayer ?
                "仅点明圈用户可见按钮，已选中" : "仅点明圈用户可见按钮，未选中");
        pyblishnewpostRewarded.setBackgroundResource(isRewarded ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
        pyblishnewpostRewarded.setContentDescription(isRewarded ?
                "需要打赏才可见按钮，已选中" : "需要打赏才可见按钮，未选中");
    }

    /**
     * Called for every back action. If the trimmed title and body are both empty, it drops any
     * stored draft and leaves at once. Otherwise it shows a dialog: "保存" stores the trimmed texts
     * (not the raw field text) and finishes, and "不保存" clears both keys and finishes.
     */
    private void saveInstanceEdittext() {
        String title = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString());
        String content = ToolUtil.trimAllSpace(publishnewpostContentEdittext.getText().toString());
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Selectpost");
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Selectpost");
            // Calls the superclass directly, because this class's own onBackPressed leads back
            // into this method.
            super.onBackPressed();

        } else {
            // Both buttons finish the activity themselves, so neither path goes through
            // onBackPressed again.
            DMAlertDialog alertDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {            // 点击左按钮
                    cancel();
                    ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Selectpost", title);
                    ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Selectpost", content);
                    ToastUtils.ok_delayed(NewSelectPostActivity.this, "已保存！");
                    NewSelectPostActivity.this.finish();
                }

                @Override
                public void onRightClick() {           // 点击右按钮
                    ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Selectpost");
                    ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Selectpost");
                    cancel();
                    NewSelectPostActivity.this.finish();
                }
            };
            alertDialog.showNormalStyle("保存", "不保存", "是否保存为草稿？");
            alertDialog.show();
        }

    }

    /**
     * Reads the draft saved under the same "Selectpost" keys that saveInstanceEdittext writes and
     * clears.
     */
    private void getInstanceEdittext() {
        String title = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Selectpost");
        publishnewpostThemeEdittext.setText(title);
        String content = ConversationSqlManager.querySharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Selectpost");
        publishnewpostContentEdittext.setText(content);
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed through the draft prompt instead of closing the screen
        // directly.
        saveInstanceEdittext();
    }

    @OnClick({R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton,
            R.id.publishnewpost_content_edittext_deleteallbutton, R.id.new_selectpost_expiry_days,
            R.id.pyblishnewpost_ishowdmqplayer, R.id.pyblishnewpost_rewarded, R.id.operation_confirm_publishpost})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.common_toolbar_icon) {    //返回键
            onBackPressed();

        } else if (i == R.id.publishnewpost_theme_edittext_deleteallbutton) {   //删除按钮
            publishnewpostThemeEdittext.setText("");
        } else if (i == R.id.publishnewpost_content_edittext_deleteallbutton) {
            publishnewpostContentEdittext.setText("");
        } else if (i == R.id.new_selectpost_expiry_days) {
            // Period choices. A tap at dialog position n shows strings[n-1], so position 3 gives
            // "7天", and a tap at position 0 is ignored.
            String[] strings = {"1天", "3天", "7天", "15天", "30天"};
            final DMNewpostDialog dmNewpostDialog = new DMNewpostDialog(this, strings, "请选择投票有效期");

            dmNewpostDialog.setListViewItemClcik(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        dmNewpostDialog.cancel();
                        newSelectpostExpiryDaysTextview.setText(strings[position - 1]);
                    }
                }
            });
            dmNewpostDialog.show();
        } else if (i == R.id.pyblishnewpost_ishowdmqplayer) {
            // Each tap flips the flag, then redraws the icon and reports the new state.
            ishowdmqplayer = !ishowdmqplayer;
            selectStatus();
            ToastUtils.ok(this, ishowdmqplayer ? "已选中" : "取消选中");
        } else if (i == R.id.pyblishnewpost_rewarded) {
            isRewarded = !isRewarded;
            selectStatus();
            ToastUtils.ok(this, isRewarded ? "已选中" : "取消选中");
        } else if (i == R.id.operation_confirm_publishpost) {
            // The timestamp is updated before validation, so a tap rejected by a check still
            // starts a new 1000 ms window.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                lastClickTime = System.currentTimeMillis();
                // The title has newlines removed after trimming; the body keeps them.
                String title = ToolUtil.trimAllSpace(publishnewpostThemeEdittext.getText().toString()).replaceAll("\n", "");
                String content = ToolUtil.trimAllSpace(publishnewpostContentEdittext.getText().toString());
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.error(this, "请输入正确的格式，不可为空");
                    publishnewpostThemeEdittext.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.error(this, "请输入正确的格式，不可为空");
                    publishnewpostContentEdittext.requestFocus();
                    return;
                }
                //标题长度要求6~ 30

                if (publishnewpostThemeEdittext.length() < 6 || publishnewpostThemeEdittext.length() > 30) {
                    ToastUtils.error(this, " 发表帖子失败！帖子标题应该是6-30个字符");
                    publishnewpostThemeEdittext.requestFocus();
                    return;
                }
                //帖子内容长度要求6~ 30000
                if (publishnewpostContentEdittext.length() < 6 || publishnewpostContentEdittext.length() > 30000) {
                    ToastUtils.error(this, " 发表帖子失败！帖子内容应该是6-30000个字符");
                    publishnewpostContentEdittext.requestFocus();
                    return;
                }
                // Null means some option was blank or shorter than 2 characters.
                List<VoteOption> finalList = getDataMata();
                if (finalList == null || finalList.size() < 2) {
                    ToastUtils.info(this, "投票选项应该是2-15个字符");
                    return;
                }
                // The button stays disabled and the loading overlay stays visible until the
                // request calls onCompleted or onError.
                operationConfirmPublishpost.setEnabled(false);
                dialogLoading.setVisibility(View.VISIBLE);
                Topic topic = new Topic(title, ishowdmqplayer, content);
                // The options go inside the topic as a JSON array string, not as a separate part.
                topic.setVoteOption(JSON.toJSONString(finalList));
                topic.setPlay(isRewarded);
                // 有效期文本形如"15天"，取其中全部数字
                String expiryText = newSelectpostExpiryDaysTextview.getText().toString();
                // Keeps only the digits of the label and converts days to milliseconds in long
                // arithmetic. For example, "15天" gives 15 × 86,400,000 = 1,296,000,000 ms. The
                // label must contain at least one digit, or parseLong throws.
                long day = Long
                        .parseLong(expiryText.replaceAll("[^0-9]", "")) * 24 * 60 * 60 * 1000;
                topic.setVedate(new Date(System.currentTimeMillis() + day));
                // The target board id comes from the launching intent and defaults to 0 if it is
                // missing.
                int fid = getIntent().getIntExtra("smallPlateId", 0);
                // Request parts: the token, the board id, the topic as JSON, the type name "VOTE",
                // and a null file part because a vote post has no attachment here.
                Map<String, RequestBody> requestBodyMap = new HashMap<>();
                requestBodyMap.put("token", ToolUtil.toRequestBody(ToolUtil.getToken()));
                requestBodyMap.put("fid", ToolUtil.toRequestBody(String.valueOf(fid)));
                requestBodyMap.put("topic", ToolUtil.toRequestBody(JSON.toJSONString(topic)));
                requestBodyMap.put("type", ToolUtil.toRequestBody(TopicType.VOTE.name()));
                requestBodyMap.put("file", null);
                newSelectPost(requestBodyMap);

            }
        }
    }


    /**
     * Sends the post and handles the reply. onCompleted and onError both re-enable the button and
     * hide the overlay, and onNext decides between success and a server-side refusal.
     */
    private void newSelectPost(Map<String, RequestBody> requestBodyMap) {
        HttpMethods.getInstance().publishNewPost(new Subscriber<DataResponse<UserLog>>() {
            @Override
            public void onCompleted() {
                operationConfirmPublishpost.setEnabled(true);
                dialogLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                operationConfirmPublishpost.setEnabled(true);
                dialogLoading.setVisibility(View.GONE);
                ToastUtils.error(NewSelectPostActivity.this, "网络故障，请检查是否联网！");

            }

            @Override
            public void onNext(DataResponse<UserLog> topicLogDataResponse) {

                // On a non-OK code, the server's result text is shown and the form stays as it is,
                // so the user can retry.
                if (topicLogDataResponse.getCode() == IResponseCode.RC_OK) {
                    String toastText = "发表帖子成功！";
                    UserLog userLog = topicLogDataResponse.getObject();
                    // Mentions the rewards only when the server returned a log with either value
                    // non-zero. For example, exp 5 and points 0 give "发表帖子成功！5成长值 0积分 均已到账".
                    if (userLog != null && (userLog.getExp() != 0 || userLog.getPoints() != 0)) {
                        toastText = String.format("发表帖子成功！%s成长值 %s积分 均已到账", userLog.getExp(), userLog.getPoints());
                    }
                    ToastUtils.ok_delayed(NewSelectPostActivity.this, toastText);
                    ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_TITLE_SAVEINSTANCE + "Selectpost");
                    ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.NEWPOST_CONTENT_SAVEINSTANCE + "Selectpost");
                    // The caller receives PlatePostActivity.RESULT_INTENT_REFRESH only after a
                    // successful post.
                    NewSelectPostActivity.this.setResult(PlatePostActivity.RESULT_INTENT_REFRESH);
                    NewSelectPostActivity.this.finish();

                } else {
                    ToastUtils.info(NewSelectPostActivity.this, topicLogDataResponse.getResult());
                }
            }
        }, requestBodyMap);
    }


    /**
     * Walks stringList in order and numbers the options from 1. Any entry that is empty or shorter
     * than 2 characters after trimming makes the whole result null. For example, ["红色","蓝色"] gives
     * options ("红色",1) and ("蓝色",2), while ["红","蓝色"] gives null.
     */
    private List<VoteOption> getDataMata() {
        List<VoteOption> list = new ArrayList<>();
        int j = 1;
        for (int i = 0; i < stringList.size(); i++) {
            String s = ToolUtil.trimAllSpace(stringList.get(i));
            if (TextUtils.isEmpty(s) || s.length() < 2) {
                list = null;
                break;
            }
            VoteOption voteOption = new VoteOption(s, j);
            list.add(voteOption);
            j++;
        }
        return list;
    }

    /**
     * Builds the hint for a blank row; i is the 1-based row number.
     */
    private String setContentText(int i) {
        return "选项" + i + "，请输入15字以内的描述";
    }


    /**
     * Builds the "add option" footer. Each tap appends a blank row, and when the row count reaches
     * 8 the footer removes itself so no more rows can be added. The delete handler builds a new
     * footer when none is attached.
     */
    private View getFootView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View footerView = inflater.inflate(R.layout.item_textview, null);
        TextView textView = footerView.findViewById(R.id.textview_content);
        textView.setText("+新建投票选项");
        textView.setContentDescription("新建投票选项");
        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stringList.add("");
                if (stringList.size() == 8) {
                    newSelectpostListview.removeFooterView(footerView);
                }
                adapter.notifyDataSetChanged();
                ToolUtil.setListViewHeightBasedOnChildren(newSelectpostListview);
            }
        });

        return footerView;
    }

    private NewSelectpostAdapter adapter;

    /**
     * Renders each stringList entry as an editable row with a delete button and writes edits back
     * into stringList by position.
     */
    public class NewSelectpostAdapter extends BaseAdapter {
        private Context ctx;
        private LayoutInflater mInflater;

        public NewSelectpostAdapter(Context context) {
            this.ctx = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 if the list is null.
            return stringList != null ? stringList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return stringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView. Because a new watcher is
            // attached every time, reusing a row would leave old watchers on it writing to other
            // positions.
            final ViewHolder viewHolder = new ViewHolder();
            final View view = mInflater
                    .inflate(R.layout.item_edittext_deletebutton, parent, false);
            viewHolder.editText = view.findViewById(R.id.edittext_content);
            viewHolder.deleteImage = view.findViewById(R.id.edittext_deletebutton);
            // A blank entry shows a numbered hint; otherwise the stored text is put back into the
            // new row.
            if (TextUtils.isEmpty(stringList.get(position))) {
                viewHolder.editText.setHint(setContentText(position + 1));
            } else {
                viewHolder.editText.setText(stringList.get(position));
            }
            viewHolder.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int selectionStart = viewHolder.editText.getSelectionStart();
                    int selectionEnd = viewHolder.editText.getSelectionEnd();
                    // Keeps each option to 15 characters by deleting from one before the cursor up
                    // to the selection end. For example, typing a 16th character at the end with
                    // the cursor at 16 deletes the range 15..16. The watcher stays attached here,
                    // so setText runs it again on the shortened text.
                    if (s.length() > 15) {
                        s.delete(selectionStart - 1, selectionEnd);
                        viewHolder.editText.setText(s);
                        viewHolder.editText.setSelection(s.length());
                        ToastUtils.info(NewSelectPostActivity.this, "字数已达限制");
                    }
                    // Stores the current text at the position this row was built for.
                    stringList.set(position, s.toString());

                }
            });

            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuses to go below two options. After a removal the later entries shift up,
                    // and notifyDataSetChanged rebuilds every row so that each watcher's position
                    // matches again.
                    if (stringList.size() == 2) {
                        ToastUtils.info(NewSelectPostActivity.this, "投票选项不得少于2个");
                    } else {
                        stringList.remove(position);
                        // The footer is missing only after the list reached 8 rows, and deleting a
                        // row makes room again.
                        if (newSelectpostListview.getFooterViewsCount() == 0) {
                            newSelectpostListview.addFooterView(getFootView());
                        }
                        notifyDataSetChanged();
                        ToolUtil.setListViewHeightBasedOnChildren(newSelectpostListview);
                    }
                }
            });
            return view;
        }

        /**
         * Groups the two views of one row. It is created per getView call and is not stored on the
         * row view.
         */
        class ViewHolder {
            public EditText editText;
            public ImageView deleteImage;
        }
    }


    /**
     * Updates the "n/30" counter and its spoken text on each edit. temp holds the sequence passed
     * to onTextChanged.
     */
    TextWatcher titleWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = s.length();
            publishnewpostThemeEdittextCount.setText(number + "/30");
            publishnewpostThemeEdittextCount.setContentDescription("当前字数" + number + "个,最多可输入30个字");
            selectionStart = publishnewpostThemeEdittext.getSelectionStart();
            selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();
            if (temp.length() > 30) {
                // For example, with 30 characters and the cursor at 31 after typing, this deletes
                // the range 30..31. The watcher is detached around setText so that the replacement
                // does not run it again, then reattached.
                s.delete(selectionStart - 1, selectionEnd);
                publishnewpostThemeEdittext.removeTextChangedListener(titleWatcher);
                publishnewpostThemeEdittext.setText(s);
                publishnewpostThemeEdittext.setSelection(s.length());
                ToastUtils.info(NewSelectPostActivity.this, "字数已达限制");
                publishnewpostThemeEdittext.addTextChangedListener(titleWatcher);
            }
        }
    };

    /**
     * Same scheme as titleWatcher with a 100-character limit and the "n/100" counter.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = s.length();
            postcontentCount.setText(number + "/100");
            postcontentCount.setContentDescription("当前字数" + number + "个,最多可输入100个字");
            selectionStart = publishnewpostContentEdittext.getSelectionStart();
            selectionEnd = publishnewpostContentEdittext.getSelectionEnd();
            if (temp.length() > 100) {
                // The character before the cursor is removed, and the watcher is detached while
                // the trimmed text is written back to avoid re-entry.
                s.delete(selectionStart - 1, selectionEnd);
                publishnewpostContentEdittext.removeTextChangedListener(contentWatcher);
                publishnewpostContentEdittext.setText(s);
                publishnewpostContentEdittext.setSelection(s.length());
                ToastUtils.info(NewSelectPostActivity.this, "字数已达限制");
                publishnewpostContentEdittext.addTextChangedListener(contentWatcher);
            }
        }
    };


}
