/*
 * Mutable holder for one student's attendance entry: student id and name, login id, class id and a
 * status string, all plain text with getters and setters and no checks.
 */
package com.weldazo.mountdev.AdminPanel.ClassAttendanceAdmin;

public class Attend_Class {
    /**
     * Status is kept as free text; no set of allowed values is enforced here.
     */
    String s_id, s_name, login_id, class_id, status;

    public String getS_id() { return s_id; }
    public void setS_id(String s_id) { this.s_id = s_id; }
    public String getS_name() { return s_name; }
    public void setS_name(String s_name) { this.s_name = s_name; }
    public String getLogin_id() { return login_id; }
    public void setLogin_id(String login_id) { this.login_id = login_id; }
    public String getClass_id() { return class_id; }
    public void setClass_id(String class_id) { this.class_id = class_id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
