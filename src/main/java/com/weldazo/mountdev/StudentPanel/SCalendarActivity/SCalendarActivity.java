/*
 * Shows the student calendar screen by inflating its layout when the activity starts, and holds no
 * state of its own.
 */
package com.weldazo.mountdev.StudentPanel.SCalendarActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldazo.mountdev.R;

public class SCalendarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scalendar);
    }
}
