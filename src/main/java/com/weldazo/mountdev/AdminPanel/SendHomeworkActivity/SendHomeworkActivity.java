/*
 * Lets a teacher post a homework assignment to a class. onCreate fires two POST requests that fill
 * the class and subject spinners from parallel name and id lists, and the spinners' selection
 * listeners copy the chosen values into fields. The send button rejects a blank assignment;
 * otherwise send_homework posts the class, the subject, both texts and the teacher's id and name
 * from default shared preferences. Both text boxes are cleared only when the server reports
 * success. One progress dialog is shared by all three requests.
 */
package com.weldazo.mountdev.AdminPanel.SendHomeworkActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The teacher picks a class and a subject, types the assignment and remarks and sends them.
 */
public class SendHomeworkActivity extends AppCompatActivity {

    Spinner class_spinner, subject_spinner;
    EditText assignment, remarks;
    /**
     * Parallel lists: the class at index i in class_list has its id at index i in class_id_list,
     * and the spinner position indexes both; the subject lists below follow the same rule.
     */
    ArrayList<String> class_list = new ArrayList<>(), class_id_list = new ArrayList<>();
    ArrayList<String> subject_list = new ArrayList<>(), subject_id_list = new ArrayList<>();
    /**
     * Each stays null until its spinner reports a selection, and getParams sends whatever value it
     * holds at that moment.
     */
    String classid, subject, subjectid;
    SharedPreferences sp;
    /**
     * Shared by both list loads and the send; whichever response arrives first dismisses it, even
     * while the other load is still pending.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_homework);
        setTitle("Assign Homework");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        // Cancellable, so the user can dismiss the dialog, but the request keeps running and its
        // listener still fires.
        pDialog.setCancelable(true);
        class_spinner = (Spinner) findViewById(R.id.class_spinner);
        subject_spinner = (Spinner) findViewById(R.id.subject_spinner);
        assignment = (EditText) findViewById(R.id.assignment);
        remarks = (EditText) findViewById(R.id.remarks);
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The position indexes the id list, which get_list fills in the same order as the
                // names.
                classid = class_id_list.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Both the subject name and its id are sent, so they are taken from the same
                // position.
                subject = subject_list.get(pos);
                subjectid = subject_id_list.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        findViewById(R.id.send_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means an assignment of only spaces counts as empty; remarks may be left
                // blank.
                if (assignment.getText().toString().trim().length() == 0) {
                    Toast.makeText(SendHomeworkActivity.this, "Please Write Assignment", Toast.LENGTH_SHORT).show();
                } else {
                    // The class and subject are not checked here; they are whatever the spinners
                    // last reported.
                    send_homework();
                }
            }
        });
        // The two loads run at the same time and may finish in either order; each one binds its
        // own spinner.
        get_list(APIS_CLASS.GET_CLASSES, "classlist", "classname", "classid", class_list, class_id_list, class_spinner);
        get_list(APIS_CLASS.GET_SUBJECTS, "subjectlist", "subject", "subject_id", subject_list, subject_id_list, subject_spinner);
    }

    /**
     * Posts to url with no form fields, reads the array under key, and appends each entry's name
     * field to names and its id field to ids in the same order. It then binds names to the
     * spinner. Taking the JSON keys as parameters lets one method load both the class list and the
     * subject list.
     */
    private void get_list(String url, final String key, final String name, final String id, final ArrayList<String> names, final ArrayList<String> ids, final Spinner spinner) {
        pDialog.show();
        APIS_CLASS.queue(this).add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure part way through keeps the entries already added and is
                    // otherwise silent.
                    JSONArray jaary = new JSONObject(response).getJSONArray(key);
                    for (int i = 0; i < jaary.length(); i++) {
                        names.add(jaary.getJSONObject(i).getString(name));
                        ids.add(jaary.getJSONObject(i).getString(id));
                    }
                } catch (Exception e) {
                }
                pDialog.dismiss();
                // The adapter is set even after a parse failure, so an empty or partial list still
                // reaches the spinner.
                spinner.setAdapter(new ArrayAdapter<String>(SendHomeworkActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // The "" prefix turns a null error message into the text "null" instead of
                // throwing.
                Toast.makeText(SendHomeworkActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    public void send_homework() {
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, APIS_CLASS.ASSIGN_HOMEWORK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // success arrives as a string and is parsed as an integer; a missing or
                    // non-numeric value throws and ends in the generic error toast.
                    if (Integer.parseInt(jObj.getString("success")) == 1) {
                        // The boxes are cleared only on success, so after a failed send the text
                        // is still there to retry.
                        assignment.setText("");
                        remarks.setText("");
                    }
                    // The server's message is shown whether or not success was 1.
                    Toast.makeText(SendHomeworkActivity.this, "" + jObj.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(SendHomeworkActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(SendHomeworkActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_id", classid);
                params.put("subject", subject);
                params.put("subject_id", subjectid);
                params.put("assignment", assignment.getText().toString());
                params.put("remarks", remarks.getText().toString());
                // The teacher id and name come from default shared preferences and are null when
                // those keys were never stored.
                params.put("teacherid", sp.getString("teacherid", null));
                params.put("staffname", sp.getString("tname", null));
                return params;
            }
        };
        APIS_CLASS.queue(this).add(request);
    }
}
