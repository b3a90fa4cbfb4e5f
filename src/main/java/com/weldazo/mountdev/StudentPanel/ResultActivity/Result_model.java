/*
 * Holds one subject's result line as plain strings, plus the exam-wide figures total_marks,
 * total_grade, total_remarks and rank. get_result builds each instance with the no-arg constructor
 * and setters from one JSON row, and Result_adapter reads the per-subject getters to fill a list
 * row. No value is parsed or checked, so marks stay as text and any field that is never set stays
 * null.
 */
package com.weldazo.mountdev.StudentPanel.ResultActivity;

public class Result_model {

    /**
     * get_result does not fill these exam-wide fields. get_result_2 reads the same keys directly
     * from each JSON row instead.
     */
    String subject,total_marks,total_remarks,total_grade;
    String rank;
    String max_marks_t;
    String obt_marks_t;
    String max_marks_p;
    String obt_marks_p;
    String total;
    String grade;

   public Result_model() {
    }

    /**
     * The argument order differs from the field layout: obt_marks_p comes before obt_marks_t, and
     * the last four are total_marks, total_grade, total_remarks, rank. All parameters are Strings,
     * so swapped arguments still compile.
     */
    public Result_model(String subject, String grade, String max_marks_t,String max_marks_p,
                        String obt_marks_p, String obt_marks_t, String total,String total_marks,String total_grade,String total_remarks,String rank) {
        this.subject = subject;
        this.grade = grade;
        this.total = total;
        this.max_marks_p = max_marks_p;
        this.max_marks_t = max_marks_t;
        this.obt_marks_p = obt_marks_p;
        this.obt_marks_t = obt_marks_t;
        this.total_marks=total_marks;
        this.total_grade=total_grade;
        this.rank=rank;
        this.total_remarks=total_remarks;


    }

    public void setSubject(String subject_) {
        subject = subject_;
    }

    public String getSubject() {
        return subject;
    }

    public void setGrade(String grade_p) {
       grade= grade_p;
    }
    public String getGrade() {
        return grade;
    }

    public void setTotal(String total_) {
       total= total_;
    }
    public String getTotal() {
        return total;
    }

    public void setMax_marks_t(String max_marks_t_) {
        max_marks_t= max_marks_t_;
    }
    public String getMax_marks_t() {
        return max_marks_t;
    }

    public void setMax_marks_p(String max_marks_p_) {max_marks_p= max_marks_p_;}
    public String getMax_marks_p() {
        return max_marks_p;
    }

    public void setObt_marks_t(String obt_marks_t_) {
       obt_marks_t= obt_marks_t_;
    }
    public String getObt_marks_t() {
        return obt_marks_t;
    }

    public void setObt_marks_p(String obt_marks_p_) {
       obt_marks_p= obt_marks_p_;
    }
    public String getObt_marks_p() {
        return obt_marks_p;
    }
    public void setTotal_marks(String total_marks_) {
        total_marks= total_marks_;
    }
    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_grade(String total_grade_) {
        total_grade= total_grade_;
    }
    public String getTotal_grade() {
        return total_grade;
    }

    public void setRank(String rank_) {
        rank= rank_;
    }
    public String getRank() {
        return rank;
    }
    public void setTotal_remarks(String total_remarks_) {
        total_remarks= total_remarks_;
    }
    public String getTotal_remarks() {
        return total_remarks;
    }

}
