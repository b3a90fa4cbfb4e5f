/*
 * Holds one attendance record: date, event type, in-time, out-time and status, each a string
 * stored as set and returned unchanged by its getter.
 */
package com.weldazo.mountdev.StudentPanel.AttandanceActivity;

public class Model_Attendance {
    String date, eventtype, intime, outtime, status;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public void setEventtype(String eventtype) { this.eventtype = eventtype; }
    public String getIntime() { return intime; }
    public void setIntime(String intime) { this.intime = intime; }
    public String getOuttime() { return outtime; }
    public void setOuttime(String outtime) { this.outtime = outtime; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
