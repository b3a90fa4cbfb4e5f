/*
 * Gson model for the list of exams. The "headers" array is read into item, and each StockValue
 * holds the session id, exam id, exam name and period as strings.
 */
package com.weldazo.mountdev.StudentPanel.ExamListActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelExamlist {

    @SerializedName("headers")
    public ArrayList<StockValue> item=new ArrayList<StockValue>();
    /**
     * With no annotation, Gson fills this from a JSON key named "values". getValues returns this
     * same list object.
     */
    public ArrayList<StockValue> values=new ArrayList<StockValue>();

    public class StockValue{
        @SerializedName("sessionid")
        String sessionid;
        @SerializedName("examid")
        String examid;
        @SerializedName("examname")
        String examname;
        @SerializedName("period")
        String period;

        public String getPeriod() {
            return period;
        }

        public String getExamname() {
            return examname;
        }

        public String getExamid() {
            return examid;
        }

        public String getSessionid() {
            return sessionid;
        }
    }

    public ArrayList<StockValue> getItem() {
        return item;
    }

    public void setItem(ArrayList<StockValue> item) {
        this.item = item;
    }

    public ArrayList<StockValue> getValues() {
        return values;
    }
}
