package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

/** One student: push; with "both" = 1 the SMS as well. */
public class Selection_Both extends send_notification_sms {

    @Override
    public void send_msg() {
        if (both == 1) {
            super.send_msg();
        } else {
            send_notification();
        }
    }
}
