/*
 * Shows the holidays stored in a local SQLite table one month at a time. A Calendar pinned to day
 * 1 of the shown month is moved back or forward by the previous and next buttons, and each move
 * calls show_month. show_month asks calendar_db_helper for rows whose start date falls in that
 * month and copies them into a list of maps. It then sets the month title and gives a new adapter
 * that list and the two-digit month.
 */
package com.weldazo.mountdev.AdminPanel.AdminCalendarActivity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holidays stored by the home screens, one month at a time, starting at the current month.
 */
public class AdminCalendarActivity extends AppCompatActivity {
    calendar_db_helper obj_helper;
    /**
     * Holds the month on screen; show_month reads only its year and month.
     */
    Calendar cal = Calendar.getInstance();
    TextView month_title;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_calendar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        obj_helper = new calendar_db_helper(this);
        month_title = findViewById(R.id.cal_month);
        list = findViewById(R.id.cal_list);
        // Day 1 keeps every month step exact: Calendar.add clamps a 31st to the last day of a
        // shorter month, so without this the day would drift, for example 31 becoming 28 after
        // passing February.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        findViewById(R.id.cal_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, -1);
                show_month();
            }
        });
        findViewById(R.id.cal_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, 1);
                show_month();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The homes download the holidays asynchronously, so the table is read again here.
        show_month();
    }

    void show_month() {
        // Calendar months are zero-based, so March gives 2, which +1 and zero-padding turn into
        // "03"; the query key is then the year, a dash and "03".
        String month = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1);
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        Cursor c = obj_helper.get_month(cal.get(Calendar.YEAR) + "-" + month);
        while (c.moveToNext()) {
            // The row index is appended to every key, so the third row's keys are remarks2,
            // tdate2, todate2 and evtype2.
            int i = data.size();
            HashMap<String, String> row = new HashMap<>();
            // Column positions follow the SELECT in get_month: eventname, datefrom, dateto,
            // eventtype.
            row.put("remarks" + i, c.getString(0));
            row.put("tdate" + i, c.getString(1));
            row.put("todate" + i, c.getString(2));
            row.put("evtype" + i, c.getString(3));
            data.add(row);
        }
        c.close();
        // The title uses the device locale for the month name, while the query key above uses
        // Locale.US digits.
        month_title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(cal.getTime()));
        // A new adapter is built on every call instead of updating the old one.
        list.setAdapter(new calendar_listitem_adapter(this, data, month));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
