/*
 * Holds the JSON reply of the admin login and admin PIN calls: Gson fills each field from the key
 * in its @SerializedName, and the getters return the values unchanged.
 */
package com.weldazo.mountdev.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

public class AdminLogin {

    /**
     * Every field is a String, including success, so callers compare text rather than a boolean; a
     * key missing from the reply leaves its field null.
     */
    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;

    @SerializedName("teacherid")
    String teacherid;

    @SerializedName("mobile")
    String mobile;

    @SerializedName("type")
    String type;

    @SerializedName("class_id")
    String class_id;

    @SerializedName("name")
    String name;

    public AdminLogin(String success, String message, String teacherid, String mobile, String type, String class_id, String name) {
        this.success = success;
        this.message = message;
        this.teacherid = teacherid;
        this.mobile = mobile;
        this.type = type;
        this.class_id = class_id;
        this.name = name;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getName() {
        return name;
    }
}
