package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

/** The whole school by SMS; with "both" = 1 the push as well. */
public class send_not_school_sms extends send_not_school {

    @Override
    void send() {
        sms("SELECT mobile_no FROM students_master WHERE inactive='0';");
        if (both == 1) {
            super.send();
        }
    }
}
