/*
 * Declares the Retrofit endpoints the app calls: each method posts form-encoded fields to a PHP
 * script, resolved against the client's base URL, and returns a Call whose JSON body Gson maps
 * onto the named model class. A Call sends nothing until a caller runs execute or enqueue, as
 * SFeesActivity does with get_sffes. The login, PIN and student-lookup methods share two reply
 * types, AdminLogin and Getter_Login, so each caller reads whichever fields its script fills.
 */
package com.weldazo.mountdev.Retrofit_Classes;

import com.weldazo.mountdev.AdminPanel.LedgerActivity.GetLedger;
import com.weldazo.mountdev.AdminPanel.OutstadingActivity.GetOutStanding;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ModelExamDetail;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ModelExamlist;
import com.weldazo.mountdev.StudentPanel.Homework_Pdf.Get_Pdf;
import com.weldazo.mountdev.StudentPanel.ModelSFees;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APiInterface {

    @FormUrlEncoded
    @POST ("Exam_list.php")
    Call<ModelExamlist> getExamlist(@Field("mcid") String mcid, @Field("sessionid") String sessionid);

    @FormUrlEncoded
    @POST ("get_sfees.php")
    Call<ModelSFees> get_sffes(@Field("student_id") String student_id, @Field("sessionid")String sessionid);


    @FormUrlEncoded
    @POST ("getPdfs.php")
    Call<Get_Pdf> getPdf(@Field("username") String username);

    @FormUrlEncoded
    @POST("getLedger.php")
    Call<GetLedger> getLedger(@Field("pdate") String pdate);


    @FormUrlEncoded
    @POST ("Exam_details.php")
    Call<ModelExamDetail> getExamDetails(@Field("mcid") String mcid,@Field("sessionid") String sessionid,@Field("examid")String examid);

    @FormUrlEncoded
    @POST ("get_fout.php")
    Call<GetOutStanding> getOutStandings(@Field("class_id") String class_id);

    @FormUrlEncoded
    @POST ("login_admin.php")
    Call<AdminLogin> login_Admin(@Field("userid") String userid,@Field("password") String password);

    /**
     * Returns the same reply type as login_Admin, so the PIN check result is read through
     * AdminLogin's fields.
     */
    @FormUrlEncoded
    @POST ("admin_pin_confirm.php")
    Call<AdminLogin> varify_Admin(@Field("pin") String pin,@Field("tid") String tid);

    @FormUrlEncoded
    @POST ("check_student_id.php")
    Call<Getter_Login> login_user(@Field("fcmid") String fcmid,@Field("sid") String sid);

    @FormUrlEncoded
    @POST ("get_student.php")
    Call<Getter_Login> loginStudent(@Field("reg_id") String reg_id);

    @FormUrlEncoded
    @POST ("checkpin.php")
    Call<Getter_Login> varify_user(@Field("fcmid") String fcmid,@Field("id") String id,@Field("pin") String pin);

    @FormUrlEncoded
    @POST ("send_pin_to_student.php")
    Call<Getter_Login> send_Pin_Student(@Field("sid") String sid);


}
