package com.torsaria.cmyx.greendao.daobean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsaria.cmyx.CmyxApplication;

/**
 * Unread counts per shop on the device, in the SQLite database "cmyx-msg.db": the messages tab
 * writes them, the jump menu shows their sum. Row 0 holds the chat's own total and is left out of
 * the sum.
 */
public class MsgItemModelUtls {
    private static final String TABLE = "MSG_ITEM_MODEL";
    private static final MsgItemModelUtls instance = new MsgItemModelUtls();
    private SQLiteOpenHelper helper;
    private Context context;

    public static MsgItemModelUtls getInstance() {
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null || context != CmyxApplication.getAppContext()) {
            context = CmyxApplication.getAppContext();
            helper = new SQLiteOpenHelper(context, "cmyx-msg.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (MID INTEGER PRIMARY KEY, UNREAD INTEGER NOT NULL DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Adds the shop's row, or replaces its count. */
    public void insertMsgItemModel(MsgItemModel model) {
        ContentValues values = new ContentValues();
        values.put("MID", model.getMid());
        values.put("UNREAD", model.getUnread());
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Unread messages of all shops. */
    public int queryUnreadMessages() {
        try (Cursor c = db().rawQuery("SELECT TOTAL(UNREAD) FROM " + TABLE + " WHERE MID != ?", new String[]{"0"})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Unread messages of one shop. */
    public int queryUnreadMessages(int mid) {
        try (Cursor c = db().rawQuery("SELECT TOTAL(UNREAD) FROM " + TABLE + " WHERE MID = ?", new String[]{String.valueOf(mid)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
