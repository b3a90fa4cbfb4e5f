/*
 * Second step of student sign-in: it takes the OTP the user types and verifies it with the server
 * for the registration id passed in. After that it saves the student's profile, registers the
 * device and opens HomeActivity. onCreate copies the profile extras into fields, and login_user
 * sends the Retrofit verify call. On success, REGISTER_STUDENTAPI enqueues a Volley POST while the
 * same fields are written to default shared preferences. The dialog created in login_user stays up
 * across both requests until a callback ends the flow, and HomeActivity opens once the
 * registration reply arrives, whatever its text.
 */
package com.weldazo.mountdev.StudentPanel.ConfirmOtp;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.HomeActivity;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;
import com.weldazo.mountdev.Retrofit_Classes.Getter_Login;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmOtp extends AppCompatActivity {
    private static final String TAG = "Logg";

    Button vrfy;
    EditText txtotp;
    ProgressDialog pdialog;
    private APiInterface aPiInterface;
    Intent intent;
    /**
     * Filled in onCreate from the extras sent by CheckMobileActivity; both the verify call and the
     * registration params read these fields, so onCreate must run before any tap.
     */
    String mobile,class_id,mc_id,student_id,bus_id,class_name,stu_name,reg_mobile,acno,inactive,reg_id;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_otp);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // An extra is null when its key was missing from preferences in CheckMobileActivity.
        Intent intent = getIntent();

        reg_mobile = intent.getStringExtra("reg_mobile");
        // mobile and reg_mobile hold the same number: mobile is shown and sent in the registration
        // params, and reg_mobile is saved to preferences.
        mobile = intent.getStringExtra("reg_mobile");

        class_id = intent.getStringExtra("class_id");
        mc_id = intent.getStringExtra("mc_id");
        bus_id = intent.getStringExtra("bus_id");
        class_name = intent.getStringExtra("class_name");
        stu_name = intent.getStringExtra("stu_name");
        inactive = intent.getStringExtra("inactive");
        reg_id = intent.getStringExtra("reg_id");
        student_id = intent.getStringExtra("student_id");

        TextView txtnumber = (TextView) findViewById(R.id.number);
        txtnumber.setText(mobile);

        txtotp = (EditText) findViewById(R.id.txtotp);
        vrfy = (Button) findViewById(R.id.vrfy);
        vrfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty OTP is rejected here; checking its value is left to the server.
                if (TextUtils.isEmpty(txtotp.getText().toString())) {
                    Toast.makeText(ConfirmOtp.this, "Please enter OTP", Toast.LENGTH_SHORT).show();

                } else {
                    login_user();
                }

            }
        });

    }
    /**
     * Verifies the OTP. On success it hands off to REGISTER_STUDENTAPI without dismissing the
     * dialog, so the loading state lasts until the registration reply.
     */
    public void login_user(){

        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        String otp = txtotp.getText().toString();
        Log.d(TAG, "fcmid: "+"");
            aPiInterface = APIClient.getApiClient().create(APiInterface.class);
            // The first argument is passed as an empty string; only reg_id and the typed OTP
            // change between calls.
            aPiInterface.varify_user("",reg_id,otp).enqueue(new Callback<Getter_Login>() {
                @Override
                public void onResponse(Call<Getter_Login> call, final Response<Getter_Login> response) {
                    try {
                        int success = Integer.parseInt(response.body().getSuccess());

                        if (success == 1) {

                            // This call only enqueues the request. Volley later calls getParams on
                            // its own thread, which sends the reg_id, bus_id, class_id and mc_id
                            // taken from the extras, the same values that are stored below.
                            REGISTER_STUDENTAPI();

                            // These writes do not feed the registration request, because getParams
                            // reads the activity fields and the separate firebase preferences
                            // file.
                            editor.putString("stu_admin", "0");
                            editor.putString("Savereg_id", reg_id);
                            editor.putString("reg_mobile", reg_mobile);

                            editor.putString("class_id", class_id);
                            // Also stored under a key prefixed with reg_id, which keeps a class id
                            // per registration; for example, reg_id "42" writes the key
                            // "42class_id".
                            editor.putString(reg_id + "class_id", class_id);
                            editor.putString("mc_id", mc_id);
                            editor.putString("bus_id", bus_id);
                            editor.putString("class_name", class_name);
                            editor.putString("stu_name", stu_name);
                            editor.putString("inactive", inactive);

                            editor.putString("reg_id", reg_id);
                            editor.putString("student_id", student_id);
                            // commit writes the edits before returning, so they are in place by
                            // the time the Volley callback opens HomeActivity.
                            editor.commit();
                            editor.apply();

                        }

                        else {
                            pdialog.dismiss();
                            // The server's success value is appended to the text; for example, a
                            // reply of 0 shows the message followed by 0.
                            Toast.makeText(ConfirmOtp.this, "You have enter wrong otp. please enter right otp "+success, Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        // A null body or a non-numeric success value lands here with the generic
                        // error, and the saved session is left untouched.
                        pdialog.dismiss();
                        Toast.makeText(ConfirmOtp.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<Getter_Login> call, Throwable t) {
                    pdialog.dismiss();
                    Toast.makeText(ConfirmOtp.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }
            });


        }


        /**
         * Posts the device and class registration to APIS_CLASS.Register through the queue from
         * APIS_CLASS.
         */
        private void REGISTER_STUDENTAPI() {
            StringRequest registration=new StringRequest(Request.Method.POST, APIS_CLASS.Register, new
                    com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Check Mobile :: ", "onResponse: "+response);

                            // Both branches do the same thing, so any reply string, "success" or
                            // not, opens HomeActivity and closes this screen.
                            if (response.equals("success")) {
                                startActivity(new Intent(ConfirmOtp.this, HomeActivity.class));
                                finish();
                            } else {

                                startActivity(new Intent(ConfirmOtp.this, HomeActivity.class));
                                finish();
                            }

                            pdialog.dismiss();
                        }
                    },

                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pdialog.dismiss();
                            // On a Volley error the user stays on this screen with the error text
                            // shown. The session is already saved, and tapping verify runs the
                            // whole flow again.
                            Toast.makeText(ConfirmOtp.this,""+error,Toast.LENGTH_SHORT).show();

                        }

                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> map=new HashMap<>();
                    // The push registration id comes from the separate ah_firebase preferences
                    // file and is null if nothing was stored under regId; it is sent as both
                    // gcm_regid and deviceid.
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                    String gcm_regid = pref.getString("regId", null);

                    map.put("gcm_regid",gcm_regid);
                    map.put("mobile",mobile);
                    map.put("reg_id",reg_id);
                    // t_id, g_pin and admin are sent as the fixed value "0" in every registration
                    // from this screen.
                    map.put("t_id","0");
                    map.put("deviceid",gcm_regid);
                    map.put("busid",bus_id);
                    map.put("classid",class_id);
                    map.put("mcid",mc_id);										map.put("g_pin","0");
                    map.put("admin","0");

                    return  map;
                }
            };
            RequestQueue requestQueue=APIS_CLASS.queue(this);
            // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
            // multiplier.
            registration.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(registration);
        }
    }
