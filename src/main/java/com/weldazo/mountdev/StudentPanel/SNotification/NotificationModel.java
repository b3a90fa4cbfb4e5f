/*
 * Plain holder for one notification shown to a student: title, image reference, description, date
 * and sender name, each kept as a string exactly as set.
 */
package com.weldazo.mountdev.StudentPanel.SNotification;

public class NotificationModel {
    String title, IMG, desc, date, sendername;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIMG() { return IMG; }
    public void setIMG(String IMG) { this.IMG = IMG; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getSendername() { return sendername; }
    public void setSendername(String sendername) { this.sendername = sendername; }
}
