/*
 * Backs a chat-history list: getView binds each ChatMessage to one of two row layouts by its
 * direction. It shows a timestamp only when a message comes at least three minutes after the
 * previous one, and renders plain or JSON-wrapped text, voice and VOIP entries. Voice rows share
 * one MediaPlayer and one AnimationDrawable: a tap resets the holder that was playing, starts the
 * frame animation and plays the clip. When an unread received clip finishes, it is marked read and
 * the next unread holder queued in viewHolderList is played. A long press opens a popup that
 * copies the shown text or deletes the message from the database and the list.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.entity.ChatMessage;
import com.evlelix.grouplibs.common.entity.ShopData;
import com.evlelix.grouplibs.common.entity.WrappedTextMessage;
import com.evlelix.grouplibs.common.popupwindow.ChatPopupWindow;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.im.activity.FriendDetailsActivity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录界面的 adapter。组织 bean 与 view
 *
 */
public class ChatMsgViewAdapter extends BaseAdapter {
    private Context ctx;//上下文
    /**
     * Kept by reference, so rows removed by a long-press delete also disappear from the caller's
     * list.
     */
    private List<ChatMessage> list;//聊天数据

    private LayoutInflater mInflater;   //填充器

    /**
     * Animation of the clip currently playing; it is replaced each time playVoiceClick starts a
     * clip, and playVoiceReset stops it.
     */
    private AnimationDrawable animationDrawable; //语音播放动画
    /**
     * Holder whose clip was started last; playVoiceClick resets it first so its icon returns to
     * the static image before another clip starts.
     */
    private ViewHolder playingHolder;
    //语音播放
    private MediaPlayer mediaPlayer;

    //长按消息弹出菜单
    private View.OnLongClickListener onLongClickListener;

    private String userRemark;//用户昵稱或圈号
    /**
     * Queue of received, unread voice holders in the order getView bound them; continuous playback
     * walks it, and notifyDataSetChanged empties it.
     */
    private List<ViewHolder> viewHolderList = new ArrayList<ViewHolder>();
    /**
     * Key for deleting a message and for updating the conversation's last-content record.
     */
    private String userImId;


