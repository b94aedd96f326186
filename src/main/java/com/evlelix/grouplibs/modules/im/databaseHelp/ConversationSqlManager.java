/*
 * Keeps one SQLite database per user and offers static helpers over its conversation list, thread,
 * friend-application, draft and download tables. Every helper reaches the database through db(),
 * which goes to the singleton's sqliteDB(). That method works out the file name from the current
 * imId on each call and closes and reopens the helper when the name differs, so a call made after
 * a user switch goes to the new user's file. Chat threads have their own table keyed by sessionId,
 * so a conversation row can be deleted without losing its messages. A conversation's unread count
 * is recounted from the message table through getThreadId and countUnread. Application, draft and
 * download rows use a text primary key with replace-on-conflict, which gives one row per key.
 */
package com.evlelix.grouplibs.modules.im.databaseHelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvator.enumrate.Gender;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.entity.IMConversation;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述:即时通讯数据库管理器（会话列表、好友申请、草稿、下载记录）。
 * 每个用户一个数据库（按当前用户的 imId 命名），换了用户再访问时自动换库。
 * 聊天消息见 IMessageSqlManager，两者用同一个数据库。
 */
public class ConversationSqlManager {

    /**
     * 即时通讯数据库Version
     */
    private static final int IM_DB_VERSION = 1;

    /**
     * 草稿的键前缀：聊天输入框（+对方imId）
     */
    public static final String CHAT_SAVEINSTANCE = "chat_saveinstance_";
    /**
     * 草稿的键前缀：帖子评论（+帖子ID）
     */
    public static final String THEME_SAVEINSTANCE = "theme_saveinstance_";
    /**
     * 草稿的键前缀：楼层回复（+帖子ID）
     */
    public static final String REPLY_SAVEINSTANCE = "reply_saveinstance_";
    /**
     * 草稿的键前缀：楼中楼回复（+楼层ID）
     */
    public static final String REPLY_LIST_SAVEINSTANCE = "reply_list_saveinstance_";
    /**
     * 草稿的键前缀：新帖标题、内容
     */
    public static final String NEWPOST_TITLE_SAVEINSTANCE = "newpost_title_saveinstance_";
    public static final String NEWPOST_CONTENT_SAVEINSTANCE = "newpost_content_saveinstance_";
    /**
     * 草稿的键前缀：语音帖的录音文件、大小、时长
     */
    public static final String NEWPOST_VOICE_FILEPATH = "newpost_voice_filepath_";
    public static final String NEWPOST_VOICE_FILEZIZE = "newpost_voice_filesize_";
    public static final String NEWPOST_VOICE_FILETIME = "newpost_voice_filetime_";

    /**
     * 即时通讯数据库管理器单例
     */
    private static ConversationSqlManager instance;

    /**
     * Private, so the only instance is the one getInstance() creates.
     */
    private ConversationSqlManager() {
    }

    /**
     * Creates the single manager on first use; the method is synchronized on the class, so two
     * first calls can't create two instances. That instance holds the helper and the open database
     * that every static method here and in IMessageSqlManager goes through.
     */
    public static synchronized ConversationSqlManager getInstance() {
        if (instance == null) {
            instance = new ConversationSqlManager();
        }
        return instance;
    }

    /**
     * Helper for the file that is open now. It is null before first use and after closeDatabase(),
     * and its database name is compared with the current user's name to notice a switch.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Writable handle cached from databaseHelper; it is cleared together with it, so the next
     * sqliteDB() call opens the database again.
     */
    private SQLiteDatabase sqliteDB;

    /**
     * Opens the current user's database, reopening it when the user (imId) has changed since the
     * last call.
     */
    final synchronized SQLiteDatabase sqliteDB() {
        // Worked out again on every call, so a change of user is noticed here; e.g. imId "a.b"
        // gives im_a_b.db.
        String name = DatabaseHelper.databaseName(ToolUtil.getUserImId());
        // A helper opened for another user's file is closed first, which also clears sqliteDB, so
        // the branch below opens the new file.
        if (databaseHelper != null && !name.equals(databaseHelper.getDatabaseName())) {
            closeDatabase();
        }
        if (sqliteDB == null) {
            if (databaseHelper == null) {
                Context context = DMGroupApp.getInstance().getAppContext();
                databaseHelper = new DatabaseHelper(context, name, IM_DB_VERSION);
            }
            // getWritableDatabase creates the file and runs onCreate the first time a user's
            // database is opened.
            sqliteDB = databaseHelper.getWritableDatabase();
        }
        return sqliteDB;
    }

