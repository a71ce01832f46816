/*
 * Stores one gesture action per slot in a SQLite table of three text columns: position, action
 * name and extra data. The enum singleton uses one static DatabaseHelper, and init must create it
 * before any instance method runs. init builds the database path from the package name, makes sure
 * the table exists and opens the file. createNoneDatabase seeds an empty table, updateAction and
 * clearDataAtPosition rewrite one slot, removeDeviceAdmin clears slots that hold the turn-off
 * action, and getActionObject reads one slot back.
 */
package com.zenvinex.gesture.control.navigationgesture.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvinex.gesture.control.navigationgesture.objects.ActionObject;

import java.io.File;
import java.io.IOException;

public enum DBManager {
    INSTANCE;

    private static final String TABLE_ACTIONS = "TABLE_ACTIONS";
    private static final String ACTION_POSITION = "ACTION_POSITION";
    private static final String ACTION_NAME = "ACTION_NAME";
    private static final String ACTION_DATA = "ACTION_DATA";
    public static String DB_PATH = "";
    public static String DB_NAME = "Action.db";
    public static final int DB_VERSION = 1;

    /**
     * Null until init runs, and every instance method dereferences it, so init must come first.
     */
    private static DatabaseHelper databaseHelper;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private SQLiteDatabase sqLiteDatabase;

        public DatabaseHelper(Context context) {
            // The full path is passed as the database name, so init sets DB_PATH before it
            // constructs this helper.
            super(context, DB_PATH + DB_NAME, null, DB_VERSION);
        }

        public void createDataBase() throws IOException {
            // Asking for a readable database makes SQLiteOpenHelper create the file and call
            // onCreate when the file does not exist yet.
            this.getReadableDatabase();
        }

        public void openDataBase() throws SQLException {
            String myPath = DB_PATH + DB_NAME;
            // Closes any handle from an earlier open, including the one createDataBase made,
            // before opening a fresh read-write handle.
            close();
            sqLiteDatabase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // Position is the text primary key, so each slot holds at most one action, and IF
                // NOT EXISTS makes a repeated run harmless.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACTIONS
                        + "(" + ACTION_POSITION + " TEXT PRIMARY KEY, "
                        + ACTION_NAME + " TEXT, "
                        + ACTION_DATA + " TEXT)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it empty, so every stored action is
            // lost until createNoneDatabase reseeds it.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIONS);
            onCreate(sqLiteDatabase);
        }

        @Override
        public synchronized void close() {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            super.close();
        }
    }

    public void createNoneDatabase() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIONS, null);
        db.beginTransaction();
        Log.d("abcde", "Cursor count: " + cursor.getCount());
        // Seeds only a table with zero rows, inserting positions "0" to "8" with the no-action
        // name and empty data. If even one row exists nothing is inserted, so repeated calls never
        // hit the primary key twice.
        if (cursor.getCount() == 0) {
            for (int i = 0; i < 9; i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(ACTION_POSITION, i + "");
                contentValues.put(ACTION_NAME, "com.action.ACTION_NO_ACTION");
                contentValues.put(ACTION_DATA, "");
                db.insert(TABLE_ACTIONS, null, contentValues);
            }
            Log.d("abcde", "Create DB done");
        }
        // Marking the transaction successful before endTransaction commits the inserts.
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
    }

    public void updateAction(int actionCode, ActionObject actionObject) {
        String where = ACTION_POSITION + "=" + actionCode;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ACTION_POSITION, "" + actionCode);
        values.put(ACTION_NAME, actionObject.getAction());
        values.put(ACTION_DATA, actionObject.getData());
        // update only changes an existing row and inserts nothing when no slot matches, so the
        // slots must already be seeded.
        db.update(TABLE_ACTIONS, values, where, null);
    }

    public void clearDataAtPosition(int actionCode) {
        String where = ACTION_POSITION + "=" + actionCode;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ACTION_POSITION, "" + actionCode);
        // Leaves the name empty rather than the no-action value, and PickActionDialog ticks its
        // no-action choice for any unrecognised name, including an empty one.
        values.put(ACTION_NAME, "");
        values.put(ACTION_DATA, "");
        db.update(TABLE_ACTIONS, values, where, null);
    }

    public void removeDeviceAdmin() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // getString(0) is the position, because SELECT * returns columns in table order. If slots
        // 2 and 5 hold the turn-off action, both end up with an empty name and empty data.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIONS + " WHERE " + ACTION_NAME + "='com.action.ACTION_TURN_OFF'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                clearDataAtPosition(Integer.parseInt(cursor.getString(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public ActionObject getActionObject(int position) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Returns null when no slot has this position, for example before the table has been
        // seeded.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIONS + " WHERE " + ACTION_POSITION + "='" + position + "'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ActionObject actionObject = new ActionObject(cursor);
            cursor.close();
            return actionObject;
        }
        cursor.close();
        return null;
    }

    public static void init(Context mContext) {
        // Runs only on the first call in a process; later calls keep the existing helper and path.
        if (databaseHelper == null) {
            DB_PATH = "/data/data/" + mContext.getPackageName() + "/databases/";
            File folder = new File(DB_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            databaseHelper = new DatabaseHelper(mContext);
            try {
                // createDataBase comes before openDataBase so the table exists. Failures are only
                // printed, and databaseHelper stays assigned either way.
                databaseHelper.createDataBase();
                databaseHelper.openDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
