/*
 * Gson model for the homework PDF listing. Its "pdfs" array becomes items, a list of Pdf_Values
 * each holding an id, name, URL and StuPdName.
 */
package com.weldazo.mountdev.StudentPanel.Homework_Pdf;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Get_Pdf {
    @SerializedName("pdfs")
    ArrayList<Pdf_Values>items=new ArrayList<Pdf_Values>();

    public class Pdf_Values {
        @SerializedName("id")
        String id;
        /**
         * Pdf_Homework keeps a PDF only when the part of this name before the first "_" equals the
         * student's class id.
         */
        @SerializedName("pdfname")
        String name;
        @SerializedName("pdfurl")
        String url;
        /**
         * Pdf_Adapter shows this with underscores turned into spaces and uses it unchanged as the
         * saved file name.
         */
        @SerializedName("StuPdName")
        String StuPdName;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getStuPdName() {
            return StuPdName;
        }
    }
}