    /**
     * 关闭数据库
     */
    private void closeDatabase() {
        // Errors from closing are only logged; if close() throws, both fields keep their old
        // values.
        try {
            if (databaseHelper != null) {
                databaseHelper.close();
                databaseHelper = null;
            }
            sqliteDB = null;
        } catch (Exception e) {
            UtilLog.e(e.toString());
        }
    }

    /**
     * Package-level entry used by every static method in both managers, so they all share one open
     * database for the current user.
     */
    static SQLiteDatabase db() {
        return getInstance().sqliteDB();
    }

    /******************************** 会话 ********************************/

    /**
     * 按 sessionId 插入或更新一条会话。没有给出的项（为空的昵称、性别、登录名，为 0 的圈号，
     * 没有设置过的置顶）保留原值；时间取 msgTime，为 0 时取当前时间；未读数按消息表重新统计。
     *
     * @return 会话的行ID，失败时为 -1
     */
    public static long insertOrUpdateConversationRecord(IMConversation conversation) {
        String sessionId = conversation.getSessionId();
        // A null sessionId can't key a row, so nothing is written.
        if (sessionId == null) {
            return -1;
        }
        SQLiteDatabase db = db();
        ContentValues cv = new ContentValues();
        // Only the fields that were given go into cv, so an update leaves the other columns as
        // stored; e.g. a conversation with only lastContent set keeps its stored nickname and top
        // flag.
        if (conversation.getNickName() != null) {
            cv.put(DatabaseHelper.ConversationColumn.NICKNAME, conversation.getNickName());
        }
        if (conversation.getGender() != null) {
            // Stored as the enum ordinal and read back with Gender.fromInt.
            cv.put(DatabaseHelper.ConversationColumn.GENDER, conversation.getGender().ordinal());
        }
        if (conversation.getLogin() != null) {
            cv.put(DatabaseHelper.ConversationColumn.LOGIN, conversation.getLogin());
        }
        // A groupId of 0 counts as not given.
        if (conversation.getGroupId() != 0) {
            cv.put(DatabaseHelper.ConversationColumn.GROUP_ID, conversation.getGroupId());
        }
        if (conversation.getTop() != null) {
            // getTop() is checked for null so that a top flag that was never set is kept; isTop()
            // supplies the value when it was set.
            cv.put(DatabaseHelper.ConversationColumn.IS_TOP, conversation.isTop() ? 1 : 0);
        }
        // lastContent is always written, even when it is null, so it replaces the stored text.
        cv.put(DatabaseHelper.ConversationColumn.LAST_CONTENT, conversation.getLastContent());
        // A missing type is stored as the ordinal of TXT.
        ECMessage.Type type = conversation.getMsgType() == null ? ECMessage.Type.TXT : conversation.getMsgType();
        cv.put(DatabaseHelper.ConversationColumn.TYPE, type.ordinal());
        // A msgTime of 0 or less stores the current time in milliseconds.
        long time = conversation.getMsgTime() > 0 ? conversation.getMsgTime() : System.currentTimeMillis();
        cv.put(DatabaseHelper.ConversationColumn.DATE_TIME, time);
        // Unread is recounted from this session's thread. getThreadId with create=false gives -1
        // when there is no thread, and countUnread turns that into 0.
        cv.put(DatabaseHelper.ConversationColumn.UNREAD_COUNT, countUnread(getThreadId(sessionId, false)));

        try {
            // ID is AUTOINCREMENT, so an existing row has an id of at least 1, and -1 means no
            // row.
            long id = queryConversationId(sessionId);
            if (id > 0) {
                // The update is matched by sessionId, and the row id found above is returned, not
                // the number of changed rows.
                db.update(DatabaseHelper.TABLES_NAME_CONVERSATION, cv,
                        DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{sessionId});
                return id;
            }
            // sessionId is added only on insert; it is NOT NULL UNIQUE in the table.
            cv.put(DatabaseHelper.ConversationColumn.SESSION_ID, sessionId);
            // A new row with no gender given gets the ordinal of Gender.SECRET instead of NULL.
            if (!cv.containsKey(DatabaseHelper.ConversationColumn.GENDER)) {
                cv.put(DatabaseHelper.ConversationColumn.GENDER, Gender.SECRET.ordinal());
            }
            // insert returns -1 on failure, the same value as the catch branch.
            return db.insert(DatabaseHelper.TABLES_NAME_CONVERSATION, null, cv);
        } catch (Exception e) {
            UtilLog.e("insertOrUpdateConversationRecord", e);
            return -1;
        }
    }

