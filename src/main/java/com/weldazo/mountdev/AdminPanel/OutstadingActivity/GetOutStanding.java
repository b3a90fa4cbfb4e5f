/*
 * Gson target for a JSON object whose "outstanding" array becomes items. Each entry carries one
 * student's name, class, section, caution balance and registration id as read-only strings.
 */
package com.weldazo.mountdev.AdminPanel.OutstadingActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetOutStanding {
    /**
     * The list starts empty, so a caller iterating items needs no null check when the array is
     * absent and the initialiser has run.
     */
    @SerializedName("outstanding")
    ArrayList<Data_Values> items = new ArrayList<Data_Values>();

    public class Data_Values {
        @SerializedName("stu_name")
        String stu_name;
        @SerializedName("class_name")
        String class_name;
        @SerializedName("section")
        String section;
        /**
         * The balance is a string, not a number; callers that total or compare balances must parse
         * it and handle blanks themselves.
         */
        @SerializedName("cautionbal")
        String cautionbal;
        /**
         * The registration id appears to be the only field here that identifies one student, since
         * names and classes can repeat.
         */
        @SerializedName("reg_id")
        String reg_id;

        public String getStu_name() {
            return stu_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getSection() {
            return section;
        }

        public String getCautionbal() {
            return cautionbal;
        }

        public String getReg_id() {
            return reg_id;
        }
    }
}
