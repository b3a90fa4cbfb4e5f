/*
 * Collects a message and a folio number and posts them to the SMS endpoint. When the launching
 * intent carries both equal to 1, it also posts them to the push endpoint. The click listener
 * validates the two fields, then calls send_msg and, optionally, send_notification. Each builds a
 * Volley form POST whose getParams reads the fields at send time, so both requests carry the same
 * text and folio. The requests share one ProgressDialog, which each response or error handler
 * dismisses before toasting the outcome.
 */
package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class send_notification_sms extends AppCompatActivity {

    EditText folio_no;
    EditText message_box;
    ProgressDialog pDialog;
    ImageButton send_button;
    SharedPreferences sp;
    CheckBox chk;
    /**
     * Read once from the intent extras in onCreate, and only the value 1 adds the push request; a
     * missing key reads as 0 through Bundle.getInt.
     */
    int both;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_notification);
        pDialog = new ProgressDialog(this);
        folio_no = (EditText) findViewById(R.id.folio_no);
        message_box = (EditText) findViewById(R.id.message);
        send_button = (ImageButton) findViewById(R.id.send_msg);
        chk = (CheckBox) findViewById(R.id.chk);
        Bundle extras = getIntent().getExtras();
        both = extras.getInt("both");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected, so a message made only of spaces has a nonzero
                // length and is sent.
                if(message_box.getText().toString().length()==0){
                    Toast.makeText(send_notification_sms.this,"Please Write  Message",Toast.LENGTH_SHORT).show();

                }
                // a folio number has digits only
                else if(!folio_no.getText().toString().trim().matches("\\d+")){
                    Toast.makeText(send_notification_sms.this,"Please Write  Folio Number",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The SMS request is queued first, but both run asynchronously, so their
                    // toasts can arrive in either order and whichever response comes back first
                    // closes the shared dialog.
                    send_msg();
                    if(both==1){
                        send_notification();
                    }
                }
            }
        });

    }

    /**
     * Builds and queues the SMS POST to APIS_CLASS.SEND_SMS, and the outcome surfaces only through
     * the listener toasts; any exception while building or queuing is caught and dropped, leaving
     * the user with no message.
     */
    public void send_msg() {
        try {
            pDialog.setMessage("Sending Sms...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            StringRequest str = new StringRequest(Request.Method.POST, APIS_CLASS.SEND_SMS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("data", response.toString());
                        final JSONObject jsonObject = new JSONObject(response);
                        // The success field arrives as a string and is parsed to an int, and both
                        // branches dismiss the dialog and toast the server's message text. A
                        // non-JSON body or a missing key lands in the catch, which toasts the
                        // exception message instead.
                        if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                            pDialog.dismiss();
                            Toast.makeText(send_notification_sms.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        } else {
                            pDialog.dismiss();
                            Toast.makeText(send_notification_sms.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        pDialog.dismiss();
                        Toast.makeText(send_notification_sms.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(send_notification_sms.this, error.toString(), Toast.LENGTH_LONG).show();
                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        // The message is URL-encoded here, and Volley form-encodes the params
                        // again when building the body, so after form decoding the server sees
                        // percent-encoded text; the push request sends it unencoded. If UTF-8 were
                        // unsupported, the message key would be left out.
                        params.put("message", URLEncoder.encode(message_box.getText().toString(), "UTF-8"));
                        Log.d("encoded", URLEncoder.encode(message_box.getText().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // When the box is checked, only rows whose own_android is 0 or 2 match; when
                    // it is unchecked, any active row for the folio matches. The query travels as
                    // text, and regid below carries the value named by its :regid placeholder.
                    if (chk.isChecked()) {
                        params.put("query", "SELECT mobile_no FROM students_master WHERE (own_android=0 OR own_android= 2) and inactive='0' and reg_id = :regid;");
                    } else {
                        params.put("query", "SELECT  mobile_no FROM students_master     WHERE reg_id=:regid and inactive='0' ;");
                    }
                    // classid, busid, mcid and guest are fixed at 0, so targeting rests on regid.
                    // regid is trimmed exactly as in the click check, so " 123 " passes validation
                    // and is sent as 123.
                    params.put("classid", "0");
                    params.put("regid", folio_no.getText().toString().trim());
                    params.put("busid", "0");
                    params.put("mcid", "0");
                    params.put("guest", "0");
                    params.put("circ_name", sp.getString("tname", null));
                    return params;
                }
            };
            // 10000 ms timeout with 0 retries, so Volley does not resend a timed-out SMS request.
            str.setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = APIS_CLASS.queue(this);
            requestQueue.add(str);


        } catch (Exception e) {
        }

    }

    /**
     * Queues the push request to APIS_CLASS.SEND_FIREBASE with the same folio and message. Unlike
     * send_msg, it sets a title and shows the dialog, which stays up until either request answers.
     */
    public void send_notification() {
        try {
            pDialog.setTitle("Sending Notification...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            StringRequest str = new StringRequest(Request.Method.POST, APIS_CLASS.SEND_FIREBASE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("data", response.toString());
                        final JSONObject jsonObject = new JSONObject(response);
                        if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                            pDialog.dismiss();
                            Toast.makeText(send_notification_sms.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        } else {
                            pDialog.dismiss();
                            Toast.makeText(send_notification_sms.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        pDialog.dismiss();
                        Toast.makeText(send_notification_sms.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(send_notification_sms.this, error.toString(), Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();


                    params.put("message", message_box.getText().toString());
                    // Selects gcm_regid rows for the folio instead of mobile numbers, and t_id is
                    // an extra field fixed at 0.
                    params.put("query", "SELECT  gcm_regid FROM gcm_users  WHERE reg_id=:regid and inactive='0';");
                    params.put("classid", "0");
                    params.put("regid", folio_no.getText().toString().trim());
                    params.put("busid", "0");
                    params.put("mcid", "0");
                    params.put("guest", "0");
                    params.put("circ_name", sp.getString("tname", null));
                    params.put("t_id", "0");
                    return params;
                }
            };

            // Same 10000 ms timeout as the SMS request, but with 1 retry, so Volley resends once
            // after a timeout.
            str.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = APIS_CLASS.queue(this);
            requestQueue.add(str);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the dialog with a wait text, closes it after 5000 ms through a Handler, and at once
     * toasts a success text; it makes no network request.
     */
    public void farzi() {
        pDialog.setMessage("Plese Wait......");
        pDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pDialog.dismiss();
            }
        }, 5000);
        Toast.makeText(send_notification_sms.this, "This Message Has been Sent Successfully ", Toast.LENGTH_SHORT).show();
    }
}
