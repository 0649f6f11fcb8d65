/*
 * Keeps chat messages in IM_MSG_MODEL of the SQLite database cmyx-im.db and reads them back a page
 * at a time. The eager singleton opens the database lazily through db(), using the context from
 * CmyxApplication.getAppContext(), and builds a new helper whenever that context object changes.
 * Messages are written with insert-or-replace keyed by _id, so saving the same message twice
 * leaves one row. pagingQueryDescModels returns one shop's messages by descending _id, twenty per
 * page.
 */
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
 * The chat history cache on the device, in the SQLite database "cmyx-im.db": the chat screen saves
 * each page the server sends and each delivered message, and always shows the list read back from
 * here, newest first, a page at a time.
 */
public class IMMsgModelUtils {
    private static final String TABLE = "IM_MSG_MODEL";
    /**
     * Page n starts at offset n * 20. For example, page 2 covers the 41st to 60th of the shop's
     * rows in descending _id order.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Created when the class loads, so unlike GreenDaoUtils no init call is needed before
     * getInstance.
     */
    private static final IMMsgModelUtils instance = new IMMsgModelUtils();
    private SQLiteOpenHelper helper;
    private Context context;

    public static IMMsgModelUtils getInstance() {
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        // The context is compared by reference. Whenever getAppContext() returns a different
        // object than the cached one, a new helper is built on it.
        if (helper == null || context != CmyxApplication.getAppContext()) {
            context = CmyxApplication.getAppContext();
            helper = new SQLiteOpenHelper(context, "cmyx-im.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the id supplied by the
                    // model is stored as given.
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, UID INTEGER NOT NULL DEFAULT 0, "
                            + "ITEM_TYPE INTEGER NOT NULL DEFAULT 0, ACTION INTEGER NOT NULL DEFAULT 0, MID INTEGER NOT NULL DEFAULT 0, "
                            + "M_NICK_NAME TEXT, M_AVATAR TEXT, CONTENT TEXT, TYPE INTEGER NOT NULL DEFAULT 0, "
                            + "CHAT_STATUS INTEGER NOT NULL DEFAULT 0, SEND_TIME TEXT, IS_REVOKE INTEGER NOT NULL DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // A version change drops the cached history and starts an empty table.
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Adds the messages, replacing those already stored under the same id. */
    public void insertModels(List<IMMsgModel> models) {
        SQLiteDatabase db = db();
        // The whole batch runs in one transaction. If an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every insert of this
        // batch.
        db.beginTransaction();
        try {
            for (IMMsgModel model : models) {
                // On a matching _id, CONFLICT_REPLACE removes the earlier row and stores this one,
                // for example with a changed IS_REVOKE or CHAT_STATUS.
                db.insertWithOnConflict(TABLE, null, values(model), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the database is never left inside an open transaction.
            db.endTransaction();
        }
    }

    public void insertModel(IMMsgModel model) {
        db().insertWithOnConflict(TABLE, null, values(model), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes at most one row, since _id is the primary key; an unknown id changes nothing.
     */
    public void deleteByKey(long id) {
        db().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Page page0 (from 0) of the shop's messages, newest first. */
    public List<IMMsgModel> pagingQueryDescModels(int page0, int mid) {
        List<IMMsgModel> list = new ArrayList<>();
        // With page0 = 1 this binds LIMIT 20 OFFSET 20, giving the shop's 21st to 40th rows by
        // descending _id. A page past the end returns an empty list.
        try (Cursor c = db().rawQuery("SELECT _id, UID, ITEM_TYPE, ACTION, MID, M_NICK_NAME, M_AVATAR, CONTENT, TYPE, CHAT_STATUS, SEND_TIME, IS_REVOKE FROM "
                + TABLE + " WHERE MID = ? ORDER BY _id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(mid), String.valueOf(PAGE_SIZE), String.valueOf(page0 * PAGE_SIZE)})) {
            while (c.moveToNext()) {
                // The indices 0 to 11 follow the SELECT list, whose order matches the IMMsgModel
                // constructor's parameters.
                list.add(new IMMsgModel(c.getLong(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getInt(8), c.getInt(9), c.getString(10), c.getInt(11)));
            }
        }
        return list;
    }

    private static ContentValues values(IMMsgModel model) {
        ContentValues values = new ContentValues();
        // The model's id becomes the primary key, which is what makes insert-or-replace match an
        // already stored message.
        values.put("_id", model.getId());
        values.put("UID", model.getUid());
        values.put("ITEM_TYPE", model.getItemType());
        values.put("ACTION", model.getAction());
        values.put("MID", model.getMid());
        values.put("M_NICK_NAME", model.getMNickName());
        values.put("M_AVATAR", model.getMAvatar());
        values.put("CONTENT", model.getContent());
        values.put("TYPE", model.getType());
        values.put("CHAT_STATUS", model.getChatStatus());
        values.put("SEND_TIME", model.getSendTime());
        values.put("IS_REVOKE", model.getIs_revoke());
        return values;
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            // Clearing the helper makes the next db() call open the database again.
            helper = null;
        }
    }
}
