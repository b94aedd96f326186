/*
 * Shows the locally stored chat conversations as a searchable list. On each resume, and on each
 * incoming text or voice message, rows are reloaded from the conversation table into one shared
 * list. The handler then sorts pinned conversations first and binds or refreshes the adapter, or
 * shows the empty-state panel when no rows were found. A search started by the keyboard search
 * action, the search icon or a voice dialog replaces that same list with rows matching a LIKE
 * query. The adapter draws each row, opens the chat screen on tap and deletes the conversation's
 * messages on long press.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.common.entity.ShopData;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.popupwindow.ChatPopupWindow;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.im.activity.ChattingMainActivity;
import com.evlelix.grouplibs.modules.im.callback.MessageCallBack;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.yuntongxun.ecsdk.ECMessage;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the swipe layout's pull-to-refresh and load-more listeners, plus the message callback
 * that is registered with the application's message broadcast in onResume.
 */
public class MainDmqPhoneTalkFragment extends Fragment implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener, MessageCallBack {
    private MyPhoneTalkAdapter adapter;
    /**
     * Passed by reference to the adapter, so clearing or refilling it here changes what the list
     * view shows once notifyDataSetChanged runs; message 0 also reorders it in place.
     */
    private List<IMConversation> list = new ArrayList<>();

    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.layout_loading)
    View layoutLoading;

    @BindView(R.id.layout_empty)
    View layoutEmpty;

    @BindView(R.id.common_text_warnning)
    TextView textWarnning;

    @BindView(R.id.common_text_tologin)
    TextView textToDo;

    @BindView(R.id.posting_edittext)
    EditText postingEdittext;

    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;

    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;

    @BindView(R.id.listview_activity_main)
    ListView listviewActivity3Main;

    @BindView(R.id.operation_publish)
    Button operationPublish;

    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;


    /**
     * Drives the swipe layout's header, footer and refresh state; it is created in onCreateView,
     * so every method that calls it needs the view to exist first.
     */
    private ListCommonFragment commonFragment;

    /**
     * 0：排序并显示会话列表；1：重新加载；2：显示空列表提示
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    // Collections.sort is stable, so pinned conversations move ahead and each
                    // group keeps its cursor order; for example, [A, B(top), C] becomes [B, A, C].
                    Collections.sort(list, new Comparator<IMConversation>() {
                        @Override
                        public int compare(IMConversation lhs, IMConversation rhs) {
                            if (lhs.isTop() && !rhs.isTop()) {
                                return -1;
                            } else if (!lhs.isTop() && rhs.isTop()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    dialogLoading.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.GONE);
                    // The first load creates the adapter over the shared list; later loads only
                    // notify it, because it already holds the same list instance.
                    if (adapter == null) {
                        adapter = new MyPhoneTalkAdapter(getActivity(), list);
                        listviewActivity3Main.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

                case 1:
                    // The message callbacks request this reload; posting it through the handler
                    // runs it on the handler's looper thread instead of inside the callback.
                    onRefresh();
                    break;

                case 2:
                    commonFragment.onRequestFail();
                    layoutLoading.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                    textWarnning.setText("这里是一片荒土，啥都没有……");
                    textToDo.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_listview4, container, false);
        ButterKnife.bind(this, view);

        // 刷新
        commonFragment = new ListCommonFragment(getActivity(), swipeRefreshLayout, dialogLoading) {
            @Override
            public void requestData() {

            }
        };
        dialogLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);
        commonFragment.setFooterView();
        // The header and footer are attached while the layout is disabled, and the layout is
        // enabled again afterwards.
        commonFragment.setHeaderView();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);
        // There is no load-more listener: all conversations come from one query, so there is no
        // further page.
        swipeRefreshLayout.setOnPushLoadMoreListener(null);

        commonToolbar.setVisibility(View.GONE);
        // The loading indicator stays visible until message 0 hides it after the first successful
        // load.
        dialogLoading.setVisibility(View.VISIBLE);
        operationPublish.setVisibility(View.GONE);
        postingEdittext.setHint(R.string.posting_eduttext_text3);
        postingEdittext.setContentDescription(this.getString(R.string.edittext_search_phone));
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEventResult();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, then registers this fragment as the receiver of incoming
        // messages; each message then requests a reload through message 1.
        onRefresh();
        DMGroupApp.getMessageBroadcast().setReceiveMessage(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared list when the view is torn down; the next onResume refills it from
        // the database.
        list.clear();
    }

    /**
     * 将数据库中保存的序号转换为消息类型，只区分文本和语音
     */
    public static ECMessage.Type getTypeFromInt(int _type) {
        // Compares against enum ordinals, so the stored integer must have been written as an
        // ordinal; the VOICE ordinal maps back to VOICE, and any value other than the TXT or VOICE
        // ordinal gives NONE.
        if (_type == ECMessage.Type.TXT.ordinal()) {
            return ECMessage.Type.TXT;
        }
        if (_type == ECMessage.Type.VOICE.ordinal()) {
            return ECMessage.Type.VOICE;
        }
        return ECMessage.Type.NONE;
    }

    /**
     * 获取数据
     */
    private void getListItem() {
        // Rows are first collected in a local list, so the shared list is replaced in one step
        // after the cursor is closed.
        List<IMConversation> conversations = new ArrayList<>();
        /**
         * 从数据库中读取数据
         * */
        Cursor cur = ConversationSqlManager.queryIMConversationCursor();

        // moveToFirst returns false for an empty result, which skips the loop and leaves the list
        // empty.
        if (cur != null && cur.moveToFirst()) {
            while (true) {
                IMConversation conversation = new IMConversation();
                conversation.setNickName(cur.getString(cur.getColumnIndex("nickname")));
                conversation.setLastContent(cur.getString(cur.getColumnIndex("lastcontent")));
                conversation.setSessionId(cur.getString(cur.getColumnIndex("sessionId")));
                conversation.setGender(Gender.fromInt((cur.getInt(cur.getColumnIndex("gender")))));
                conversation.setMsgType(getTypeFromInt(cur.getInt(cur.getColumnIndex("type"))));
                // dateTime is read as epoch milliseconds into a java.sql.Date.
                conversation.setLastTime(new Date(cur.getLong(cur.getColumnIndex("dateTime"))));
                conversation.setUnreadCount(cur.getInt(cur.getColumnIndex("unreadCount")));

                // isTop is stored as an integer; any non-zero value marks the conversation as
                // pinned.
                int isTop = cur.getInt(cur.getColumnIndex("isTop"));
                conversation.setTop((isTop != 0));

                conversations.add(conversation);

                if (!cur.moveToNext()) {
                    break;
                }
            }
        }

        // The cursor is closed outside the loop, so an empty cursor is released as well.
        if (cur != null) {
            cur.close();
        }

        list.clear();
        if (conversations.size() > 0) {
            list.addAll(conversations);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Display work goes through the handler: message 0 sorts and shows the rows, message 2
        // shows the empty panel. sendEmptyMessage only queues the message, so the sort runs after
        // this method returns.
        if (list != null && list.size() > 0) {
            mHandle.sendEmptyMessage(0);
        } else {
            mHandle.sendEmptyMessage(2);
        }

        // Ends the refresh state that commonFragment.onRefresh started in onRefresh.
        this.commonFragment.onRefreshComplete();
    }

    /**
     * Called by pull-to-refresh, by onResume and by message 1. The hosting activity must be a
     * MainActivity, or the cast throws ClassCastException; getMessageRefresh runs after the list
     * has been reloaded.
     */
    @Override
    public void onRefresh() {
        this.commonFragment.onRefresh();
        getListItem();
        ((MainActivity) this.getActivity()).getMessageRefresh();
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        this.commonFragment.onPullEnable(enable);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        this.commonFragment.onPushEnable(enable);
    }

    /**
     * 搜索栏数据
     */
    @OnClick({R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.posting_edittext_imageview1:
                // The search runs only when ToolUtil.searchEditNull returns false for the current
                // text.
                if (!ToolUtil.searchEditNull(this.getActivity(), this.postingEdittext.getText().toString())) {
                    searchEventResult();
                }
                break;

            case R.id.posting_edittext_imageview2:
                // Recognised speech is written into the search box, the cursor is moved to its
                // end, and the same check then starts a search; recognition errors are shown as a
                // toast.
                DMVoiceRecordingDialog dialog = new DMVoiceRecordingDialog(this.getActivity()) {
                    @Override
                    public void getResultString(String sb) {
                        postingEdittext.setText(sb);
                        postingEdittext.setSelection(sb.length());
                        if (!ToolUtil.searchEditNull(MainDmqPhoneTalkFragment.this.getActivity(), postingEdittext.getText().toString())) {
                            searchEventResult();
                        }
                    }

                    @Override
                    public void Error(String strError) {
                        ToastUtils.error_delayed(MainDmqPhoneTalkFragment.this.getActivity(), strError);
                    }
                };
                dialog.show();

                break;
        }
    }

    /**
     * 搜索结果
     */
    private void searchEventResult() {
        String text = postingEdittext.getText().toString();
        if (text.length() == 0) {
            ToastUtils.error_delayed(this.getActivity(), "您还没有输入任何内容呢");
        } else {
            // 转义单引号，避免输入内容破坏查询语句
            String escapedText = text.replace("'", "''");
            // Every '!' in the template is replaced by the escaped input, so the text is matched
            // anywhere in groupId, login or nickname. For example, O'Neil becomes WHERE groupId
            // LIKE '%O''Neil%' OR login LIKE '%O''Neil%' OR nickname LIKE '%O''Neil%'. The
            // replacement text is not rescanned, so a '!' the user types stays literal.
            String strCriteria = " WHERE groupId LIKE '%!%' OR login LIKE '%!%' OR nickname LIKE '%!%'".replace("!", escapedText);
            List<IMConversation> list = ConversationSqlManager.queryIMConversationCursorByCriteria(strCriteria);

            // The local list shadows the field, hence this.list below. With no match, the current
            // rows are kept and only a toast is shown; search results are not sorted by pin state.
            if (list != null && list.size() > 0) {
                this.list.clear();
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.error_delayed(this.getActivity(), "没有搜索到结果");
            }
        }
    }

    @Override
    public void ReceiveMessage(String message, int Type, String ImId, String msgId) {
        // Only the null check decides: type, sender and message id are ignored, and any message
        // triggers a full reload.
        if (message != null) {
            mHandle.sendEmptyMessage(1);
        }
    }

    @Override
    public void ReceiveVoiceMessage(String message, int Type, String ImId, int voiceTime, String msgId) {
        if (message != null) {
            mHandle.sendEmptyMessage(1);
        }
    }

    /**
     * Draws rows from the list it is given, which is the fragment's shared list, and handles tap
     * and long press for each row. The ViewHolder stored as the row's tag lets recycled rows skip
     * findViewById.
     */
    private class MyPhoneTalkAdapter extends BaseAdapter {
        private Context ctx;

        private LayoutInflater mInflater;
        private List<IMConversation> list;

        MyPhoneTalkAdapter(Context context, List<IMConversation> list) {
            super();
            this.ctx = context;
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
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
            // The position doubles as the id, so ids shift when a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            final IMConversation item = list.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_dmim_mychating, parent, false);

                holder.userName = convertView.findViewById(R.id.mychatting_username_nickname);
                holder.content = convertView.findViewById(R.id.last_message_textview);
                holder.lastTime = convertView.findViewById(R.id.last_message_textview_time);
                holder.imageView = convertView.findViewById(R.id.mychatting_image);
                holder.readCount = convertView.findViewById(R.id.record_line_message_count);
                holder.mianLayout = convertView.findViewById(R.id.mychatting_mainlayout);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Builds the row's accessibility description; with 3 unread it reads
            // <nickname>，共3个未读消息，最后回复内容：<text>，最后回复时间：<time>.
            StringBuilder contentDescription = new StringBuilder();

            holder.userName.setText(item.getNickName());
            contentDescription.append(item.getNickName());

            // 设置男女图像
            holder.imageView.setImageResource(ToolUtil.getIconByGender(item.getGender()));

            // 设置消息个数
            int readCount = item.getUnreadCount();
            // The badge is hidden at zero, and on screen the count is capped: 150 shows 99+, while
            // the description still says 共150个未读消息.
            if (readCount == 0) {
                holder.readCount.setVisibility(View.GONE);
            } else {
                holder.readCount.setVisibility(View.VISIBLE);
                holder.readCount.setText(String.valueOf(readCount));

                if (readCount > 99) {
                    holder.readCount.setText("99+");
                }

                if (contentDescription.length() > 0) {
                    contentDescription.append("，");
                }

                contentDescription.append("共").append(readCount).append("个未读消息");
            }

            String lastTime = ToolUtil.formatTime(item.getLastTime());
            holder.lastTime.setText(lastTime);
            // The raw stored text is shown first, so any content that is not a wrapped JSON
            // message keeps it.
            String lastContent = item.getLastContent();
            holder.content.setText(lastContent);

            // Content that is not valid JSON throws JSONException, which is swallowed so the raw
            // text stays; wrapped types not listed here also leave it unchanged.
            try {
                WrappedTextMessage wrappedMessage = JSONObject.parseObject(lastContent, WrappedTextMessage.class);
                if (wrappedMessage != null) {
                    if (wrappedMessage.getType() == WrappedTextMessage.WrappedMessageType.RECOMMEND_FRIEND) {
                        String content = "[推荐好友]";
                        holder.content.setText(content);
                    } else if (wrappedMessage.getType() == WrappedTextMessage.WrappedMessageType.TEXT) {
                        holder.content.setText(wrappedMessage.getContent());
                    } else if (wrappedMessage.getType() == WrappedTextMessage.WrappedMessageType.VOICE) {
                        holder.content.setText("[语音]");
                    } else if (wrappedMessage.getType() == WrappedTextMessage.WrappedMessageType.PUSHMESSAGE) {
                        // Push messages carry a second JSON document in their content, which is
                        // parsed as ShopData for its display text.
                        ShopData shopData = JSON.parseObject(wrappedMessage.getContent(), ShopData.class);
                        holder.content.setText(shopData.getContent());
                    }
                }
            } catch (JSONException e) {
            }

            if (contentDescription.length() > 0) {
                contentDescription.append("，");
            }
            // Reads the text actually displayed, so the description matches the visible summary.
            contentDescription.append("最后回复内容：").append(holder.content.getText().toString());

            if (contentDescription.length() > 0) {
                contentDescription.append("，");
            }
            contentDescription.append("最后回复时间：").append(lastTime);

            holder.mianLayout.setContentDescription(contentDescription.toString());

            // Listeners are set again on every bind, so a recycled view acts on the current item,
            // captured as final above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the badge at once; the stored unread count is not changed here, so the
                    // next reload decides what is shown.
                    holder.readCount.setVisibility(View.GONE);

                    Intent i = new Intent(ctx, ChattingMainActivity.class);

                    // The chat screen receives a User built from the conversation, with the
                    // session id as its IM id.
                    User user = new User();
                    user.setGender(item.getGender());
                    user.setNickname(item.getNickName());
                    user.setImId(item.getSessionId());

                    i.putExtra("user", user);
                    startActivity(i);
                }
            });

            /**
             * 长按删除该会话的消息
             * */
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ChatPopupWindow chatPopupWindow = new ChatPopupWindow() {

                        @Override
                        public void deleteButton() {

                            // Deletes the stored messages for the session at the position captured
                            // when this row was bound; a zero count is reported as failure and
                            // leaves the row in place.
                            int count = IMessageSqlManager.deletePhoneTalkOnceMessage(MyPhoneTalkAdapter.this.list.get(position).getSessionId());

                            if (count != 0) {
                                MyPhoneTalkAdapter.this.remove(position);

                                ToastUtils.ok_delayed(MyPhoneTalkAdapter.this.ctx, "删除成功");
                            } else {
                                ToastUtils.info_delayed(MyPhoneTalkAdapter.this.ctx, "删除失败");
                            }
                        }

                        @Override
                        public void copyButton() {

                        }
                    };

                    chatPopupWindow.showPopupWindow(MyPhoneTalkAdapter.this.ctx);
                    // The copy action is hidden, and copyButton above does nothing.
                    chatPopupWindow.goneCopyButton();
                    // Anchors the popup on the pressed row, offset by half its width; returning
                    // true consumes the long press, so no click follows it.
                    chatPopupWindow.showAsDrop(v, v.getWidth() / 2);
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView userName;
            public TextView content;
            public ImageView imageView;
            TextView lastTime;
            MaterialBadgeTextView readCount;
            RelativeLayout mianLayout;
        }

        /**
         * Negative positions are ignored; removing from this list also removes from the fragment's
         * list, because they are the same instance.
         */
        private void remove(int position) {
            if (position >= 0) {
                this.list.remove(position);
                this.notifyDataSetChanged();
            }
        }
    }
}
