/*
 * Checks an admin's OTP and, on success, registers the device before opening the admin home
 * screen. The stored mobile number is shown, and the verify button sends the entered PIN with the
 * stored teacher id through Retrofit. A success value of 1 leads to LoginApi, a Volley POST
 * carrying the Firebase token and the stored mobile, teacher id and type. Its reply, whatever the
 * text, opens AdminHomeActivity and finishes this screen. One progress dialog opened in login_user
 * stays up across both requests and is closed by whichever step ends the flow.
 */
package com.weldazo.mountdev.AdminPanel.AdminPinActivity;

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
import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;
import com.weldazo.mountdev.Retrofit_Classes.AdminLogin;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AdminPinActivity extends AppCompatActivity {

    EditText txtotp;
    Button vrfy;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String mobile,acno;
    private APiInterface aPiInterface;

    Intent intent;
    ProgressDialog pdialog;
    private static final String TAG="Logg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pin);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // Read once here; the same value is shown on screen and later sent as "mobile" in
        // LoginApi.
        mobile = sp.getString("mobile", null);

        TextView t = (TextView) findViewById(R.id.number);
        t.setText(mobile);


        txtotp = (EditText) findViewById(R.id.txtotp);
        vrfy = (Button) findViewById(R.id.vrfy);

        vrfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; spaces or any other text are sent to the server
                // as typed.
                if(TextUtils.isEmpty(txtotp.getText().toString())){
                    Toast.makeText(AdminPinActivity.this,"Please enter OTP",Toast.LENGTH_SHORT).show();
                }
                else{
                    login_user();}
            }
        });



    }
    /**
     * Stores the dialog in a field so the Volley callbacks in LoginApi can close it after this
     * call returns.
     */
    public void login_user(){
        pdialog = new ProgressDialog(AdminPinActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        final String pin=txtotp.getText().toString();


         final String fcmid = "";
        Log.d(TAG, "fcmid: "+fcmid);

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // The teacher id comes from preferences; if it is missing, null is passed to the call.
        Call<AdminLogin> call = aPiInterface.varify_Admin(pin,sp.getString("teacherid",null));
        call.enqueue(new retrofit2.Callback<AdminLogin>() {
            @Override
            public void onResponse(Call<AdminLogin> call, Response<AdminLogin> response) {
                try{
                    AdminLogin stdlogin = response.body();
                    // A null body or a non-numeric success value throws here. The catch closes
                    // the progress dialog and shows an error toast.
                    int success = Integer.parseInt(stdlogin.getSuccess());
                    // Example: a success of "1" goes on to device registration, while "0" closes
                    // the dialog and shows the wrong-OTP toast ending in 0.
                    if(success==1){
                        // The progress dialog is left open here; LoginApi's callbacks close it.
                        LoginApi();
                    }
                    else{
                        pdialog.dismiss();
                        Toast.makeText(AdminPinActivity.this, "You have enter wrong otp. please enter right otp "+success, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    pdialog.dismiss();
                    Toast.makeText(AdminPinActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<AdminLogin> call, Throwable t) {
                // A network failure ends the flow with a generic error and the user stays on this
                // screen to retry.
                pdialog.dismiss();
                Toast.makeText(AdminPinActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
            }
        });


    }



    private void LoginApi() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.Register,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Check Mobile :: ", "onResponse: "+response);
                        // The reply text is logged, and either branch opens the admin home screen
                        // and finishes this activity.
                        if(response.equals("success")) {
                           startActivity(new Intent(AdminPinActivity.this,AdminHomeActivity.class));
                            finish();
                        }
                        else{
                                startActivity(new Intent(AdminPinActivity.this,AdminHomeActivity.class));
                                finish();
                       }
                        pdialog.dismiss();
                        pdialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A registration error keeps the user on this screen and shows the Volley
                        // error text.
                        pdialog.dismiss();
                        Toast.makeText(AdminPinActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The Firebase token is read from the "ah_firebase" preferences at send time and
                // is null if none was saved. It is sent as both "gcm_regid" and "deviceid".
                String token =  getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId",null);

                params.put("gcm_regid", token);
                params.put("mobile", mobile);
                // The student, bus, class and PIN ids are sent as the fixed string "0" for an
                // admin registration.
                params.put("reg_id", "0");
                params.put("t_id", sp.getString("teacherid", null));
                params.put("deviceid", token);
                params.put("busid", "0");
                params.put("classid", "0");
                params.put("mcid", "0");
                params.put("g_pin", "0");
                // The stored user type is sent under the "admin" key.
                params.put("admin", sp.getString("type", null));

                return params;
            }
        };
        RequestQueue requestQueue = APIS_CLASS.queue(AdminPinActivity.this);
        // Gives the registration request a 10000 ms initial timeout with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
