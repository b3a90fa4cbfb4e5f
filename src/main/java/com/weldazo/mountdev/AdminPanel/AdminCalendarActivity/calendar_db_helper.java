/*
 * Keeps holidays in one SQLite table in calendar.db, each row holding a name, a start date, an end
 * date and a type, all as text. Callers empty the table with delete_all and refill it one row at a
 * time with insert_data. get_month reads one month back by matching the text prefix of the start
 * date, so start dates must be stored beginning with the year, a dash, the two-digit month and a
 * dash.
 */
package com.weldazo.mountdev.AdminPanel.AdminCalendarActivity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class calendar_db_helper extends SQLiteOpenHelper {

    public calendar_db_helper(Context context) {
        super(context, "calendar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE holidays (id INTEGER PRIMARY KEY AUTOINCREMENT, eventname TEXT, datefrom TEXT, dateto TEXT, eventtype TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every stored holiday is lost
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS holidays");
        onCreate(db);
    }

    public void delete_all() {
        // A null where clause removes every row.
        getWritableDatabase().delete("holidays", null, null);
    }

    public void insert_data(String eventname, String datefrom, String dateto, String eventtype) {
        ContentValues cv = new ContentValues();
        cv.put("eventname", eventname);
        cv.put("datefrom", datefrom);
        cv.put("dateto", dateto);
        cv.put("eventtype", eventtype);
        getWritableDatabase().insert("holidays", null, cv);
    }

    /** Holidays starting in the given month; yearMonth is "yyyy-MM". */
    public Cursor get_month(String yearMonth) {
        // Only the start date is matched, so a holiday that starts in the previous month and runs
        // into this one is not returned. Sorting the text column gives date order only because the
        // dates are zero-padded year-first strings.
        return getReadableDatabase().rawQuery("SELECT eventname, datefrom, dateto, eventtype FROM holidays WHERE datefrom LIKE ? ORDER BY datefrom", new String[]{yearMonth + "-%"});
    }
}
