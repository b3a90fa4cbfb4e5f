/*
 * Plain holder for one suggestion row: the suggestion text, a mobile number, a name, the
 * suggestion id, a registration id, a student name and a class name. Every field is a string that
 * the setters store as given and the getters return unchanged, with no checks or conversion.
 */
package com.weldazo.mountdev.AdminPanel.ViewSuggestionActivity;

public class SuggestionModel {
    String suggestion, mobile, name, suggid, regID, stu_name, class_name;

    public String getSuggestion() { return suggestion; }
    public void setSuggestion(String suggestion) { this.suggestion = suggestion; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSuggid() { return suggid; }
    public void setSuggid(String suggid) { this.suggid = suggid; }
    public String getRegID() { return regID; }
    public void setRegID(String regID) { this.regID = regID; }
    public String getStu_name() { return stu_name; }
    public void setStu_name(String stu_name) { this.stu_name = stu_name; }
    public String getClass_name() { return class_name; }
    public void setClass_name(String class_name) { this.class_name = class_name; }
}
