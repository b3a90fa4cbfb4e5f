package com.weldazo.mountdev.StudentPanel.ContactActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldazo.mountdev.R;

/**
 * Static screen showing the school's contact details from string resources.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
