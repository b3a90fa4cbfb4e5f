/*
 * Holds one homework entry as seven public strings. They are filled by the seven-argument
 * constructor or by the setters, and read back through the getters; the no-argument constructor
 * leaves all of them null.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

public class homework_property {

    /**
     * The fields are public, so callers can read and write them directly without the accessors.
     */
    public String subject, teacher, audio, img, assignment, hwid, remarks;

    public homework_property() {
    }

    /**
     * Arguments are assigned by position: the second fills teacher, the sixth hwid and the last
     * remarks. Nothing is checked or trimmed, so nulls are stored as given.
     */
    public homework_property(String subject, String Techer, String Audio, String Img, String Assignment, String hwid, String Remarks) {
        this.subject = subject;
        this.teacher = Techer;
        this.audio = Audio;
        this.img = Img;
        this.assignment = Assignment;
        this.hwid = hwid;
        this.remarks = Remarks;

    }

    public void setSubject(String Subject) {
        this.subject = Subject;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setTeacher(String Teacher) {
        this.teacher = Teacher;
    }

    /**
     * Returns the teacher field, which the constructor or setTeacher filled.
     */
    public String getTecaher() {
        return this.teacher;
    }

    public void setAudio(String Audio) {
        this.audio = Audio;
    }

    public String getAudio() {
        return this.audio;
    }

    public void setImg(String Img) {
        this.img = Img;
    }

    public String getImg() {
        return this.img;
    }

    public void setAssignment(String Assignment) {
        this.assignment = Assignment;
    }

    public String getAssignment() {
        return this.assignment;
    }

    public void setHwid(String Hwid) {
        this.hwid = Hwid;
    }

    public String getHwid() {
        return this.hwid;
    }

    public void setRemarks(String Remarks) {
        this.remarks = Remarks;
    }

    public String getRemarks() {
        return this.remarks;
    }


}
