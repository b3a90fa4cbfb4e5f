/*
 * Shows the admin screen for sending a notification by inflating its layout. No other behaviour is
 * attached to the screen here.
 */
package com.weldazo.mountdev.AdminPanel.AdminSendNotification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldazo.mountdev.R;

public class SendNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
    }
}
