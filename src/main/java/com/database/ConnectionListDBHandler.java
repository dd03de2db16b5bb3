/*
 * Keeps connections in a single SQLite table whose eleven TEXT columns mirror
 * ExportConntectionModel's fields. addConnections inserts one model per call, and getAllContacts
 * reads them all back in insertion order. Each method opens the database and closes it before
 * returning, so no handle is held between calls. The table has no key, so adding the same
 * connection twice stores two rows.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.model.ExportConntectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite database "connectionListDBHandler.db" holding the connections to export; its one table
 * is written to the .xls file as it is, so the columns are the export's columns. Callers delete
 * the database file before refilling it.
 */
public class ConnectionListDBHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "connectionListDBHandler.db";
    private static final String TABLE_CONNECTIONS = "connections";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TITLE = "title";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_DESIGNATION = "designation";
    private static final String KEY_CITY = "cityName";
    private static final String KEY_COUNTRY = "countryName";
    private static final String KEY_NOTE = "note";
    private static final String KEY_SOURCE = "source";

    public ConnectionListDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is unconstrained TEXT, so a null model field is stored as NULL and read
        // back as null.
        db.execSQL("CREATE TABLE " + TABLE_CONNECTIONS + " ("
                + KEY_ID + " TEXT, "
                + KEY_NAME + " TEXT, "
                + KEY_EMAIL + " TEXT, "
                + KEY_PHONE + " TEXT, "
                + KEY_TITLE + " TEXT, "
                + KEY_COMPANY + " TEXT, "
                + KEY_DESIGNATION + " TEXT, "
                + KEY_CITY + " TEXT, "
                + KEY_COUNTRY + " TEXT, "
                + KEY_NOTE + " TEXT, "
                + KEY_SOURCE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards the data instead of migrating it, which fits a table that is
        // refilled before each export.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONNECTIONS);
        onCreate(db);
    }

    public void addConnections(ExportConntectionModel connection) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The keys come from the same constants used in onCreate and getAllContacts, so a renamed
        // column must change in all three places.
        values.put(KEY_ID, connection.getId());
        values.put(KEY_NAME, connection.getName());
        values.put(KEY_EMAIL, connection.getEmail());
        values.put(KEY_PHONE, connection.getPhone());
        values.put(KEY_TITLE, connection.getTitle());
        values.put(KEY_COMPANY, connection.getCompany());
        values.put(KEY_DESIGNATION, connection.getDesignation());
        values.put(KEY_CITY, connection.getCityName());
        values.put(KEY_COUNTRY, connection.getCountryName());
        values.put(KEY_NOTE, connection.getNote());
        values.put(KEY_SOURCE, connection.getSource());
        db.insert(TABLE_CONNECTIONS, null, values);
        // Closed after each write, so a caller can delete the file and start again.
        db.close();
    }

    /**
     * All stored rows in insertion order.
     */
    public List<ExportConntectionModel> getAllContacts() {
        List<ExportConntectionModel> connections = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The column order here fixes the indices 0 to 10 read below, so adding a column means
        // extending both places. ORDER BY rowid gives insertion order, since the table has no key
        // of its own.
        Cursor cursor = db.rawQuery("SELECT " + KEY_ID + ", " + KEY_NAME + ", " + KEY_EMAIL + ", " + KEY_PHONE + ", "
                + KEY_TITLE + ", " + KEY_COMPANY + ", " + KEY_DESIGNATION + ", " + KEY_CITY + ", " + KEY_COUNTRY + ", "
                + KEY_NOTE + ", " + KEY_SOURCE + " FROM " + TABLE_CONNECTIONS + " ORDER BY rowid", null);
        try {
            // The cursor starts before the first row, so an empty table yields an empty list.
            while (cursor.moveToNext()) {
                ExportConntectionModel connection = new ExportConntectionModel();
                connection.setId(cursor.getString(0));
                connection.setName(cursor.getString(1));
                connection.setEmail(cursor.getString(2));
                connection.setPhone(cursor.getString(3));
                connection.setTitle(cursor.getString(4));
                connection.setCompany(cursor.getString(5));
                connection.setDesignation(cursor.getString(6));
                connection.setCityName(cursor.getString(7));
                connection.setCountryName(cursor.getString(8));
                connection.setNote(cursor.getString(9));
                connection.setSource(cursor.getString(10));
                connections.add(connection);
            }
        } finally {
            // Runs even when a getter throws, closing the cursor before the database.
            cursor.close();
            db.close();
        }
        return connections;
    }
}
