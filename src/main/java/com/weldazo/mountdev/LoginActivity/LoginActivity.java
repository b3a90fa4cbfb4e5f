/*
 * Launch screen that either forwards a remembered user or logs one in against the server. onCreate
 * reads the "UserLogin" preference before any layout is set, and when it matches it opens the
 * matching home and finishes. Otherwise the two buttons check their fields and call login_student
 * or login_admin. Each of these first calls showDialog, which shows the progress dialog and builds
 * the Retrofit service, so that call must come before the request is made. On success the reply's
 * fields are written through the shared preferences editor and the next screen opens; error
 * statuses, bad bodies and network failures all end in failed.
 */
package com.weldazo.mountdev.LoginActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.AdminPanel.AdminPinActivity.AdminPinActivity;
import com.weldazo.mountdev.HomeActivity;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;
import com.weldazo.mountdev.Retrofit_Classes.AdminLogin;
import com.weldazo.mountdev.Retrofit_Classes.Getter_Login;
import com.weldazo.mountdev.StudentPanel.CheckStudentMobile.php.CheckMobileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Students log in by student id, admins by user id and password; a stored "UserLogin" of
 * "Student" or "Admin" opens that home straight away.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * txt_sid serves the student button; txt_userid and txt_password serve the admin button.
     */
    EditText txt_sid, txt_userid, txt_password;
    SharedPreferences sp;
    /**
     * One editor, taken in onCreate, is shared by both login callbacks, and each callback commits
     * it on success.
     */
    SharedPreferences.Editor editor;
    /**
     * pdialog and aPiInterface are created again by showDialog on every attempt, and failed and
     * the callbacks use whichever was made last.
     */
    ProgressDialog pdialog;
    private APiInterface aPiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // A missing key gives the empty default, which matches neither role, so a first launch
        // falls through to the login form.
        String user = sp.getString("UserLogin", "");
        if (user.equals("Student") || user.equals("Admin")) {
            startActivity(new Intent(this, user.equals("Student") ? HomeActivity.class : AdminHomeActivity.class));
            // finish and return keep this activity off the back stack and skip setContentView, so
            // the findViewById calls below never run on a forwarded launch.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        txt_sid = (EditText) findViewById(R.id.txt_sid);
        txt_userid = (EditText) findViewById(R.id.txt_userid);
        txt_password = (EditText) findViewById(R.id.txt_password);
        findViewById(R.id.btn_student).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sid = txt_sid.getText().toString().trim();
                if (TextUtils.isEmpty(sid)) {
                    Toast.makeText(LoginActivity.this, "Please enter Student Id", Toast.LENGTH_SHORT).show();
                } else {
                    login_student(sid);
                }
            }
        });
        findViewById(R.id.btn_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is trimmed but the password is not, so spaces around a password are
                // sent exactly as typed.
                String uid = txt_userid.getText().toString().trim(), pwd = txt_password.getText().toString();
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(LoginActivity.this, "Please enter User Id and Password", Toast.LENGTH_SHORT).show();
                } else {
                    login_admin(uid, pwd);
                }
            }
        });
    }

    private void showDialog() {
        pdialog = new ProgressDialog(this);
        // A cancelable dialog can be dismissed with back while the request still runs; the
        // callback later calls dismiss on it again.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        // The Retrofit instance comes from APIClient's shared cache, so only the interface proxy
        // is created for each attempt.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
    }

    private void failed() {
        // pdialog is never null here, because every path that reaches this method began with
        // showDialog.
        pdialog.dismiss();
        Toast.makeText(this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
    }

    public void login_student(final String sid) {
        showDialog();
        // fcmid is sent empty, as ConfirmOtp does.
        aPiInterface.login_user("", sid).enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    // A null body, as with an HTTP error status, makes g.getSuccess() throw inside
                    // the try, and a non-numeric success string makes parseInt throw, so both
                    // cases reach failed through the catch.
                    Getter_Login g = response.body();
                    pdialog.dismiss();
                    if (Integer.parseInt(g.getSuccess()) == 1) {
                        // reg_id is the id the user typed, not a field of the reply; the other
                        // values are copied from the server's answer.
                        editor.putString("reg_id", sid);
                        editor.putString("reg_mobile", g.getReg_mobile());
                        editor.putString("class_id", g.getClass_id());
                        editor.putString("mc_id", g.getMc_id());
                        editor.putString("bus_id", g.getBus_id());
                        editor.putString("class_name", g.getClass_name());
                        editor.putString("stu_name", g.getStu_name());
                        editor.putString("inactive", g.getInactive());
                        editor.putString("student_id", g.getStudent_id());
                        // commit writes synchronously, so the values are stored before
                        // CheckMobileActivity starts.
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, CheckMobileActivity.class));
                        finish();
                    } else {
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of throwing.
                        Toast.makeText(LoginActivity.this, "" + g.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                failed();
            }
        });
    }

    public void login_admin(String uid, String pwd) {
        showDialog();
        aPiInterface.login_Admin(uid, pwd).enqueue(new Callback<AdminLogin>() {
            @Override
            public void onResponse(Call<AdminLogin> call, Response<AdminLogin> response) {
                try {
                    AdminLogin a = response.body();
                    pdialog.dismiss();
                    if (Integer.parseInt(a.getSuccess()) == 1) {
                        String c = a.getClass_id();
                        editor.putString("teacherid", a.getTeacherid());
                        // The same teacher id is stored under both teacherid and idteacher.
                        editor.putString("idteacher", a.getTeacherid());
                        editor.putString("mobile", a.getMobile());
                        editor.putString("type", a.getType());
                        editor.putString("tname", a.getName());
                        // TextUtils.isEmpty covers both null and "". For example, a teacher whose
                        // reply has no class id is stored with class_teacherid "0".
                        editor.putString("class_teacherid", TextUtils.isEmpty(c) ? "0" : c);
                        editor.commit();
                        // A successful admin login goes on to AdminPinActivity, not straight to
                        // AdminHomeActivity.
                        startActivity(new Intent(LoginActivity.this, AdminPinActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + a.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<AdminLogin> call, Throwable t) {
                failed();
            }
        });
    }
}
