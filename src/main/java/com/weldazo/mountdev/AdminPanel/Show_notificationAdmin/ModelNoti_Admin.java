/*
 * Plain holder for one admin-side notification row: the message text, its date and a name, each
 * stored and returned as a string exactly as set.
 */
package com.weldazo.mountdev.AdminPanel.Show_notificationAdmin;

public class ModelNoti_Admin {
    String notification, notidate, notiname;

    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }
    public String getNotidate() { return notidate; }
    public void setNotidate(String notidate) { this.notidate = notidate; }
    public String getNotiname() { return notiname; }
    public void setNotiname(String notiname) { this.notiname = notiname; }
}