    /**
     * 构造方法
     *
     * @param context
     * @param list
     * @param mediaPlayer
     * @param userRemark
     * @param userImId
     */
    public ChatMsgViewAdapter(Context context, List<ChatMessage> list, MediaPlayer mediaPlayer,
                              String userRemark, String userImId) {
        this.ctx = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mediaPlayer = mediaPlayer;
        this.userRemark = userRemark;
        this.userImId = userImId;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Holders are rebound to other messages after a data change, so the unread queue is
        // dropped and rebuilt as getView binds rows again.
        viewHolderList.clear();
        super.notifyDataSetChanged();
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
        final ChatMessage entity = list.get(position);
        ChatMessage.Type isComMsg = entity.getType();
        ViewHolder holder;
        // getItemViewType splits INPUT from everything else, so a recycled convertView always has
        // the layout that matches this message's direction.
        if (convertView == null) {
            holder = new ViewHolder();
            // OUTPUT messages use the "from" layout, and only that layout binds voiceIsRead; it
            // stays null for send rows, which is why every voiceIsRead access below also checks
            // for OUTPUT.
            if (isComMsg == ChatMessage.Type.OUTPUT) {
                convertView = mInflater.inflate(R.layout.item_chat_from_msg, parent, false);
                holder.createDate = convertView
                        .findViewById(R.id.chat_from_createDate);
                holder.content = convertView
                        .findViewById(R.id.chat_from_content);
                holder.imageView = convertView
                        .findViewById(R.id.chat_from_icon);
                holder.voiceImage = convertView.findViewById(R.id.voice_receive_sound);
                holder.voiceTimeOut = convertView.findViewById(R.id.voice_receive_timeout);
                holder.voiceIsRead = convertView.findViewById(R.id.receive_voice_is_unread);
                convertView.setTag(holder);
            } else {
                convertView = mInflater.inflate(R.layout.item_chat_send_msg, parent, false);
                holder.createDate = convertView
                        .findViewById(R.id.chat_send_createDate);
                holder.content = convertView
                        .findViewById(R.id.chat_send_content);
                holder.imageView = convertView
                        .findViewById(R.id.ly_chat_icon);
                holder.voiceImage = convertView.findViewById(R.id.voice_send_sound);
                holder.voiceTimeOut = convertView.findViewById(R.id.voice_send_timeout);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Refreshed on every bind so that voice clicks and completion handling act on the message
        // this recycled row now shows.
        holder.chatMessage = entity;
        // 判断语音是否已读，若未读则显示出来
        if (!entity.isVoiceIsRead() && isComMsg == ChatMessage.Type.OUTPUT
                && entity.getMessageType() == ChatMessage.MessageType.VOICE) {
            // The contains check keeps a row that is bound repeatedly from entering the queue
            // twice.
            holder.voiceIsRead.setVisibility(View.VISIBLE);
            if (!viewHolderList.contains(holder))
                viewHolderList.add(holder);
        } else if (isComMsg == ChatMessage.Type.OUTPUT) {
            // A recycled received row that now holds a read or non-voice message leaves the queue,
            // so it cannot be auto-played.
            holder.voiceIsRead.setVisibility(View.GONE);
            viewHolderList.remove(holder);
        }
        holder.imageView.setImageResource(entity.getIcon());
        /**
         * 隐藏所有消息，根据消息类型显示
         * 文字=holder.content；
         * 语音=holder.voiceImage,holder.voiceTimeOut
         **/
        holder.content.setVisibility(View.VISIBLE);
        // The voice widgets are hidden first because a recycled row may have shown them for an
        // earlier voice message.
        holder.voiceImage.setVisibility(View.GONE);
        holder.voiceTimeOut.setVisibility(View.GONE);

        //设置不获取焦点
        convertView.setFocusable(false);
        convertView.setFocusableInTouchMode(false);
        //设置说话人
        String talkTo;
        // talkTo only feeds the accessibility descriptions set below.
        if (isComMsg == ChatMessage.Type.OUTPUT) {
            talkTo = userRemark;
        } else {
            talkTo = "我";
        }
        //通过两个相邻 消息 来判断时间
        boolean matchTime;
        // The first row shows its time whenever it has one.
        if (position == 0 && entity.getDate() != null) {//第一条信息不做判断，直接显示
            matchTime = true;
        } else if (entity.getDate() != null && list.get(position - 1).getDate() != null) {
            // Dates are epoch milliseconds stored as strings; the limit is 1000*60*3 = 180000 ms.
            // For example, 1000000 followed by 1100000 differs by 100000, so the second row hides
            // its time.
            if (list.get(position - 1) != null && Long.parseLong(entity.getDate())
                    - Long.parseLong(list.get(position - 1).getDate()) < 1000 * 60 * 3) {/*前后两条聊天记录时间间隔小于3分钟，不显示时间*/
                matchTime = false;
                holder.createDate.setVisibility(View.GONE);
            } else {
                matchTime = true;
            }
        } else {
            // If either this message or the previous one has no date, the time row is hidden.
            matchTime = false;
            holder.createDate.setVisibility(View.GONE);
        }

        if (matchTime) {
            holder.createDate.setVisibility(View.VISIBLE);
            // java.sql.Date extends java.util.Date, so the millisecond value formats as local date
            // and time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.createDate.setText(df.format(new Date(Long.parseLong(entity
                    .getDate()))));
        }

        if (entity.getMessageType() != null && entity.getMessageType().equals(ChatMessage.MessageType.TEXT)) {//文字消息
            final String textMessage = entity.getMsg();

            try {
                // Text messages may carry a JSON WrappedTextMessage; plain text that is not JSON
                // throws JSONException and falls through to the catch, which shows the raw string.
                WrappedTextMessage wrappedMsg = JSONObject.parseObject(textMessage, WrappedTextMessage.class);
                if (wrappedMsg.getType() == WrappedTextMessage.WrappedMessageType.RECOMMEND_FRIEND) {//推荐好友消息
                    // The content of a friend recommendation is itself a JSON User; tapping opens
                    // FriendDetailsActivity with that user as the "user" extra.
                    final User user = JSONObject.parseObject(wrappedMsg.getContent(), User.class);

                    String content = "推荐好友给你\n昵称：" + user.getNickname() + "\n圈号：" + user.getGroupid();
                    holder.content.setText(content);

                    holder.content.setTextColor(ctx.getResources().getColor(R.color.buttonFrame));
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ctx, FriendDetailsActivity.class);
                            // NEW_TASK is needed because ctx may not be an Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("user", user);

                            ctx.startActivity(intent);
                        }
                    });
                } else if (wrappedMsg.getType() == WrappedTextMessage.WrappedMessageType.PUSHMESSAGE) {
                    // The content of a push message is a JSON ShopData; tapping sends an intent
                    // limited to another app's package, carrying aid and the tag's enum name.
                    final ShopData shopData = JSONObject.parseObject(wrappedMsg.getContent(), ShopData.class);

                    holder.content.setText(shopData.getContent());

                    holder.content.setTextColor(ctx.getResources().getColor(R.color.hintMessageGreen));
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent("com.elvator.dmshop.pushmessage");
                                intent.setPackage("com.elvator.dmshop");
                                intent.putExtra("isdmq", true);
                                intent.putExtra("aid", shopData.getAid());
                                intent.putExtra("tag", shopData.getTag().name());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // If that package is not installed, startActivity throws
                                // ActivityNotFoundException, and the catch shows an install prompt
                                // instead.
                                ctx.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                ToastUtils.info(ctx, "您还没有安装点明商城，请先安装好再试！");
                            }
                        }
                    });
                } else if (wrappedMsg.getType() == WrappedTextMessage.WrappedMessageType.TEXT) {//文本消息
                    holder.content.setText(wrappedMsg.getContent());
                    holder.content.setTextColor(ctx.getResources().getColor(isComMsg == ChatMessage.Type.INPUT ? R.color.white : R.color.black));
                    // Recycled TextViews keep listeners from earlier bindings, so plain text
                    // clears any friend or shop click handler.
                    holder.content.setOnClickListener(null);
                }
            } catch (JSONException | ActivityNotFoundException e) {
                e.printStackTrace();

                // Fallback for unparseable payloads: the raw message in the direction's colour,
                // with no click action.
                holder.content.setTextColor(ctx.getResources().getColor(isComMsg == ChatMessage.Type.INPUT ? R.color.white : R.color.black));
                holder.content.setText(textMessage);
                holder.content.setOnClickListener(null);
            }
        } else if (ChatMessage.MessageType.VOICE.equals(entity.getMessageType())) {//语音消息
            holder.content.setVisibility(View.GONE);
            holder.voiceImage.setVisibility(View.VISIBLE);
            holder.voiceTimeOut.setVisibility(View.VISIBLE);
            if (entity.getVoiceTime() != null) {
                // Duration is shown with an apostrophe suffix; the same text is then read back
                // into the accessibility description.
                holder.voiceTimeOut.setText(entity.getVoiceTime() + "\'");
            }
            if (isComMsg == ChatMessage.Type.OUTPUT && !entity.isVoiceIsRead()) {
                holder.voiceImage.setContentDescription("未读，" + talkTo + "说,语音" + holder.voiceTimeOut.getText().toString() + "秒");
            } else {
                holder.voiceImage.setContentDescription(talkTo + "说,语音" + holder.voiceTimeOut.getText().toString() + "秒");
            }
            // Storing the holder on the icon lets the click handler read whichever holder the
            // recycled view currently belongs to.
            holder.voiceImage.setTag(holder);
            holder.voiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    playVoiceClick(holder);
                }
            });
        } else if (ChatMessage.MessageType.VOIP.equals(entity.getMessageType())) {
            // VOIP entries are shown as plain text in the direction's colour.
            holder.content.setText(entity.getMsg());
            holder.content.setTextColor(ctx.getResources().getColor(isComMsg == ChatMessage.Type.INPUT ? R.color.white : R.color.black));
            holder.content.setOnClickListener(null);
        }

        final String content;//获取文本消息内容
        // Only visible text yields copyable content; voice rows pass null, which hides the copy
        // button.
        if (holder.content.getVisibility() == View.VISIBLE) {
            content = holder.content.getText().toString();
            if (content != null) {
                holder.content.setContentDescription(talkTo + "说," + content);
            }
        } else content = null;
        // Must run before the two setOnLongClickListener calls because it rebuilds the shared
        // field; each view keeps the instance it was given, carrying this row's content, id and
        // position.
        getLongPress(content, entity.getMessageSqlId(), position);
        holder.content.setOnLongClickListener(onLongClickListener);
        holder.voiceImage.setOnLongClickListener(onLongClickListener);
        return convertView;
    }

    /**
     * Builds the long-press listener into onLongClickListener, capturing the copy text, database
     * id and list position as they were at bind time.
     */
    private void getLongPress(final String content, final String msgId, final int position) {
        onLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ChatPopupWindow chatPopupWindow = new ChatPopupWindow() {
                    public void copyButton() {
                        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                        //创建一个新的文本clip对象
                        ClipData clip = ClipData.newPlainText("topic copy content", content);
                        //把clip对象放在剪贴板中
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.ok_delayed(ctx, "已复制");
                    }

                    public void deleteButton() {
                        // A return of zero is treated as a failed delete, and the list is left
                        // unchanged.
                        int result = IMessageSqlManager.deleteUserOnceMessage(userImId, msgId);
                        if (result != 0) {
                            // Deleting the only message leaves the conversation's last content
                            // empty.
                            if (position == 0 && list.size() == 1) {
                                ConversationSqlManager.updateConversationRecordLastContent("", userImId);
                            } else if (position == list.size() - 1) {
                                ChatMessage.MessageType lastMessageType = list.get(position - 1).getMessageType();
                                String lastMessageContent = list.get(position - 1).getMsg();;
                                if (lastMessageType == ChatMessage.MessageType.VOICE) {
                                    ConversationSqlManager.updateConversationRecordLastContent("语音", userImId);
                                } else {
                                    ConversationSqlManager.updateConversationRecordLastContent(lastMessageContent, userImId);
                                }
                            }
                            // The row is removed only after the database update, so a failed
                            // delete keeps it on screen.
                            remove(position);
                            ToastUtils.ok_delayed(ctx, "删除成功");
                        } else {
                            ToastUtils.info_delayed(ctx, "删除失败");
                        }
                    }
                };
                chatPopupWindow.showPopupWindow(ctx);
                // The popup is shown first and its copy button is then hidden when there is no
                // text, such as for voice rows.
                if (TextUtils.isEmpty(content)) {
                    chatPopupWindow.goneCopyButton();
                }
                chatPopupWindow.showAsDrop(v, 0);
                // Returning true consumes the long press, so no click also fires.
                return true;
            }
        };
    }

    private void remove(int position) {
        // Negative positions are ignored; otherwise the row is dropped and the unread queue is
        // cleared through notifyDataSetChanged.
        if (position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage entity = list.get(position);
        // INPUT maps to 1 and every other type maps to 0, matching the count of 2 below and the
        // layout choice in getView.
        return entity.getType() == ChatMessage.Type.INPUT ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 重置语音播放进度
     *
     * @param holder 播放语音的 ViewHolder
     */
    private void playVoiceReset(ViewHolder holder) {
        // The icon is restored only if an animation is still running; a null holder just stops the
        // animation and the player.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            if (holder != null)
                holder.voiceImage.setImageResource(holder.chatMessage.getType() == ChatMessage.Type.INPUT ? R.drawable.icon_voice_r : R.drawable.icon_voice_l);
        }
        try {
            // isPlaying and stop can throw IllegalStateException on a player in the wrong state,
            // so that exception is caught and logged.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires animationDrawable to be set, which holds only after playVoiceClick has started a
     * clip. It restores the static icon for the message's direction.
     */
    private void animationDrawableStop(ViewHolder holder) {
        animationDrawable.stop();
        holder.voiceImage.setImageResource(holder.chatMessage.getType() == ChatMessage.Type.INPUT ? R.drawable.icon_voice_r : R.drawable.icon_voice_l);
    }

    /**
     * 点击语音
     *
     * @param holder
     */
    private void playVoiceClick(final ViewHolder holder) {
        final ChatMessage chatMessage = holder.chatMessage;
        final ImageView currentImageview = holder.voiceImage;
        // Stopping the previous clip before reassigning playingHolder ensures that only one row
        // animates at a time.
        playVoiceReset(playingHolder);
        playingHolder = holder;

        String playPath;
        // Sent clips play from a local file path, and received clips play from their URL.
        if (chatMessage.getType() == ChatMessage.Type.INPUT) {
            currentImageview.setImageResource(R.drawable.anim_send);//发送语音帧动画
            playPath = chatMessage.getFilePath();
        } else {
            currentImageview.setImageResource(R.drawable.anim);//接收到语音帧动画
            playPath = chatMessage.getFileUrl();
        }

        // The drawable just set is an animation list, so the cast yields the frame animation that
        // is started here.
        animationDrawable = (AnimationDrawable) currentImageview.getDrawable();
        animationDrawable.start();
        speakerPhoneOpen();

        playPathVoice(playPath, holder);
    }

    /**
     * 打开扬声器
     */
    private void speakerPhoneOpen() {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Forces playback through the loudspeaker.
        am.setSpeakerphoneOn(true);
    }

    /**
     * 播放文件中的音频
     *
     * @param filePath
     * @param holder
     */
    private void playPathVoice(String filePath, final ViewHolder holder) {
        // Created lazily when the constructor was given a null player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();//重置播放器，如果没有这个，既停止当前播放，又启动下一条播放会报错
            mediaPlayer
                    .setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (holder.chatMessage.getType() == ChatMessage.Type.INPUT) {
                final Uri uri = Uri.parse(filePath);//获取文件路径
                // Sent clips are parsed as a Uri and opened through the context; received clips
                // pass the URL string directly.
                mediaPlayer.setDataSource(ctx, uri);
            } else mediaPlayer.setDataSource(filePath);
            // prepareAsync returns at once, and playback starts later in onPrepared, registered
            // just after.
            mediaPlayer.prepareAsync();
            //异步准备完成，开始播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();

                    animationDrawableStop(holder);

                    // 如果是收到的消息，则更新数据库及语音控件
                    if (holder.chatMessage.getType() == ChatMessage.Type.OUTPUT && holder.voiceIsRead.isShown()) {
                        ConversationSqlManager.getInstance().updateVoiceIsRead(holder.chatMessage.getMessageSqlId());
                        holder.voiceIsRead.setVisibility(View.GONE);
                        holder.chatMessage.setVoiceIsRead(true);
                        holder.voiceImage.setContentDescription(userRemark + "说,语音" + holder.voiceTimeOut.getText().toString() + "秒");

                        // 针对未读语音播放（连续播放）
                        int index = viewHolderList.indexOf(holder);
                        viewHolderList.remove(holder);
                        if (viewHolderList.size() != 0 && index != 0) {
                            ViewHolder newHolder = viewHolderList.get(index - 1);
                            playVoiceClick(newHolder);
                        }
                    }
                }
            });
        } catch (IOException | IllegalStateException e) {
            // On IOException or IllegalStateException, the animation stops and a toast reports
            // that the file may be gone.
            e.printStackTrace();
            animationDrawableStop(holder);
            ToastUtils.info(ctx, "播放错误，该语音文件可能已经被销毁！");
        }
    }

    /**
     * Caches one row's views; voiceIsRead is null for send rows, and chatMessage tracks the
     * message currently bound.
     */
    class ViewHolder {
        ChatMessage chatMessage;
        public View layout;
        public ImageView imageView;
        public TextView content;
        TextView createDate;
        ImageView voiceImage;
        TextView voiceTimeOut;
        ImageView voiceIsRead;
    }

}
