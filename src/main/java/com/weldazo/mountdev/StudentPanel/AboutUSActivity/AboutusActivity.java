/*
 * Shows the static about-us screen by inflating its layout when the activity is created, with no
 * other logic.
 */
package com.weldazo.mountdev.StudentPanel.AboutUSActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldazo.mountdev.R;

public class AboutusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

    }
}
