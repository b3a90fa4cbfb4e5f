/*
 * Shows the registered mobile number from default shared preferences in a locked field and, on a
 * tap, asks the server to send a PIN for the saved registration id. The click handler checks that
 * the field is not empty and calls login_studentApi. That method shows a progress dialog and
 * enqueues the Retrofit call. If the reply's success value is 1, the callback copies nine saved
 * profile keys into the intent extras, opens ConfirmOtp and closes this screen. Otherwise it shows
 * the server message or a generic error, and the dialog is dismissed on each outcome.
 */
package com.weldazo.mountdev.StudentPanel.CheckStudentMobile.php;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;
import com.weldazo.mountdev.Retrofit_Classes.Getter_Login;
import com.weldazo.mountdev.StudentPanel.ConfirmOtp.ConfirmOtp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckMobileActivity extends AppCompatActivity {

    /**
     * Log tag used by the debug lines in the response callback.
     */
    private static final String TAG = "Logg";
    Button vrfy;
    EditText txt_reg_mobile;
    SharedPreferences sp;
    /**
     * A new dialog is created on each tap by login_studentApi, and the callbacks dismiss whichever
     * one the field holds when they run.
     */
    ProgressDialog pdialog;
    private APiInterface aPiInterface;
    SharedPreferences.Editor editor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_mobile);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // Null when no number was saved; setText(null) then leaves the field empty, so the empty
        // check in the click handler stops the request.
        String regMobile = sp.getString("reg_mobile",null);

        txt_reg_mobile = (EditText) findViewById(R.id.txt_reg_mobile);
        txt_reg_mobile.setText(regMobile);
        // Read-only, so the user confirms the saved number instead of typing one.
        txt_reg_mobile.setEnabled(false);
        vrfy = (Button) findViewById(R.id.vrfy);
        vrfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards only the empty case, because the request is keyed by the saved reg_id
                // rather than by the text in this field.
                if (TextUtils.isEmpty(txt_reg_mobile.getText().toString())) {
                    Toast.makeText(CheckMobileActivity.this, "Please enter Mobile", Toast.LENGTH_SHORT).show();

                } else {
                    login_studentApi();
                }

            }
        });

    }
    /**
     * Enqueues the PIN request; Retrofit on Android delivers onResponse or onFailure on the main
     * thread, so the callbacks can touch views and start activities.
     */
    public void login_studentApi(){

        pdialog = new ProgressDialog(this);
        // Cancelable, so the user can close the dialog while the request keeps running.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        String number = txt_reg_mobile.getText().toString();
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        aPiInterface.send_Pin_Student(sp.getString("reg_id",null)).enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    // Only success == 1 moves on; any other value shows the server message. A
                    // missing body or a non-numeric value is reported like a network failure.
                    int success = Integer.parseInt(response.body().getSuccess());
                    String message = response.body().getMessage();
                    Log.d(TAG, "message onResponse: "+message);
                    Log.d(TAG, "success onResponse: "+success);

                    if (success == 1) {
                        Intent intent = new Intent(CheckMobileActivity.this,ConfirmOtp.class);
                        // Each key is read from preferences, or null when absent, so ConfirmOtp
                        // receives the same profile values that it later writes back to
                        // preferences.
                        for (String k : new String[]{"reg_id","reg_mobile","class_id","mc_id","bus_id","class_name","stu_name","inactive","student_id"}) intent.putExtra(k, sp.getString(k, null));
                        startActivity(intent);
                        // finish closes this screen, so pressing back from ConfirmOtp does not
                        // return here.
                        finish();
                        pdialog.dismiss();

                    }
                    else {
                        pdialog.dismiss();
                        Toast.makeText(CheckMobileActivity.this, ""+message, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    pdialog.dismiss();
                    Toast.makeText(CheckMobileActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                pdialog.dismiss();
                // Network and conversion failures get the same generic message as an unreadable
                // reply.
                Toast.makeText(CheckMobileActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
