/*
 * Class-and-section screen restricted to push: both is forced to 0 and send_msg goes straight to
 * send_notification.
 */
package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

import android.os.Bundle;

/** Class+section, push only. */
public class Selct_not_class_Sec extends send_not_to_class_section_sms {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written into the intent before super.onCreate, so any read of both during the parent's
        // setup sees 0.
        getIntent().putExtra("both", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void send_msg() {
        send_notification();
    }
}
