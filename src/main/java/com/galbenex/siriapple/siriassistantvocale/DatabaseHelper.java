/*
 * Keeps a history of opened targets in a SQLite table. addData inserts one Contact, and both
 * readers share getContacts, which orders by the autoincrement id descending so the latest insert
 * comes first. On a schema upgrade the table is dropped and recreated, so every stored row is
 * lost.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history table: one row per opened target, with its icon, text and tag.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "history.db";
    private static final String TABLE_NAME = "history";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, image BLOB, tag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addData(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("name", contact.getFName());
        values.put("image", contact.getImage());
        values.put("tag", contact.getTag());
        // SQLite's insert returns -1 when it fails, so false means nothing was stored.
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    /** The newest rows, at most four: the slots of HistoryFragment. */
    public List<Contact> getLatestContacts() {
        // The limit is passed to the query as text, so "4" becomes LIMIT 4, and fewer rows come
        // back when the table holds fewer.
        return getContacts("4");
    }

    /** Every row, newest first. */
    public List<Contact> getAllContacts() {
        return getContacts(null);
    }

    private List<Contact> getContacts(String limit) {
        List<Contact> contacts = new ArrayList<>();
        // The projection order image, name, tag fixes the indexes 0, 1, 2 read in the loop below.
        Cursor c = getReadableDatabase().query(TABLE_NAME, new String[]{"image", "name", "tag"},
                null, null, null, null, "id DESC", limit);
        while (c.moveToNext()) {
            contacts.add(new Contact(c.getBlob(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return contacts;
    }
}
