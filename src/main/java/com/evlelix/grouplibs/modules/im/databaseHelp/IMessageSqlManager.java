/*
 * Writes and reads chat messages in the current user's database, using the connection that
 * ConversationSqlManager opens. Each message is tied to a thread id that insert() gets from
 * getThreadId(sessionId, true), which creates the thread on the first message. After each insert
 * or per-session delete, the owning conversation's unread count is recounted with
 * refreshUnreadCount. queryIMessageCursor marks a thread's unread messages read before it returns
 * the newest rows; the conversation's stored unreadCount changes only when a recount or
 * updateConversationRecord runs next.
 */
package com.evlelix.grouplibs.modules.im.databaseHelp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager.DatabaseHelper;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

/**
 * 描述:聊天消息的数据库管理（当前用户的即时通讯数据库中的 im_message 表）。
 * 消息按会话线程（ConversationSqlManager.querySessionIdForBySessionId）归组。
 */
public class IMessageSqlManager {

    private IMessageSqlManager() {
    }

    /**
     * Always passes through ConversationSqlManager, so a user switch found there also applies
     * here.
     */
    private static SQLiteDatabase db() {
        return ConversationSqlManager.db();
    }

    /**
     * 保存一条收到或发出的消息
     *
     * @param msg     消息
     * @param boxType ECMessage.Direction 的序号：发出（SEND）或收到（RECEIVE）
     * @return 行ID，失败时为 -1
     */
    public static long insertIMessage(ECMessage msg, int boxType) {
        // boxType is compared with the ordinal of SEND; any other value is handled as a received
        // message.
        boolean send = boxType == ECMessage.Direction.SEND.ordinal();
        // 发出的消息在 SDK 填上 sessionId 之前只有接收人
        String sessionId = msg.getSessionId();
        if (sessionId == null) {
            sessionId = send ? msg.getTo() : msg.getForm();
        }
        // For sent messages the sender is the current user's imId, not a field of msg.
        String sender = send ? ToolUtil.getUserImId() : msg.getForm();

        ContentValues cv = new ContentValues();
        ECMessageBody body = msg.getBody();
        // Only text and voice bodies fill content columns; other body types store just the shared
        // columns set in insert().
        if (body instanceof ECTextMessageBody) {
            cv.put(DatabaseHelper.MessageColumn.TEXT, ((ECTextMessageBody) body).getMessage());
        } else if (body instanceof ECVoiceMessageBody) {
            ECVoiceMessageBody voiceBody = (ECVoiceMessageBody) body;
            cv.put(DatabaseHelper.MessageColumn.LOCAL_PATH, voiceBody.getLocalUrl());
            cv.put(DatabaseHelper.MessageColumn.URL, voiceBody.getRemoteUrl());
            cv.put(DatabaseHelper.MessageColumn.DURATION, voiceBody.getDuration());
        }
        // 收到的语音在听过之前为未听
        boolean unheardVoice = !send && msg.getType() == ECMessage.Type.VOICE;
        cv.put(DatabaseHelper.MessageColumn.VOICE_ISREAD, unheardVoice ? 0 : 1);
        // Sent messages are stored as read, so they never add to unread counts; received messages
        // start unread.
        cv.put(DatabaseHelper.MessageColumn.IS_READ, send ? 1 : 0);
        return insert(msg, sessionId, sender, boxType, cv);
    }

