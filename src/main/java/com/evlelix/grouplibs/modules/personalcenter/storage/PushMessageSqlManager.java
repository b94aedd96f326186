/*
 * Stores Umeng push messages in a local SQLite table, push_messages, through a lazily created
 * singleton, and answers unread counts and per-tag message lists. initDatabase must run before the
 * first query, because sqliteDB() builds its helper from the stored context and opens the writable
 * database only on first access. It then reuses that database until closeDatabase drops it. Each
 * message is inserted with isReaded 0, and markReaded sets the flag to 1. The nested
 * DatabaseHelper creates the table, and when upgrading to version 2 it adds the read column and
 * marks older rows as read.
 */
package com.evlelix.grouplibs.modules.personalcenter.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlelix.grouplibs.common.utils.UtilLog;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:推送消息数据库管理器
 */

public class PushMessageSqlManager {
    /**
     * 推送消息数据库Version
     */
    private static final int PUSH_MESSAGE_DB_VERSION = 2;

    /**
     * 推送消息数据库管理器单例
     */
    private static PushMessageSqlManager instance;

    private PushMessageSqlManager() {
    }

    /**
     * Creates the single instance on the first call; every method below reaches the database
     * through this same instance.
     */
    public static PushMessageSqlManager getInstance() {
        if (instance == null) {
            instance = new PushMessageSqlManager();
        }
        return instance;
    }

    /**
     * Kept so sqliteDB() can rebuild the helper after closeDatabase has released it.
     */
    private Context mContext;
    private DatabaseHelper databaseHelper;
    /**
     * Cached writable database, opened on first use by sqliteDB() and shared by all queries until
     * closeDatabase.
     */
    private SQLiteDatabase sqliteDB;

