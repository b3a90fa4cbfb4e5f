package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

/** The guests (app users registered as guests), push. */
public class send_not_to_guest extends send_not_school {

    @Override
    void send() {
        push("SELECT gcm_regid FROM gcm_users WHERE guest='1' and inactive='0';", "0", "0", "0", "0", "1");
    }
}
