package com.torsaria.cmyx.greendao.daobean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsaria.cmyx.CmyxApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat outbox on the device, in the SQLite database "cmyx-outbox.db": a message is stored
 * before it is sent and deleted when the server confirms delivery, so what is left is sent again.
 */
public class OfflineMessageModelUtils {
    private static final String TABLE = "OFFLINE_MESSAGE_MODEL";
    private static final OfflineMessageModelUtils instance = new OfflineMessageModelUtils();
    private SQLiteOpenHelper helper;
    private Context context;

    public static OfflineMessageModelUtils getInstance() {
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null || context != CmyxApplication.getAppContext()) {
            context = CmyxApplication.getAppContext();
            helper = new SQLiteOpenHelper(context, "cmyx-outbox.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, UID INTEGER NOT NULL DEFAULT 0, "
                            + "MID INTEGER NOT NULL DEFAULT 0, MSG_TYPE INTEGER NOT NULL DEFAULT 0, SEND_TIME TEXT, "
                            + "SEND_MILLIS INTEGER NOT NULL DEFAULT 0, CONTENT TEXT)");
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

    /** Stores the message and returns its new row id. */
    public long insert(OfflineMessageModel model) {
        ContentValues values = new ContentValues();
        values.put("UID", model.getUid());
        values.put("MID", model.getMid());
        values.put("MSG_TYPE", model.getMsgType());
        values.put("SEND_TIME", model.getSendTime());
        values.put("SEND_MILLIS", model.getSendMillis());
        values.put("CONTENT", model.getContent());
        return db().insert(TABLE, null, values);
    }

    /** The shop's waiting messages, in the order they were written. */
    public List<OfflineMessageModel> queryBuilder(int mid) {
        List<OfflineMessageModel> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT _id, UID, MID, MSG_TYPE, SEND_TIME, SEND_MILLIS, CONTENT FROM " + TABLE
                + " WHERE MID = ? ORDER BY SEND_MILLIS, _id", new String[]{String.valueOf(mid)})) {
            while (c.moveToNext()) {
                list.add(new OfflineMessageModel(c.getLong(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
                        c.getLong(5), c.getString(6)));
            }
        }
        return list;
    }

    public void deleteByKey(long id) {
        db().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
