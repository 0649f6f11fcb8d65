/*
 * Keeps the app's user record as a row of USER_MODEL in the SQLite database cmyx.db, using
 * SQLiteOpenHelper directly. init(context) must run before getInstance, which otherwise returns
 * null. The helper is created lazily on the first database access and created again after
 * closeConnection. unique() reads the lowest-_id row into a UserModel, or returns a fresh
 * UserModel when the table is empty. updateLove writes a UserModel back, inserting it when it has
 * no id yet.
 */
package com.torsaria.cmyx.greendao.daobean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user store on the device: a single UserModel row in the SQLite database "cmyx.db", opened
 * by the application at start. initializationTable() makes sure the row exists; screens read it
 * with unique() and write it back with updateLove().
 */
public class GreenDaoUtils {
    private static final String TABLE = "USER_MODEL";
    /**
     * Assigned only by init and null until then.
     */
    private static GreenDaoUtils instance;
    private final Context context;
    private SQLiteOpenHelper helper;

    private GreenDaoUtils(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so passing an activity here does
        // not tie the database helper to that activity.
        instance = new GreenDaoUtils(context.getApplicationContext());
    }

    public static GreenDaoUtils getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads cannot each create a helper. Every read and write in this
     * class obtains its database here.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Schema version 1. If the version changes, onUpgrade drops the table and recreates
            // it, losing the stored user.
            helper = new SQLiteOpenHelper(context, "cmyx.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Boolean flags are INTEGER columns defaulting to 0, so a row written without
                    // them reads back as false.
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, TOKEN TEXT, IS_LOGIN INTEGER NOT NULL DEFAULT 0, "
                            + "USERID INTEGER NOT NULL DEFAULT 0, AVATAR TEXT, NICKNAME TEXT, PHONE TEXT, "
                            + "IS_THREE_WAY_LOGIN INTEGER NOT NULL DEFAULT 0, THREE_WAY_LOGIN TEXT, IS_REGISTRATION INTEGER NOT NULL DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                    onCreate(db);
                }
            };
        }
        // On first call, getWritableDatabase opens or creates the file; later calls reuse the open
        // database.
        return helper.getWritableDatabase();
    }

    /** Adds the logged-out user row when the table has none. */
    public void initializationTable() {
        // COUNT(*) returns exactly one row, so moveToFirst succeeds and getLong(0) is the number
        // of rows.
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            c.moveToFirst();
            if (c.getLong(0) == 0) {
                // The inserted row comes from a fresh UserModel, so on a first start there is a
                // row for later updates.
                db().insert(TABLE, null, values(new UserModel()));
            }
        }
    }

    /** The user row; a logged-out user when the table is empty. */
    public UserModel unique() {
        UserModel user = new UserModel();
        // Rows are ordered by _id with a limit of "1", so when several rows exist the one with the
        // lowest _id is read.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "_id", "1")) {
            if (c.moveToFirst()) {
                user.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                user.setToken(c.getString(c.getColumnIndexOrThrow("TOKEN")));
                // Integer flags become booleans by comparing with 0, mirroring the 1/0 encoding in
                // values().
                user.setIsLogin(c.getInt(c.getColumnIndexOrThrow("IS_LOGIN")) != 0);
                user.setUserid(c.getInt(c.getColumnIndexOrThrow("USERID")));
                user.setAvatar(c.getString(c.getColumnIndexOrThrow("AVATAR")));
                user.setNickname(c.getString(c.getColumnIndexOrThrow("NICKNAME")));
                user.setPhone(c.getString(c.getColumnIndexOrThrow("PHONE")));
                user.setIsThreeWayLogin(c.getInt(c.getColumnIndexOrThrow("IS_THREE_WAY_LOGIN")) != 0);
                user.setThreeWayLogin(c.getString(c.getColumnIndexOrThrow("THREE_WAY_LOGIN")));
                user.setIsRegistration(c.getInt(c.getColumnIndexOrThrow("IS_REGISTRATION")) != 0);
            }
        }
        return user;
    }

    public void updateLove(UserModel user) {
        // unique() sets the id only when it read a row. A model with no id is therefore inserted,
        // and the new _id is stored on it so the next call updates that row.
        if (user.getId() == null) {
            user.setId(db().insert(TABLE, null, values(user)));
        } else {
            db().update(TABLE, values(user), "_id = ?", new String[]{String.valueOf(user.getId())});
        }
    }

    public boolean loginStatus() {
        // Each call queries the database again; nothing is cached.
        return unique().getIsLogin();
    }

    public String getUserToken() {
        String token = unique().getToken();
        // A null token becomes "", so callers get a non-null string.
        return token == null ? "" : token;
    }

    /** Deletes every user row (log out, account cancelled). */
    public void deleSQL() {
        // After this, unique() returns a fresh UserModel and loginStatus reads that model's flag
        // until a row is written again.
        db().delete(TABLE, null, null);
    }

    public synchronized void closeConnection() {
        // The helper is nulled after closing so the next db() call builds a new one and reopens
        // the file.
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Booleans are stored as 1 or 0 to match the INTEGER columns. _id is not put, so inserts get a
     * new autoincrement id and updates keep the row's id.
     */
    private static ContentValues values(UserModel user) {
        ContentValues values = new ContentValues();
        values.put("TOKEN", user.getToken());
        values.put("IS_LOGIN", user.getIsLogin() ? 1 : 0);
        values.put("USERID", user.getUserid());
        values.put("AVATAR", user.getAvatar());
        values.put("NICKNAME", user.getNickname());
        values.put("PHONE", user.getPhone());
        values.put("IS_THREE_WAY_LOGIN", user.getIsThreeWayLogin() ? 1 : 0);
        values.put("THREE_WAY_LOGIN", user.getThreeWayLogin());
        values.put("IS_REGISTRATION", user.getIsRegistration() ? 1 : 0);
        return values;
    }
}
