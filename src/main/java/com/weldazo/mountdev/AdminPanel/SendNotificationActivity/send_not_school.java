/*
 * Base screen for writing one message and sending it to a group, as a push notification or as an
 * SMS. Each send POSTs a recipient SQL query plus positional audience fields to a server endpoint.
 * onCreate inflates whatever layout() returns, reads the both flag and the sender id, and connects
 * the send button to send(), which subclasses override. push and sms build the fields with params
 * and pass them to post, which shows a blocking progress dialog and toasts the server's message.
 * fetch uses post with its own listener to fill the shared names and ids lists, then calls the
 * loaded hook.
 */
package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The whole school, push. Also the base of the bus, staff, guest and whole-school SMS screens. */
public class send_not_school extends AppCompatActivity {

    EditText message_box;
    ProgressDialog pDialog;
    SharedPreferences sp;
    /**
     * Comes from the intent, default 0; subclasses check for 1 to send the second channel as well.
     */
    int both;
    /**
     * Sent as the sender id with push messages; the staff screens overwrite it before each params
     * call.
     */
    String t_id;
    /**
     * Parallel lists filled by fetch in the same order, so one index gives a name and its id.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> ids = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        pDialog = new ProgressDialog(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        message_box = (EditText) findViewById(R.id.message);
        both = getIntent().getIntExtra("both", 0);
        // The teacherid extra takes precedence; without it the id stored under idteacher in
        // preferences is used, or null when neither exists.
        t_id = getIntent().hasExtra("teacherid") ? getIntent().getStringExtra("teacherid") : sp.getString("idteacher", null);
        findViewById(R.id.send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No trimming here, so a message of only spaces is accepted and sent.
                if (message_box.getText().toString().length() == 0) {
                    Toast.makeText(send_not_school.this, "Please Write  Message", Toast.LENGTH_SHORT).show();
                } else {
                    send();
                }
            }
        });
    }

    /**
     * Subclasses return their own layout; each must still contain the message box and the send
     * button looked up in onCreate.
     */
    int layout() {
        return R.layout.msg_all;
    }

    void send() {
        push("SELECT gcm_regid FROM gcm_users WHERE reg_id<>'0' and inactive='0';");
    }

    /**
     * Any audience values are passed to params unchanged.
     */
    void push(String query, String... audience) {
        post(APIS_CLASS.SEND_FIREBASE, "Sending Notification...", params(false, query, audience), null);
    }

    void sms(String query, String... audience) {
        post(APIS_CLASS.SEND_SMS, "Sending Sms...", params(true, query, audience), null);
    }

    /** audience: classid, regid, busid, mcid, guest; those left out are "0". */
    Map<String, String> params(boolean sms, String query, String... audience) {
        // Builds the POST fields: the message, the recipient query, all five audience keys, the
        // sender name and, for push only, t_id.
        Map<String, String> params = new HashMap<String, String>();
        try {
            String message = message_box.getText().toString();
            // SMS text is URL-encoded as UTF-8, so "Hi there" is sent as "Hi+there"; push text is
            // sent as typed.
            params.put("message", sms ? URLEncoder.encode(message, "UTF-8") : message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("query", query);
        // Audience values are positional: push(query, "0", "0", busid) gives classid "0", regid
        // "0" and busid, and the missing mcid and guest default to "0".
        String[] keys = {"classid", "regid", "busid", "mcid", "guest"};
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], i < audience.length ? audience[i] : "0");
        }
        params.put("circ_name", sp.getString("tname", null));
        // t_id is added only for push; SMS callers that need it, such as staff_sms, add it
        // themselves.
        if (!sms) {
            params.put("t_id", t_id);
        }
        return params;
    }

    /** Posts params; without a listener the reply's message is shown. */
    void post(String url, String wait, final Map<String, String> params, Response.Listener<String> listener) {
        pDialog.setMessage(wait);
        // Not cancellable, so the dialog stays until a reply or an error dismisses it; with
        // several posts in flight, the first to finish dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        // A caller that supplies its own listener must dismiss the dialog itself, as fetch does.
        StringRequest str = new StringRequest(Request.Method.POST, url, listener != null ? listener : new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("data", response);
                pDialog.dismiss();
                try {
                    Toast.makeText(send_not_school.this, "" + new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(send_not_school.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(send_not_school.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // A 10-second timeout with zero retries means a slow reply is not resent, so recipients
        // never get the same message twice from a Volley retry.
        str.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        APIS_CLASS.queue(this).add(str);
    }

    /** Loads the list under key into names and ids, then calls loaded(). */
    void fetch(String url, final String key, final String name, final String id) {
        // The list endpoints are posted with no form fields.
        post(url, "Wait a moment...", new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONArray list = new JSONObject(response).getJSONArray(key);
                    for (int i = 0; i < list.length(); i++) {
                        names.add(list.getJSONObject(i).getString(name));
                        ids.add(list.getJSONObject(i).getString(id));
                    }
                } catch (Exception e) {
                    // After a parse failure the lists keep any entries already added, and loaded
                    // still runs so the subclass binds whatever arrived.
                    Toast.makeText(send_not_school.this, "No Record Found", Toast.LENGTH_SHORT).show();
                }
                loaded();
            }
        });
    }

    /**
     * Hook that runs after every fetch reply; empty here because the whole-school screen loads no
     * list.
     */
    void loaded() {
    }
}
