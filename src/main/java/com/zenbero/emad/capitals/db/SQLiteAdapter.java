package com.zenbero.emad.capitals.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites: one row per entry, keyed by its picture's name without ".jpg" ("3"), with the
 * title shown for it. open() before use, close() after.
 */
public class SQLiteAdapter {

    private static final String DATABASE_NAME = "favourites.db";
    private static final String TABLE = "favourites";
    private static final String KEY = "key";
    private static final String TITLE = "title";

    private final Context context;
    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    public SQLiteAdapter(Context context) {
        this.context = context;
    }

    public void open() {
        sqLiteHelper = new SQLiteHelper(context);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
    }

    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Returns false when the key is stored already.
     */
    public boolean addImageFav(String key, String title) {
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        values.put(TITLE, title);
        return sqLiteDatabase.insert(TABLE, null, values) != -1;
    }

    /**
     * Returns whether a row was deleted.
     */
    public boolean deleteImageFav(String key) {
        return sqLiteDatabase.delete(TABLE, KEY + " = ?", new String[]{key}) > 0;
    }

    /**
     * All favourites in the order they were added: columns KEY, TITLE.
     */
    public Cursor queryAll() {
        return sqLiteDatabase.query(TABLE, new String[]{KEY, TITLE}, null, null, null, null, "rowid");
    }

    private static class SQLiteHelper extends SQLiteOpenHelper {

        SQLiteHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + KEY + " TEXT PRIMARY KEY, " + TITLE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
