package com.weldazo.mountdev.StudentPanel.TimeTableActivity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity.AdminTimeTableActivity;

/**
 * The logged-in student's class timetable: the admin timetable screen, fixed to the student's class.
 */
public class TimeTableActivity extends AdminTimeTableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classid = PreferenceManager.getDefaultSharedPreferences(this).getString("class_id", null);
        get_timetable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No class filter for a student.
        return false;
    }
}
