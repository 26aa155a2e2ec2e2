/*
 * Stores per-package launch counts in a SQLite table keyed by package name. Callers such as the
 * statistic service look a package up with findRecord, then call insertRecord for a new package or
 * updateRecord for a known one. getAllRecords returns every row with the most launched first. Each
 * method opens its own database handle and closes it before returning, and readRecord maps the
 * current cursor row back to an AppUsage.
 */
package com.cylazo.supers.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppUsageLoader extends SQLiteOpenHelper {

    public AppUsageLoader(Context context) {
        // Database file "messengermaster.db" at schema version 1; onCreate builds the table the
        // first time the file is opened.
        super(context, "messengermaster.db", null, 1);
    }

    public void insertRecord(AppUsage record) {

        SQLiteDatabase db = getWritableDatabase();

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("packge_name", record.getPackageName());
            values.put("launch_time", record.getLaunchTime());
            values.put("launch_count", record.getLaunchCount());

            // Because packge_name is the primary key, inserting a package that already has a row
            // returns -1 and leaves the old row in place, so callers check with findRecord first.
            db.insert("messenger_table", null, values);
            db.close();
        }
    }

    public void updateRecord(AppUsage record) {

        SQLiteDatabase db = getWritableDatabase();

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("packge_name", record.getPackageName());
            values.put("launch_time", record.getLaunchTime());
            values.put("launch_count", record.getLaunchCount());

            // The primary key makes this match at most one row; when no row matches, nothing is
            // written.
            String where = "packge_name=?";

            db.update("messenger_table", values, where, new String[]{record.getPackageName()});
            db.close();
        }
    }

    public List<AppUsage> getAllRecords() {
        SQLiteDatabase db = getReadableDatabase();

        List<AppUsage> totalRecords = new ArrayList<>();

        if (db.isOpen()) {

            // Rows with launch counts 5, 2 and 9 come back in the order 9, 5, 2.
            String sql = "SELECT * FROM messenger_table order by launch_count desc";

            Cursor c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                totalRecords.add(readRecord(c));
            }

            c.close();
            db.close();
        }

        // Returns an empty list, never null, when the table has no rows or the database is not
        // open.
        return totalRecords;

    }

    public AppUsage findRecord(String packageName) {
        SQLiteDatabase db = getReadableDatabase();

        AppUsage appUsage = null;

        if (db.isOpen()) {

            String whereClause = "packge_name=?";
            String whereArgs[] = {packageName};

            Cursor c = db.query("messenger_table", null, whereClause, whereArgs, null, null, null);

            // Only the first matching row is read, and the primary key allows at most one; with no
            // row the method returns null.
            if (c.moveToNext()) {
                appUsage = readRecord(c);
            }
            c.close();
            db.close();
        }

        return appUsage;
    }

    private AppUsage readRecord(Cursor c) {
        AppUsage usage = new AppUsage();
        // Column indexes are looked up by name, so this mapping works whatever column order SELECT
        // * or query returns.
        usage.setPackageName((c.getString(c.getColumnIndex("packge_name"))));
        usage.setLaunchCount(c.getInt(c.getColumnIndex("launch_count")));
        usage.setLaunchTime(c.getLong(c.getColumnIndex("launch_time")));
        return usage;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String messengerTable = "create table if not exists messenger_table( "
                + "packge_name text primary key, "
                + "launch_time integer, "
                + "launch_count integer )"
                ;
        db.execSQL(messengerTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