    /**
     * public call to init database object
     *
     * @param context
     */
    public void initDatabase(Context context) {
        mContext = context;

        // A repeated call keeps the existing helper but still replaces mContext.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context, PUSH_MESSAGE_DB_VERSION);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        try {
            if (this.databaseHelper != null) {
                // Both fields are nulled, so the next sqliteDB() call reopens the database through
                // a new helper; any exception here is only logged.
                this.databaseHelper.close();
                this.databaseHelper = null;
            }
            if (this.sqliteDB != null) {
                this.sqliteDB.close();
                this.sqliteDB = null;
            }
        } catch (Exception e) {
            UtilLog.e(e.toString());
        }
    }

    /**
     * Opening the database the first time can run onCreate or onUpgrade of the helper; this needs
     * initDatabase to have stored a context.
     */
    public final SQLiteDatabase sqliteDB() {
        if (sqliteDB == null) {
            if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(mContext, PUSH_MESSAGE_DB_VERSION);
            }
            sqliteDB = this.databaseHelper.getWritableDatabase();
        }
        return sqliteDB;
    }

    /**
     * The ticker goes into the tag column and the raw JSON into customData, while recvTime takes
     * the column default. Returns the new row ID; insertOrThrow throws SQLException instead of
     * returning -1.
     */
    public long insertUMessage(UMessage msg) {
        ContentValues cv = new ContentValues();
        cv.put("title", msg.title);
        cv.put("content", msg.text);
        cv.put("tag", msg.ticker);
        cv.put("customData", msg.getRaw().toString());
        // 默认插入的时候都是未读状态(0),在消息弹框被激活的时候标记为已读(1)
        cv.put(DatabaseHelper.PushMessagesColumn.IS_READED, 0);
        return getInstance().sqliteDB().insertOrThrow("push_messages", null, cv);
    }

    /**
     * 通知表已读
     * @param id
     */
    public void markReaded(long id) {
        // Matches on the ID column; an ID with no row changes nothing.
        String[] arg = new String[]{String.valueOf(id)};
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.PushMessagesColumn.IS_READED, 1);
        getInstance().sqliteDB().update("push_messages", values, "ID=?", arg);
    }

    /**
     * 获取未读数量
     *
     * @return
     */
    public int getUnreadCount() {
        // COUNT(*) always yields one row, so -1 appears only if the cursor is empty; with no
        // unread rows the result is 0. Rows whose isReaded is NULL are not counted, because NULL
        // != 1 is not true.
        int count = -1;
        Cursor cursor = getInstance().sqliteDB().query("push_messages",
                new String[]{"COUNT(*)"},
                "isReaded"+ "!= ?",
                new String[]{String.valueOf(1)},
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * 获取某一类型通知中的未读数量
     *
     * @return
     */
    public int getUnreadCountByTag(String tag) {
        // Same count as getUnreadCount, restricted to rows whose tag column equals tag.
        int count = -1;
        Cursor cursor = getInstance().sqliteDB().query(
                "push_messages",
                new String[]{"COUNT(*)"},
                "isReaded"+ "!= ? AND " + "tag"+ "= ?",
                new String[]{String.valueOf(1), tag},
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * 根据消息类型，查询消息列表
     *
     * @param tag
     * @return
     */
    public List<ClientPushMessage> queryPushMessageByTag(String tag) {
        // Stays null, not an empty list, when no row matches or when the query throws, since the
        // catch below ignores the error.
        List<ClientPushMessage> messageList = null;

        Cursor cursor = null;
        try {
            // Newest first, by the recvTime text that the column default fills in at insert.
            cursor = getInstance().sqliteDB().query(false, "push_messages", null, "tag = ?",
                    new String[]{tag}, null, null, "recvTime desc", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(cursor.getColumnIndex("ID"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    // The customData column is read into msgTag and passed to setCustomData; the
                    // tag column is read separately as tag2.
                    String msgTag = cursor.getString(cursor.getColumnIndex("customData"));
                    String recvTime = cursor.getString(cursor.getColumnIndex("recvTime"));
                    String tag2 = cursor.getString(cursor.getColumnIndex("tag"));
                    int readed = cursor.getInt(cursor.getColumnIndex("isReaded"));
                    // 构建一个消息对象
                    ClientPushMessage message = new ClientPushMessage();

                    message.setId(id);
                    message.setTitle(title);
                    message.setContent(content);
                    message.setCustomData(msgTag);
                    message.setRecvTime(recvTime);
                    message.setTag(tag2);
                    // getInt gives 0 for a NULL flag, so only a stored 1 counts as read.
                    message.setReaded(readed == 1);

                    if (messageList == null) {
                        messageList = new ArrayList<ClientPushMessage>();
                    }

                    messageList.add(message);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return messageList;

    }

    /**
     * 推送消息的数据库
     *
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        static final String DATABASE_NAME = "push_message.db";
        public static final String TABLES_NAME_PUSH_MESSAGES = "push_messages";

        public DatabaseHelper(Context context, int version) {
            this(context, DATABASE_NAME, null, version);
        }

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
            super(context, name, cursorFactory, version);
            UtilLog.d("Enter into DatabaseHelper constructor with name:" + name);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createPushMessageTable(db);
        }


        /**
         * Acts only when the target version is 2; any other target version leaves the schema as it
         * is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion == 2) {
                // V1 to V2: add read status, existing messages are marked as read
                db.execSQL("ALTER TABLE " + TABLES_NAME_PUSH_MESSAGES
                        + " ADD COLUMN " + PushMessagesColumn.IS_READED
                        + " INTEGER;");
                // The new column starts NULL in old rows, so each row is set to 1 one by one. For
                // example, a version 1 database with three messages ends with all three read and
                // an unread count of 0.
                Cursor cursor = db.rawQuery("SELECT " + PushMessagesColumn.ID + " FROM " + TABLES_NAME_PUSH_MESSAGES, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        long msgID = cursor.getLong(cursor.getColumnIndex(PushMessagesColumn.ID));
                        String[] arg = new String[]{String.valueOf(msgID)};
                        ContentValues values = new ContentValues();
                        values.put(PushMessagesColumn.IS_READED, 1);
                        db.update(TABLES_NAME_PUSH_MESSAGES, values, PushMessagesColumn.ID + "=?", arg);
                    }
                }
                cursor.close();
            }

        }

        /**
         * 建立推送消息材料表
         *
         * @param db
         */
        public static void createPushMessageTable(SQLiteDatabase db) {
            // The statement already includes isReaded, so a fresh install at version 2 needs no
            // upgrade step. IF NOT EXISTS makes a repeated call harmless.
            String sql = "CREATE TABLE IF NOT EXISTS push_messages ( ID " +
                    "INTEGER PRIMARY KEY AUTOINCREMENT" + ", title TEXT, content TEXT, tag TEXT, " +
                    "recvTime TIMESTAMP DEFAULT (datetime('now', 'localtime')), " +
                    "customData TEXT, " +
                    "isReaded" +
                    " INTEGER )";
            UtilLog.d("createPushMessageTable:" + sql);
            db.execSQL(sql);
        }

        /**
         * The queries above spell most column names as literals with these same values, so
         * changing a constant does not change those queries.
         */
        public class PushMessagesColumn {
            public static final String ID = "ID";
            public static final String TITLE = "title";
            public static final String CONTENT = "content";
            public static final String TAG = "tag";
            public static final String RECEIVE_TIME = "recvTime";
            public static final String CUSTOM_DATA = "customData";
            public static final String IS_READED = "isReaded";

        }

    }
}
