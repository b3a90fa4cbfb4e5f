/*
 * Holds the JSON reply shared by the student login, lookup, PIN check and PIN-sending calls: Gson
 * maps each key named in @SerializedName to a String field, and the getters return the values
 * unchanged. Which fields are filled depends on the script that answered, so any of them may be
 * null.
 */
package com.weldazo.mountdev.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

public class Getter_Login {

    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;

    @SerializedName("reg_mobile")
    String reg_mobile;

    @SerializedName("class_id")
    String class_id;

    @SerializedName("mc_id")
    String mc_id;

    @SerializedName("bus_id")
    String bus_id;

    @SerializedName("class_name")
    String class_name;

    @SerializedName("stu_name")
    String stu_name;

    /**
     * Kept as text like every other field, so callers must interpret its value themselves.
     */
    @SerializedName("inactive")
    String inactive;

    @SerializedName("student_id")
    String student_id;

    /**
     * Gson does not call this constructor when it parses a reply; it only serves code that builds
     * an instance directly, with the arguments in field order.
     */
    public Getter_Login(String success, String message, String reg_mobile, String class_id, String mc_id, String bus_id, String class_name, String stu_name, String inactive, String student_id) {
        this.success = success;
        this.message = message;
        this.reg_mobile = reg_mobile;
        this.class_id = class_id;
        this.mc_id = mc_id;
        this.bus_id = bus_id;
        this.class_name = class_name;
        this.stu_name = stu_name;
        this.inactive = inactive;
        this.student_id = student_id;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getReg_mobile() {
        return reg_mobile;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getMc_id() {
        return mc_id;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getInactive() {
        return inactive;
    }

    public String getStudent_id() {
        return student_id;
    }


}
