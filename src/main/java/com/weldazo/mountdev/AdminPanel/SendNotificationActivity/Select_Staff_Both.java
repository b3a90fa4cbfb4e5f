package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

/** Chosen staff, SMS and push. */
public class Select_Staff_Both extends Selection_staff {

    @Override
    void send_staff() {
        staff_sms();
        staff_push();
    }
}