    /**
     * Row ID of the conversation with this sessionId, or -1. Because sessionId is unique, at most
     * one row matches.
     */
    private static long queryConversationId(String sessionId) {
        Cursor cursor = db().query(DatabaseHelper.TABLES_NAME_CONVERSATION,
                new String[]{DatabaseHelper.ConversationColumn.ID},
                DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{sessionId},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * 与某人的聊天记录所在的会话线程ID
     *
     * @param imId 对方的 imId
     * @return 线程ID；还没有过消息时为 -1
     */
    public static int querySessionIdForBySessionId(String imId) {
        // Looks up without creating, so asking never adds a thread row.
        return getThreadId(imId, false);
    }

    /**
     * 会话线程ID。线程与会话列表的行分开保存，删除会话列表的行不影响聊天记录。
     *
     * @param create 没有时是否新建
     */
    static int getThreadId(String sessionId, boolean create) {
        // A null id gives -1, the same value as "no thread".
        if (sessionId == null) {
            return -1;
        }
        SQLiteDatabase db = db();
        Cursor cursor = db.query(DatabaseHelper.TABLES_NAME_THREAD,
                new String[]{DatabaseHelper.ThreadColumn.ID},
                DatabaseHelper.ThreadColumn.SESSION_ID + "=?", new String[]{sessionId},
                null, null, null);
        try {
            // sessionId is UNIQUE in the thread table, so the first row is the only one.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        if (!create) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ThreadColumn.SESSION_ID, sessionId);
        // The new AUTOINCREMENT id becomes the thread id; the -1 that insert returns on failure
        // passes through the cast unchanged.
        return (int) db.insert(DatabaseHelper.TABLES_NAME_THREAD, null, cv);
    }

    /**
     * 线程中未读消息的条数
     */
    static int countUnread(int threadId) {
        // A negative id (no thread) counts as 0 without a query.
        if (threadId < 0) {
            return 0;
        }
        // Counts rows in the thread whose isRead is 0; the im_message_thread index starts with
        // threadId.
        Cursor cursor = db().query(DatabaseHelper.TABLES_NAME_MESSAGE, new String[]{"COUNT(*)"},
                DatabaseHelper.MessageColumn.THREAD_ID + "=? AND " + DatabaseHelper.MessageColumn.IS_READ + "=0",
                new String[]{String.valueOf(threadId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 会话列表：置顶的在前，再按最后消息时间从新到旧。
     * 列：nickname、lastcontent、sessionId、gender（Gender 序号）、type（ECMessage.Type 序号）、
     * dateTime（毫秒）、unreadCount、isTop、groupId、login
     */
    public static Cursor queryIMConversationCursor() {
        // Returns an open cursor over all columns, which the caller must close. With
        // CONVERSATION_ORDER, a top row from yesterday comes before a row from today that isn't on
        // top.
        return db().query(DatabaseHelper.TABLES_NAME_CONVERSATION, null, null, null, null, null,
                DatabaseHelper.CONVERSATION_ORDER);
    }

    /**
     * 按条件查找会话
     *
     * @param criteria 以 " WHERE" 开头的条件，由调用方拼好并转义
     */
    public static List<IMConversation> queryIMConversationCursorByCriteria(String criteria) {
        // Errors are logged and the rows read so far are returned, so the list may be partial or
        // empty.
        List<IMConversation> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // criteria is placed as given between the table name and ORDER BY; passing "" lists
            // every conversation.
            cursor = db().rawQuery("SELECT * FROM " + DatabaseHelper.TABLES_NAME_CONVERSATION + criteria
                    + " ORDER BY " + DatabaseHelper.CONVERSATION_ORDER, null);
            while (cursor.moveToNext()) {
                IMConversation item = new IMConversation();
                item.setSessionId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.SESSION_ID)));
                item.setNickName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.NICKNAME)));
                item.setLastContent(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.LAST_CONTENT)));
                item.setGender(Gender.fromInt(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.GENDER))));
                int type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.TYPE));
                // An ordinal outside the range of the current enum maps to NONE instead of
                // throwing; e.g. a stored value equal to values().length falls back to NONE.
                item.setMsgType(type >= 0 && type < ECMessage.Type.values().length ? ECMessage.Type.values()[type] : ECMessage.Type.NONE);
                long time = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.DATE_TIME));
                item.setMsgTime(time);
                // The same millisecond value fills both msgTime and lastTime.
                item.setLastTime(new Date(time));
                item.setUnreadCount(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.UNREAD_COUNT)));
                // Any value of isTop other than 0 counts as top.
                item.setTop(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.IS_TOP)) != 0);
                item.setLogin(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.LOGIN)));
                item.setGroupId(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.ConversationColumn.GROUP_ID)));
                list.add(item);
            }
        } catch (Exception e) {
            UtilLog.e("queryIMConversationCursorByCriteria", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 与某人的聊天中未读消息的条数
     */
    public static int queryIMConversationCursorUnReadByImid(String imId) {
        // Counted live from the message table, not read from the stored unreadCount column.
        return countUnread(getThreadId(imId, false));
    }

    /**
     * 设置会话的未读数
     */
    public static int updateConversationRecord(String imId, int unreadCount) {
        // Overwrites the stored count with the number given. It returns 0 when no conversation row
        // has this imId, since update reports the rows changed.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ConversationColumn.UNREAD_COUNT, unreadCount);
        return db().update(DatabaseHelper.TABLES_NAME_CONVERSATION, cv,
                DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{imId});
    }

    /**
     * 设置会话的最后一条消息内容
     */
    public static int updateConversationRecordLastContent(String content, String imId) {
        // Only lastcontent changes; dateTime keeps its stored value.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ConversationColumn.LAST_CONTENT, content);
        return db().update(DatabaseHelper.TABLES_NAME_CONVERSATION, cv,
                DatabaseHelper.ConversationColumn.SESSION_ID + "=?", new String[]{imId});
    }

    /**
     * 按消息表重新统计线程所属会话的未读数
     */
    static void refreshUnreadCount(String sessionId) {
        // A null id is ignored. Otherwise the stored unreadCount is replaced by a fresh count,
        // which is 0 when the session has no thread.
        if (sessionId != null) {
            updateConversationRecord(sessionId, countUnread(getThreadId(sessionId, false)));
        }
    }

    /******************************** 好友申请 ********************************/

    /**
     * 记下一条未处理的好友申请（每个申请人一条）
     *
     * @param sessionId 申请人的 imId
     * @param time      申请的时间（毫秒），为 0 时取当前时间
     */
    public static long insertOrUpdateConversationApplication(String sessionId, long time) {
        // sessionId is the primary key, so CONFLICT_REPLACE keeps one row per applicant and a
        // repeat request replaces the stored time.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.ApplicationColumn.SESSION_ID, sessionId);
        cv.put(DatabaseHelper.ApplicationColumn.APP_TIME, time > 0 ? time : System.currentTimeMillis());
        // Returns the row ID of the row written, or -1 on failure.
        return db().insertWithOnConflict(DatabaseHelper.TABLES_NAME_APPLICATION, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 未处理的好友申请数
     */
    public static int getFriendApplicationCount() {
        // Each row is one applicant, so this counts applicants, not requests.
        Cursor cursor = db().query(DatabaseHelper.TABLES_NAME_APPLICATION, new String[]{"COUNT(*)"},
                null, null, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 某人的好友申请已处理
     */
    public static int clearFriendApplication(String imId) {
        // Returns the number of rows deleted: 1 or 0, since sessionId is the key.
        return db().delete(DatabaseHelper.TABLES_NAME_APPLICATION,
                DatabaseHelper.ApplicationColumn.SESSION_ID + "=?", new String[]{imId});
    }

    /**
     * 清除全部好友申请记录
     */
    public static int clearAllFriendApplication() {
        return db().delete(DatabaseHelper.TABLES_NAME_APPLICATION, null, null);
    }

    /******************************** 草稿 ********************************/

    /**
     * 保存一条草稿
     */
    public static long insertOrUpdateSharepreference(String key, String value) {
        // prefKey is the primary key, so saving the same key replaces the old value. Keys are a
        // prefix constant plus an id, e.g. CHAT_SAVEINSTANCE + imId.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.PreferenceColumn.KEY, key);
        cv.put(DatabaseHelper.PreferenceColumn.VALUE, value);
        return db().insertWithOnConflict(DatabaseHelper.TABLES_NAME_PREFERENCE, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 读取草稿，没有时为 null
     */
    public static String querySharepreference(String key) {
        Cursor cursor = db().query(DatabaseHelper.TABLES_NAME_PREFERENCE,
                new String[]{DatabaseHelper.PreferenceColumn.VALUE},
                DatabaseHelper.PreferenceColumn.KEY + "=?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除草稿
     */
    public int clearSharepreference(String key) {
        // An instance method, so it is called through getInstance(); it uses the same database for
        // the current user as the static helpers.
        return sqliteDB().delete(DatabaseHelper.TABLES_NAME_PREFERENCE,
                DatabaseHelper.PreferenceColumn.KEY + "=?", new String[]{key});
    }

    /******************************** 下载记录、语音已听 ********************************/

    /**
     * 记下下载完成的文件
     *
     * @param tag  下载的标记（帖子ID）
     * @param path 文件路径
     */
    public long insertOrUpdateDownloadRecorder(String tag, String path) {
        // tag is the primary key, so a later download with the same tag replaces the stored path.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.DownloadColumn.TAG, tag);
        cv.put(DatabaseHelper.DownloadColumn.PATH, path);
        return sqliteDB().insertWithOnConflict(DatabaseHelper.TABLES_NAME_DOWNLOAD, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 下载过的文件路径，没有时为 null
     */
    public String queryDownloadRecorderByTag(String tag) {
        // Records are kept in the current user's file, so another user's downloads are not found
        // here.
        Cursor cursor = sqliteDB().query(DatabaseHelper.TABLES_NAME_DOWNLOAD,
                new String[]{DatabaseHelper.DownloadColumn.PATH},
                DatabaseHelper.DownloadColumn.TAG + "=?", new String[]{tag}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 收到的语音已经听过
     */
    public int updateVoiceIsRead(String msgId) {
        // Sets VOICE_ISREAD only and leaves isRead and unread counts alone. msgid is not unique,
        // so every row with that id is updated.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.MessageColumn.VOICE_ISREAD, 1);
        return sqliteDB().update(DatabaseHelper.TABLES_NAME_MESSAGE, cv,
                DatabaseHelper.MessageColumn.MSG_ID + "=?", new String[]{msgId});
    }

    /**
     * 即时通讯的数据库
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Table names shared with IMessageSqlManager, which writes im_message.
         */
        static final String TABLES_NAME_THREAD = "im_thread";
        static final String TABLES_NAME_CONVERSATION = "im_conversation";
        static final String TABLES_NAME_MESSAGE = "im_message";
        static final String TABLES_NAME_APPLICATION = "im_friend_application";
        static final String TABLES_NAME_PREFERENCE = "im_preference";
        static final String TABLES_NAME_DOWNLOAD = "download_record";

        /**
         * Rows on top come first (isTop 1 before 0), then the newest dateTime.
         */
        static final String CONVERSATION_ORDER = ConversationColumn.IS_TOP + " DESC, "
                + ConversationColumn.DATE_TIME + " DESC";

        DatabaseHelper(Context context, String name, int version) {
            // A null factory means the default cursor factory is used.
            super(context, name, null, version);
            UtilLog.d("Enter into DatabaseHelper constructor with name:" + name);
        }

        /**
         * 数据库文件名：im_<imId>.db；没有 imId（游客、只有 token 的用户）时为 im_guest.db
         */
        static String databaseName(String imId) {
            // Any character other than letters, digits, '_' and '-' becomes '_', so the result is
            // a plain file name; a null or empty imId gives im_guest.db.
            String user = imId == null || imId.isEmpty() ? "guest" : imId.replaceAll("[^A-Za-z0-9_-]", "_");
            return "im_" + user + ".db";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Thread ids are kept apart from conversation ids, so deleting a conversation row
            // keeps its thread and its messages.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_THREAD + " ("
                    + ThreadColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ThreadColumn.SESSION_ID + " TEXT NOT NULL UNIQUE)");
            // The UNIQUE sessionId backs the one-row-per-session lookup in queryConversationId and
            // the sessionId match used by updates.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_CONVERSATION + " ("
                    + ConversationColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ConversationColumn.SESSION_ID + " TEXT NOT NULL UNIQUE, "
                    + ConversationColumn.NICKNAME + " TEXT, "
                    + ConversationColumn.LAST_CONTENT + " TEXT, "
                    + ConversationColumn.GENDER + " INTEGER, "
                    + ConversationColumn.TYPE + " INTEGER, "
                    + ConversationColumn.DATE_TIME + " INTEGER, "
                    + ConversationColumn.UNREAD_COUNT + " INTEGER DEFAULT 0, "
                    + ConversationColumn.IS_TOP + " INTEGER DEFAULT 0, "
                    + ConversationColumn.GROUP_ID + " INTEGER DEFAULT 0, "
                    + ConversationColumn.LOGIN + " TEXT)");
            // VOICE_ISREAD defaults to 1 (heard) and isRead to 0 (unread); IMessageSqlManager sets
            // both on each insert.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_MESSAGE + " ("
                    + MessageColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MessageColumn.MSG_ID + " TEXT, "
                    + MessageColumn.THREAD_ID + " INTEGER, "
                    + MessageColumn.SENDER + " TEXT, "
                    + MessageColumn.TEXT + " TEXT, "
                    + MessageColumn.MSG_TYPE + " INTEGER, "
                    + MessageColumn.BOX_TYPE + " INTEGER, "
                    + MessageColumn.SEND_STATUS + " INTEGER, "
                    + MessageColumn.IS_READ + " INTEGER DEFAULT 0, "
                    + MessageColumn.SERVER_TIME + " INTEGER, "
                    + MessageColumn.CREATED_TIME + " INTEGER, "
                    + MessageColumn.LOCAL_PATH + " TEXT, "
                    + MessageColumn.URL + " TEXT, "
                    + MessageColumn.DURATION + " INTEGER DEFAULT 0, "
                    + MessageColumn.VOICE_ISREAD + " INTEGER DEFAULT 1)");
            // The index on (threadId, createdTime) serves the per-thread counts and the
            // newest-first paging query.
            db.execSQL("CREATE INDEX IF NOT EXISTS im_message_thread ON " + TABLES_NAME_MESSAGE
                    + " (" + MessageColumn.THREAD_ID + ", " + MessageColumn.CREATED_TIME + ")");
            // The text primary keys of this table and the two below are what CONFLICT_REPLACE
            // collides on.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_APPLICATION + " ("
                    + ApplicationColumn.SESSION_ID + " TEXT PRIMARY KEY, "
                    + ApplicationColumn.APP_TIME + " INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_PREFERENCE + " ("
                    + PreferenceColumn.KEY + " TEXT PRIMARY KEY, "
                    + PreferenceColumn.VALUE + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_DOWNLOAD + " ("
                    + DownloadColumn.TAG + " TEXT PRIMARY KEY, "
                    + DownloadColumn.PATH + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * 会话线程：sessionId（对方 imId）对应的整数ID
         */
        static class ThreadColumn {
            static final String ID = "id";
            static final String SESSION_ID = "sessionId";
        }

        /**
         * 会话列表
         */
        static class ConversationColumn {
            static final String ID = "ID";
            static final String SESSION_ID = "sessionId";
            static final String NICKNAME = "nickname";
            static final String LAST_CONTENT = "lastcontent";
            static final String GENDER = "gender";
            static final String TYPE = "type";
            static final String DATE_TIME = "dateTime";
            static final String UNREAD_COUNT = "unreadCount";
            static final String IS_TOP = "isTop";
            static final String GROUP_ID = "groupId";
            static final String LOGIN = "login";
        }

        /**
         * 聊天消息。boxType 为 ECMessage.Direction 序号，msgType 为 ECMessage.Type 序号，
         * sendStatus 为 ECMessage.MessageStatus 序号（没有时 -1），时间为毫秒。
         * isRead：消息已读（收到的消息为 0，直到打开聊天）；VOICE_ISREAD：收到的语音已听过。
         */
        static class MessageColumn {
            static final String ID = "ID";
            static final String MSG_ID = "msgid";
            static final String THREAD_ID = "threadId";
            static final String SENDER = "sender";
            static final String TEXT = "text";
            static final String MSG_TYPE = "msgType";
            static final String BOX_TYPE = "boxType";
            static final String SEND_STATUS = "sendStatus";
            static final String IS_READ = "isRead";
            static final String SERVER_TIME = "serverTime";
            static final String CREATED_TIME = "createdTime";
            static final String LOCAL_PATH = "localPath";
            static final String URL = "url";
            static final String DURATION = "duration";
            static final String VOICE_ISREAD = "VOICE_ISREAD";
        }

        /**
         * 未处理的好友申请
         */
        static class ApplicationColumn {
            static final String SESSION_ID = "sessionId";
            static final String APP_TIME = "appTime";
        }

        /**
         * 草稿
         */
        static class PreferenceColumn {
            static final String KEY = "prefKey";
            static final String VALUE = "prefValue";
        }

        /**
         * 下载记录
         */
        static class DownloadColumn {
            static final String TAG = "tag";
            static final String PATH = "path";
        }
    }
}
