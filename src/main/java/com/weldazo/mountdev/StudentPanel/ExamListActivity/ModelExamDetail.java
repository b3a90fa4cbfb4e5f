/*
 * Gson model for an exam timetable response. The "exams" array is read into item, with one
 * StockValue per exam. Each one holds the date, day name, subject, syllabus, remarks and start and
 * end times, all kept as raw strings.
 */
package com.weldazo.mountdev.StudentPanel.ExamListActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelExamDetail {

    @SerializedName("exams")
    public ArrayList<StockValue> item=new ArrayList<StockValue>();
    /**
     * With no annotation, Gson matches this field to a JSON key named "values". It starts empty,
     * like item.
     */
    public ArrayList<StockValue> values=new ArrayList<StockValue>();

    /**
     * Dates and times stay as the server's strings; nothing here parses or checks them.
     */
    public class StockValue{
        @SerializedName("examdate")
        String examdate;
        @SerializedName("dayname")
        String dayname;
        @SerializedName("subject")
        String subject;
        @SerializedName("syllabus")
        String syllabus;
        @SerializedName("remarks")
        String remarks;
        @SerializedName("intime")
        String intime;
        @SerializedName("outtime")
        String outtime;

        public String getExamdate() {
            return examdate;
        }

        public String getSubject() {
            return subject;
        }

        public String getSyllabus() {
            return syllabus;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getDayname() {
            return dayname;
        }

        public String getIntime() {
            return intime;
        }

        public String getOuttime() {
            return outtime;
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
