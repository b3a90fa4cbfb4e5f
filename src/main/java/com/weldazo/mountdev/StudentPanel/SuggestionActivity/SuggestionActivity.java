/*
 * Lets a student submit a suggestion. onCreate reads ids, mobile, name and class from default
 * shared preferences, prefills the name field and wires the submit button. A click with both
 * fields non-empty posts the suggestion. When the server returns success 1, the activity queues
 * two staff-notification requests, one per platform endpoint, and finishes. All requests share the
 * progress dialog and dismiss it in their callbacks.
 */
package com.weldazo.mountdev.StudentPanel.SuggestionActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuggestionActivity extends AppCompatActivity {
    EditText name, txt_suggestion;
    LinearLayout linear_submit;
    String stu_name, reg_mobile, class_name, regid, student_id;

    SharedPreferences.Editor e;
    SharedPreferences sp;

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        sp = PreferenceManager.getDefaultSharedPreferences(SuggestionActivity.this);
        linear_submit = (LinearLayout) findViewById(R.id.linear_submit);
        name = (EditText) findViewById(R.id.name);
        txt_suggestion = (EditText) findViewById(R.id.txt_suggestion);
        // A missing reg_id, student_id or reg_mobile is sent empty; stu_name and class_name may be
        // null. The name field is prefilled from stu_name but stays editable.
        regid = sp.getString("reg_id", "");
        student_id = sp.getString("student_id", "");
        Log.d("student_id :: ", "onCreate: " + student_id);
        stu_name = sp.getString("stu_name", null);
        reg_mobile = sp.getString("reg_mobile", "");
        class_name = sp.getString("class_name", null);
        name.setText(stu_name);

        pDialog = new ProgressDialog(SuggestionActivity.this);
        pDialog.setMessage("Getting your suggestion...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the dialog stays up until a callback dismisses it. Every response,
        // error and exception path of SaveSuggestionApi dismisses it.
        pDialog.setCancelable(false);

        linear_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lengths are checked, so input made of spaces alone counts as filled.
                if (name.getText().length() > 0 && txt_suggestion.getText().length() > 0) {
                    SaveSuggestionApi();
                } else {
                    Toast.makeText(SuggestionActivity.this, "Please Fill the details!!", Toast.LENGTH_SHORT).show();
                }
            }

            // Declared inside the click listener, so it runs only from a click, and each such
            // click queues a new request.
            private void SaveSuggestionApi() {
                pDialog.show();
                StringRequest request = new StringRequest(Request.Method.POST, APIS_CLASS.SUGGESTION_API, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // "success" arrives as a string. A non-numeric value throws, and the
                            // catch dismisses the dialog and shows the error.
                            if (Integer.parseInt(object.getString("success")) == 1) {
                                pDialog.dismiss();
                                Toast.makeText(SuggestionActivity.this, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                // Notify staff on both platforms, then close
                                send_msg();
                                send_msg_ios();
                                // The activity finishes without waiting for the two staff
                                // requests; their replies arrive later through their own
                                // callbacks.
                                SuggestionActivity.this.finish();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(SuggestionActivity.this, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            Toast.makeText(SuggestionActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(SuggestionActivity.this.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("suggestion", txt_suggestion.getText().toString());
                        params.put("reg_id", regid);
                        params.put("stu_id", student_id);
                        // The possibly edited name field is sent as both name and stu_name, so an
                        // edit replaces the stored stu_name in the request.
                        params.put("name", name.getText().toString());
                        // The email parameter is always sent empty.
                        params.put("email", "");
                        params.put("mobile", reg_mobile);
                        params.put("stu_name", name.getText().toString());
                        // If the class_name preference was missing, string concatenation sends
                        // "Class :  null".
                        params.put("class_name", "Class :  " + class_name);


                        Log.d("suggestion", txt_suggestion.getText().toString());
                        Log.d("reg_id", regid);
                        Log.d("stu_id", student_id);
                        Log.d("name", name.getText().toString());
                        Log.d("email", "");
                        Log.d("mobile", reg_mobile);
                        Log.d("stu_name", name.getText().toString());
                        Log.d("class_name", "Class :  " + class_name);

                        return params;
                    }
                };
                RequestQueue que = APIS_CLASS.queue(SuggestionActivity.this);
                que.add(request);
            }
        });
    }

    /**
     * Posts the suggestion text with flag "3" to the staff endpoint and toasts the reply's
     * message. On a parse failure it only dismisses the dialog.
     */
    public void send_msg() {
        // Exceptions while building or queuing the request are swallowed, so send_msg_ios and
        // finish() still run after a failure here.
        try {
            StringRequest req = new StringRequest(Request.Method.POST, APIS_CLASS.SUGGESTION_TO_STAFF, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int success = Integer.parseInt(object.getString("success"));
                        Log.d("success", "onResponse: " + success);
                        if (success == 1) {
                            Log.d("message", "onResponse: " + object.getString("message"));
                            pDialog.dismiss();
                            Toast.makeText(SuggestionActivity.this, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(SuggestionActivity.this, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SuggestionActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    // The text is read when Volley builds the body, so it is whatever the field
                    // holds at send time.
                    param.put("message", "New suggestion : " + txt_suggestion.getText().toString());
                    param.put("flag", "3");
                    return param;
                }

            };
            // The first attempt times out after 10000 ms. With Volley's defaults of one retry and
            // multiplier 1, the retry waits 20000 ms.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue que = APIS_CLASS.queue(this);
            que.add(req);

        } catch (Exception e) {

        }
    }

    /**
     * Sends the same message to the iOS staff endpoint without a flag. On success or parse failure
     * it only logs the reply and dismisses the dialog, with no toast; only a network error shows a
     * toast.
     */
    public void send_msg_ios() {
        try {
            StringRequest req = new StringRequest(Request.Method.POST, APIS_CLASS.SUGGESTION_TO_STAFF_IOS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("data", response.toString());
                        JSONObject object = new JSONObject(response);
                        int success = Integer.parseInt(object.getString("success"));
                        if (success == 1) {
                            pDialog.dismiss();

                        } else {
                            pDialog.dismiss();

                        }
                    } catch (Exception e) {
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SuggestionActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    // Same text as send_msg, read at send time from the suggestion field.
                    param.put("message", "New suggestion : " + txt_suggestion.getText().toString());
                    return param;
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue que = APIS_CLASS.queue(this);
            que.add(req);

        } catch (Exception e) {

        }
    }

}
