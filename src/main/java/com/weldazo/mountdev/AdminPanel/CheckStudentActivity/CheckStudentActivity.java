/*
 * Lets an admin choose a student, either from two chained spinners or by typing a registration id,
 * and then opens the home screen as that student. Classes load on start. Picking a class clears
 * the student lists and fetches that class's students, and picking a student records that
 * student's id and name. The button writes reg_id, stu_name and stu_admin set to "1" into default
 * shared preferences before starting HomeActivity. Both loads share one progress dialog and the
 * jaary field.
 */
package com.weldazo.mountdev.AdminPanel.CheckStudentActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.HomeActivity;
import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckStudentActivity extends AppCompatActivity {
    JSONArray jaary;
    Spinner class_spinner;
    SharedPreferences sp;
    /**
     * Editor opened once in onCreate and reused for every button press. apply() writes the values
     * in the background.
     */
    SharedPreferences.Editor e;
    ProgressDialog pDialog;
    Button btn_stu;
    TextInputLayout reg_idWrapper;
    public ArrayList<String> student_id_list;
    String stu_id;
    /**
     * mc_id_list and class_list are parallel, as are student_id_list and student_list. The same
     * index gives a name and its id, which is how a spinner position is turned into an id.
     */
    public ArrayList<String> mc_id_list;
    public ArrayList<String> class_list;
    public ArrayList<String> student_list;
    /**
     * mc_id is the class id sent when fetching students; reg_id holds a typed registration id.
     */
    String mc_id,reg_id;
    String stu_name;
    Spinner student_spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_studnet);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        e=sp.edit();
        // One dialog serves both loads, so a student fetch shows it again after the class load has
        // dismissed it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait a moment...");
        class_spinner=(Spinner)findViewById(R.id.class_spinner);
        student_spinner=(Spinner)findViewById(R.id.student_spinner);
        reg_idWrapper = (TextInputLayout) findViewById(R.id.reg_idWrapper);
        btn_stu=(Button)findViewById(R.id.stu_btn);
        class_list=new ArrayList<String>();
        mc_id_list=new ArrayList<String>();
        // The request is asynchronous, so its reply is handled after onCreate returns, by which
        // time the student lists below exist too.
        get_classes();
        student_list=new ArrayList<String>();
        student_id_list=new ArrayList<String>();
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                mc_id=mc_id_list.get(pos);
                // Clearing first keeps students from a previously chosen class out of the new
                // list.
                student_id_list.clear();
                student_list.clear();
                // Each class selection starts a new student fetch for that class.
                get_studednt();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_stu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed id wins over the spinner choice. For example, typing 1024 stores reg_id
                // 1024 even if another student is selected. stu_name still comes from the student
                // spinner, so it may name a different student.
                if(!reg_idWrapper.getEditText().getText().toString().equals("")) {
                    reg_id = reg_idWrapper.getEditText().getText().toString();
                    e.putString("reg_id",reg_id);
                    e.putString("stu_admin","1");
                    e.putString("stu_name",stu_name);
                    e.apply();
                    Intent i=new Intent(CheckStudentActivity.this,HomeActivity.class);
                    startActivity(i);
                }
                 else
                {
                     // With no typed id, a student must have been loaded. An empty student list
                     // means there is nothing to pick, so nothing is saved.
                     if(student_id_list.size() == 0){
                         Toast.makeText(CheckStudentActivity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                     }
                     else {
                         e.putString("reg_id",stu_id);
                         e.putString("stu_admin","1");
                         e.putString("stu_name",stu_name);
                         e.apply();
                         Intent i=new Intent(CheckStudentActivity.this,HomeActivity.class);
                         startActivity(i);
                     }
                }
            }
        });

        student_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes both student lists, which stay aligned because getstudentdata
                // appends to them together.
                stu_id=student_id_list.get(pos);
                stu_name=student_list.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }private void get_classes() {
        // Posts with no parameters to the class endpoint and hands the "classlist" array to
        // getdata. An empty array dismisses the progress dialog and shows "No Record Found", but
        // still calls getdata, which then binds an empty spinner.
        try {
            pDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.GET_CLASSES, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("select",response);
                    try {
                        JSONObject jobj = new JSONObject(response);
                        jaary = jobj.getJSONArray("classlist");
                        if (jaary.length()==0){
                            pDialog.dismiss();
                            Toast.makeText(CheckStudentActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                        getdata(jaary);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(CheckStudentActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(CheckStudentActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            RequestQueue requestQueue = APIS_CLASS.queue(this);
            requestQueue.add(stringRequest);
        } catch (Exception c) {
        }

    }
    /**
     * Appends each class name and id in step, then binds the class spinner. The progress dialog is
     * dismissed inside the loop, so it closes as soon as the first entry is handled.
     */
    private void getdata(JSONArray res) {
        for (int i = 0; i < res.length(); i++) {
            JSONObject jsonobject = null;
            try {
                jsonobject = res.getJSONObject(i);
                class_list.add(jsonobject.getString("classname"));
                mc_id_list.add(jsonobject.getString("classid"));
                pDialog.dismiss();
            } catch (JSONException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
        }
        class_spinner.setAdapter(new ArrayAdapter(CheckStudentActivity.this, android.R.layout.simple_spinner_dropdown_item, class_list));

    }
    /**
     * Posts the selected mc_id as class_id and passes the "studentlist" array to getstudentdata.
     * Its error and empty-list handling mirror get_classes.
     */
    private void get_studednt() {
        try {
            pDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.STUDENT_NAME, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("select",response);
                    try {
                        JSONObject jobj = new JSONObject(response);
                        jaary = jobj.getJSONArray("studentlist");
                        if(jaary.length()==0){
                            pDialog.dismiss();
                            Toast.makeText(CheckStudentActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                        getstudentdata(jaary);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(CheckStudentActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(CheckStudentActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("class_id", mc_id);
                    Log.d("st class", mc_id);
                    return params;
                }
            };
            RequestQueue requestQueue = APIS_CLASS.queue(this);
            requestQueue.add(stringRequest);

        } catch (Exception c) {
        }
    }

    /**
     * Appends student names and reg ids in the same order, then replaces the student spinner's
     * adapter so the new class's students become the choices.
     */
    private void getstudentdata(JSONArray res) {
        for (int i = 0; i < res.length(); i++) {
            JSONObject jsonobject = null;
            try {
                jsonobject = res.getJSONObject(i);
                student_list.add(jsonobject.getString("stu_name"));
                student_id_list.add(jsonobject.getString("reg_id"));
                pDialog.dismiss();

            } catch (JSONException e) {
                pDialog.dismiss();
                e.printStackTrace();

            }
        }
        student_spinner.setAdapter(new ArrayAdapter(CheckStudentActivity.this, android.R.layout.simple_spinner_dropdown_item, student_list));
    }
}
