/*
 * Lets an admin pick a class from a spinner and send a typed message to that class's active
 * students by SMS, optionally followed by a notification request. onCreate queues get_classes. Its
 * response fills two parallel lists through getdata and then fills the spinner, and picking an
 * item copies the matching id into classid. The send button needs a non-empty message; it calls
 * send_msg and, when the launching intent's "both" extra is 1, also send_notification. Both sends
 * read the message box, checkbox, classid and stored preferences as their parameters are built,
 * report the server's reply in a toast, and share one progress dialog.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class send_not_to_class_section_sms extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    /**
     * Spinner labels; class_id_list holds the ids at the same positions, so spinner position i
     * maps to class_id_list.get(i).
     */
    public ArrayList<String> class_list;
    public ArrayList<String> class_id_list;
    Spinner class_spinner;
    /**
     * Stays null until the spinner reports a selection; it is sent as the "classid" parameter of
     * both requests.
     */
    String classid;
    /**
     * One dialog shared by the class fetch and both sends; whichever response handler runs first
     * dismisses it for all of them.
     */
    ProgressDialog pDialog;
    JSONArray jaary ;
    SharedPreferences sp;
    EditText message_box;
    CheckBox chk,chknot;
    ImageButton send_button;
    /**
     * Copied from the intent extra; 1 means the notification request follows the SMS request.
     */
    int both;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_not_to_class_section);
        class_list = new ArrayList<String>();
        class_id_list=new ArrayList<>();
        pDialog = new ProgressDialog(this);
        class_spinner = (Spinner)findViewById(R.id.class_spinner);
        message_box=(EditText)findViewById(R.id.message);
        send_button=(ImageButton)findViewById(R.id.send_msg);
        chk=(CheckBox)findViewById(R.id.chk);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        // Only queues the request; the lists and spinner are filled later, when the response
        // arrives on the main thread, so they are still empty right after this call.
        get_classes();

       // getInt returns 0 when the key is absent, which means SMS only.
       both= getIntent().getExtras().getInt("both");
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The length is checked without trimming, so a message of a single space (length
                // 1) passes and is sent.
                if (message_box.getText().toString().length() == 0) {
                    Toast.makeText(send_not_to_class_section_sms.this, "Please Write  Message", Toast.LENGTH_SHORT).show();
                }

                else{
                    // Both requests are queued back to back and run concurrently; their replies
                    // can arrive in either order.
                    send_msg();
                    // "both" == 1 sends a push notification along with the SMS
                    if(both==1){
                        send_notification();
                    }

                }
            }
        });

        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on the adapter having been built from class_list in the same order as
                // class_id_list.
                classid = class_id_list.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }





    public void send_msg() {
        try {
            // Sets the shared dialog's text and makes it non-cancelable; send_notification
            // overwrites the text when both requests are sent.
            pDialog.setMessage("Sending Sms...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.SEND_SMS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("data", response.toString());
                                JSONObject jObj = new JSONObject(response);
                                // The success flag is read as a string and parsed, so "1" gives 1;
                                // a non-numeric value throws NumberFormatException, which the
                                // catch below turns into a toast.
                                int success = Integer.parseInt(jObj.getString("success"));
                                // Success and failure are reported the same way, by dismissing the
                                // dialog and showing the server's own "message" text.
                                if (success == 1) {
                                    pDialog.dismiss();
                                    String messgage=jObj.getString("message");
                                    Toast.makeText(send_not_to_class_section_sms.this, "" +messgage, Toast.LENGTH_SHORT).show();
                                } else {
                                    pDialog.dismiss();
                                    String messgage=jObj.getString("message");
                                    Toast.makeText(send_not_to_class_section_sms.this, "" +messgage, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // Reached on malformed JSON, a missing "success" or "message" key,
                                // or a non-numeric success flag.
                                pDialog.dismiss();
                                Toast.makeText(send_not_to_class_section_sms.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                            Toast.makeText(send_not_to_class_section_sms.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    try {
                        // URLEncoder turns "Hi all" into "Hi+all"; this encoded form is the value
                        // stored, unlike the notification request, which stores the text as typed.
                        params.put("message", URLEncoder.encode(message_box.getText().toString(), "UTF-8"));

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a standard charset, so this is not expected to run; if it did,
                        // the map would have no "message" key.
                        e.printStackTrace();
                    }


                    // checked: only students without the app (own_android 0 or 2)
                    if(chk.isChecked()){
                        params.put("query", "SELECT mobile_no FROM students_master WHERE (own_android=0 OR own_android= 2) and inactive='0' and class_id=:classid");
                    }

                    else{
                        params.put("query","SELECT  mobile_no FROM students_master  WHERE class_id=:classid and inactive='0';");
                    }

                    // The query text refers to :classid and the chosen id is sent under the
                    // matching key; the other id keys are sent as "0".
                    params.put("classid",classid);
                    params.put("regid","0");
                    params.put("busid","0");
                    params.put("mcid","0");
                    params.put("guest","0");

                    // Sender name from the "tname" preference; null when that preference was never
                    // stored.
                    params.put("circ_name",sp.getString("tname",null));

                    return params;
                }
            };
            // 10 s timeout and 0 retries, so the SMS request is attempted exactly once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue queue = APIS_CLASS.queue(this);
            queue.add(stringRequest);

        } catch (Exception e) {

        }
    }

    public void send_notification() {
        try {
            pDialog.setMessage("Sending Notification...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            // Shows the dialog that send_msg configured but that this method now retitles.
            pDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.SEND_FIREBASE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("data", response.toString());
                                JSONObject jObj = new JSONObject(response);
                                int success = Integer.parseInt(jObj.getString("success"));
                                if (success == 1) {
                                    pDialog.dismiss();
                                    String messgage=jObj.getString("message");
                                    Toast.makeText(send_not_to_class_section_sms.this, "" +messgage, Toast.LENGTH_SHORT).show();
                                } else {
                                    pDialog.dismiss();
                                    String messgage=jObj.getString("message");
                                    Toast.makeText(send_not_to_class_section_sms.this, "" +messgage, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                pDialog.dismiss();
                                Toast.makeText(send_not_to_class_section_sms.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(send_not_to_class_section_sms.this, error.toString(), Toast.LENGTH_LONG).show();
                            pDialog.dismiss();

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // Sent as typed, with no URL encoding, unlike the SMS message.
                    params.put("message",message_box.getText().toString());
                    // Not affected by the checkbox: every active row of the selected class in
                    // gcm_users is selected.
                    params.put("query","SELECT  gcm_regid FROM gcm_users  WHERE class_id=:classid and inactive='0';");
                    params.put("classid",classid);
                    params.put("regid","0");
                    params.put("busid","0");
                    params.put("mcid","0");
                    params.put("guest","0");
                    params.put("circ_name",sp.getString("tname",null));
                    // Sender id from the "idteacher" preference, sent only with the notification
                    // request.
                    params.put("t_id",sp.getString("idteacher",null));


                    return params;
                }
            };
            // One retry with the default backoff multiplier of 1: the first attempt waits 10 s and
            // the retry waits 10000 + 10000 × 1 = 20000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue queue = APIS_CLASS.queue(this);
            queue.add(stringRequest);

        } catch (Exception e) {

        }
    }

    private void get_classes() {
        try {
            pDialog.setMessage("Wait a moment...");
            // Shown while the class list loads; getdata or one of the error paths below dismisses
            // it.
            pDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.GET_CLASSES,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                jaary=jObj.getJSONArray("classlist");
                                // getJSONArray throws instead of returning null when "classlist"
                                // is missing, so that case goes to the JSONException handler; an
                                // empty array takes the else branch.
                                if(jaary!=null && jaary.length()>0) {
                                    getdata(jaary);
                                }
                                else{
                                    // getdata is not called for an empty list, so the dialog has
                                    // to be dismissed here.
                                    pDialog.dismiss();
                                    Toast.makeText(send_not_to_class_section_sms.this,"No Record Found",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(send_not_to_class_section_sms.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                            Toast.makeText(send_not_to_class_section_sms.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The class list is requested with an empty parameter map.
                    return new HashMap<String, String>();
                }
            };

            RequestQueue queue = APIS_CLASS.queue(this);
            queue.add(stringRequest);

        } catch (Exception e) {

        }
    }

    /**
     * Appends each label and id pair in step, then hands the labels to the spinner.
     */
    private void getdata(JSONArray jaary) {
        for (int i = 0; i < jaary.length(); i++) {

            try {
                JSONObject jo = jaary.getJSONObject(i);
                class_list.add(jo.getString("classname"));
                class_id_list.add(jo.getString("classid"));
                // Runs on every iteration; dismissing a dialog that is already closed has no
                // effect.
                pDialog.dismiss();
            }
            catch
                    (JSONException e) {
                // A bad element is logged and skipped while the loop carries on with the next one.
                pDialog.dismiss();
                e.printStackTrace();
            }

        }



        // Setting the adapter makes the spinner select position 0, so classid receives the first
        // id without user action.
        class_spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, class_list));
    }

    // Shows a progress dialog for five seconds and reports success without sending anything
    public void farzi()
    {
        pDialog.setMessage("Plese Wait......");
        pDialog.show();

        Handler handler = new Handler();
        // The Handler is created on the main thread, so the dismissal after 5000 ms runs there
        // too.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pDialog.dismiss();
            }
        }, 5000);
        // Shown at once, while the dialog is still up, not after the 5 s delay.
        Toast.makeText(send_not_to_class_section_sms.this, "This Message Has been Sent Successfully ", Toast.LENGTH_SHORT).show();
    }

    /**
     * The spinner is given its own anonymous listener in onCreate, so these interface methods do
     * not record the selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
