/*
 * Staff screen that sends SMS only, by overriding send_staff to call staff_sms.
 */
package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

/** Chosen staff, SMS. */
public class Staff_select_SMS extends Selection_staff {

    @Override
    void send_staff() {
        staff_sms();
    }
}