    /**
     * 保存一条通话记录。VoipCallService 把记录的文字（WrappedTextMessage 的 JSON）放在 nickName 中，
     * 会话为 sessionId，发起人为 form。记录按已读保存。
     *
     * @return 行ID，失败时为 -1
     */
    public static long insertIMessageByNormal(ECMessage msg) {
        // The sender is compared with the current imId to pick the direction; a null sender counts
        // as received.
        String sender = msg.getForm();
        boolean fromMe = sender != null && sender.equals(ToolUtil.getUserImId());
        int boxType = (fromMe ? ECMessage.Direction.SEND : ECMessage.Direction.RECEIVE).ordinal();

        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.MessageColumn.TEXT, msg.getNickName());
        cv.put(DatabaseHelper.MessageColumn.VOICE_ISREAD, 1);
        // Stored as read, so a call record never raises the unread count that insert() recounts.
        cv.put(DatabaseHelper.MessageColumn.IS_READ, 1);
        return insert(msg, msg.getSessionId(), sender, boxType, cv);
    }

    private static long insert(ECMessage msg, String sessionId, String sender, int boxType, ContentValues cv) {
        // Without a session there is no thread to attach the message to, so nothing is stored.
        if (sessionId == null) {
            return -1;
        }
        try {
            // create=true adds the thread row on a session's first message.
            int threadId = ConversationSqlManager.getThreadId(sessionId, true);
            // serverTime and createdTime both get the SDK time, or the current time when it is 0
            // or less; paging orders by createdTime.
            long time = msg.getMsgTime() > 0 ? msg.getMsgTime() : System.currentTimeMillis();
            ECMessage.Type type = msg.getType() == null ? ECMessage.Type.TXT : msg.getType();
            cv.put(DatabaseHelper.MessageColumn.MSG_ID, msg.getMsgId());
            cv.put(DatabaseHelper.MessageColumn.THREAD_ID, threadId);
            cv.put(DatabaseHelper.MessageColumn.SENDER, sender);
            cv.put(DatabaseHelper.MessageColumn.MSG_TYPE, type.ordinal());
            cv.put(DatabaseHelper.MessageColumn.BOX_TYPE, boxType);
            cv.put(DatabaseHelper.MessageColumn.SEND_STATUS,
                    msg.getMsgStatus() == null ? -1 : msg.getMsgStatus().ordinal());
            cv.put(DatabaseHelper.MessageColumn.SERVER_TIME, time);
            cv.put(DatabaseHelper.MessageColumn.CREATED_TIME, time);
            long id = db().insert(DatabaseHelper.TABLES_NAME_MESSAGE, null, cv);
            // Runs after the insert so that a new unread row is counted. It only updates an
            // existing conversation row and never creates one.
            ConversationSqlManager.refreshUnreadCount(sessionId);
            return id;
        } catch (Exception e) {
            UtilLog.e("insertIMessage", e);
            return -1;
        }
    }

    /**
     * 取线程中最新的 viewCount 条消息（按时间从新到旧），并把线程中的消息记为已读。
     * 聊天界面每次加载都重新取一遍，viewCount 每翻一页增加 pageSize。
     *
     * @param thread    会话线程ID
     * @param pageSize  每页条数
     * @param viewCount 要取的条数
     */
    public static Cursor queryIMessageCursor(long thread, int pageSize, int viewCount) {
        String[] args = new String[]{String.valueOf(thread)};
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.MessageColumn.IS_READ, 1);
        // Every unread row in the thread is marked read before the query, so loading a page clears
        // the thread's unread state.
        db().update(DatabaseHelper.TABLES_NAME_MESSAGE, cv,
                DatabaseHelper.MessageColumn.THREAD_ID + "=? AND " + DatabaseHelper.MessageColumn.IS_READ + "=0", args);
        // At least one page is fetched; e.g. pageSize 20 with viewCount 0 gives LIMIT 20, and
        // viewCount 60 gives LIMIT 60.
        int count = Math.max(viewCount, pageSize);
        // Newest first, with ID breaking ties between equal createdTime values; the caller closes
        // the cursor.
        return db().query(DatabaseHelper.TABLES_NAME_MESSAGE, null,
                DatabaseHelper.MessageColumn.THREAD_ID + "=?", args, null, null,
                DatabaseHelper.MessageColumn.CREATED_TIME + " DESC, " + DatabaseHelper.MessageColumn.ID + " DESC",
                String.valueOf(count));
    }

    /**
     * 线程中的消息总数
     */
    public static int queryIMessageCursorCount(long thread) {
        Cursor cursor = db().query(DatabaseHelper.TABLES_NAME_MESSAGE, new String[]{"COUNT(*)"},
                DatabaseHelper.MessageColumn.THREAD_ID + "=?", new String[]{String.valueOf(thread)},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 把线程中的消息记为已读（read=1）或未读（read=0）
     */
    public static int updateMessage(int thread, int read) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.MessageColumn.IS_READ, read);
        // Applies to every message in the thread; the conversation's stored unreadCount is not
        // touched here.
        return db().update(DatabaseHelper.TABLES_NAME_MESSAGE, cv,
                DatabaseHelper.MessageColumn.THREAD_ID + "=?", new String[]{String.valueOf(thread)});
    }

    /**
     * 更新消息的发送状态
     *
     * @param status ECMessage.MessageStatus 的序号
     */
    public static int setIMessageSendStatus(String msgId, int status) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.MessageColumn.SEND_STATUS, status);
        // Matched by msgid, so every row with that id changes.
        return db().update(DatabaseHelper.TABLES_NAME_MESSAGE, cv,
                DatabaseHelper.MessageColumn.MSG_ID + "=?", new String[]{msgId});
    }

    /**
     * 会话的消息有了变化：按消息表重新统计该会话的未读数
     */
    public static void notifyMsgChanged(String sessionId) {
        ConversationSqlManager.refreshUnreadCount(sessionId);
    }

    /**
     * 修改会话列表中显示的名字（备注名）
     */
    public static int updateRemarkNameMessage(String imId, String remarkName) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ConversationColumn.NICKNAME, remarkName);
        // Only the nickname of the conversation row changes; stored messages keep their sender
        // ids.
        return db().update(DatabaseHelper.TABLES_NAME_CONVERSATION, cv,
                DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{imId});
    }

    /**
     * 置顶或取消置顶会话
     */
    public static int updateTopMessage(String imId, boolean top) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ConversationColumn.IS_TOP, top ? 1 : 0);
        // Feeds the isTop DESC part of CONVERSATION_ORDER.
        return db().update(DatabaseHelper.TABLES_NAME_CONVERSATION, cv,
                DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{imId});
    }

    /**
     * 删除与某人的全部聊天记录（会话列表中的行保留，未读数清零）
     */
    public static int deleteUserMessage(String imId) {
        int thread = ConversationSqlManager.getThreadId(imId, false);
        // No thread means no messages, so 0 is returned without touching the conversation.
        if (thread < 0) {
            return 0;
        }
        int count = db().delete(DatabaseHelper.TABLES_NAME_MESSAGE,
                DatabaseHelper.MessageColumn.THREAD_ID + "=?", new String[]{String.valueOf(thread)});
        // Recounts after deleting, which gives 0 for this session.
        ConversationSqlManager.refreshUnreadCount(imId);
        return count;
    }

    /**
     * 删除与某人的一条聊天记录
     *
     * @return 删除的条数
     */
    public static int deleteUserOnceMessage(String imId, String msgId) {
        int thread = ConversationSqlManager.getThreadId(imId, false);
        // A null msgId returns 0 without a query.
        if (thread < 0 || msgId == null) {
            return 0;
        }
        int count = db().delete(DatabaseHelper.TABLES_NAME_MESSAGE,
                DatabaseHelper.MessageColumn.THREAD_ID + "=? AND " + DatabaseHelper.MessageColumn.MSG_ID + "=?",
                new String[]{String.valueOf(thread), msgId});
        // Recounts in case the deleted message was unread.
        ConversationSqlManager.refreshUnreadCount(imId);
        return count;
    }

    /**
     * 从会话列表中删除一个会话（聊天记录保留）
     *
     * @return 删除的行数
     */
    public static int deletePhoneTalkOnceMessage(String sessionId) {
        // The thread row and its messages stay, so a later message for this session reuses the
        // same thread.
        return db().delete(DatabaseHelper.TABLES_NAME_CONVERSATION,
                DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{sessionId});
    }

    /**
     * 清空会话列表（聊天记录保留）
     */
    public static int deletePhoneTalkMessage() {
        return db().delete(DatabaseHelper.TABLES_NAME_CONVERSATION, null, null);
    }

    /**
     * 删除全部聊天记录（会话列表保留，未读数清零）
     */
    public static int deleteAllMessage() {
        // Thread rows are kept and only messages are deleted; then every conversation's unread
        // count is set to 0 directly instead of being recounted.
        int count = db().delete(DatabaseHelper.TABLES_NAME_MESSAGE, null, null);
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ConversationColumn.UNREAD_COUNT, 0);
        db().update(DatabaseHelper.TABLES_NAME_CONVERSATION, cv, null, null);
        return count;
    }
}
