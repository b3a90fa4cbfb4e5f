package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

/** The guests by SMS; with "both" = 1 the push as well. */
public class send_not_to_guest_sms extends send_not_to_guest {

    @Override
    void send() {
        sms("SELECT mobile FROM gcm_users WHERE guest='1' and inactive='0';", "0", "0", "0", "0", "1");
        if (both == 1) {
            super.send();
        }
    }
}
