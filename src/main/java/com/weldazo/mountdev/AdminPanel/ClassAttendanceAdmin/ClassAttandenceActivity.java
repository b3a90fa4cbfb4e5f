/*
 * Lets a class teacher mark attendance for their class and send it to the server. onCreate reads
 * the teacher's class id from the default SharedPreferences. If the id is missing or "0", the
 * submit button is hidden and no students are loaded. Otherwise get_Stu_Name fetches the class
 * list with Volley and appends it to the list it shares with Attendence_Adapter. A tap on the
 * button turns the adapter's flattened attendance list into one string, which Attendence_register
 * posts, while one shared ProgressDialog is shown during requests.
 */
package com.weldazo.mountdev.AdminPanel.ClassAttendanceAdmin;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassAttandenceActivity extends AppCompatActivity {

    /**
     * Each request method shows this dialog, and each of its success, error and exception paths
     * dismisses it.
     */
    private ProgressDialog pDialog;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter; get_Stu_Name appends to it, and the adapter changes each
     * item's status in place.
     */
    List<Attend_Class> stu_name;
    List<String> par_list;
    Button absent;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String class_id,t_class;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_attandence);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        // Because the dialog can be cancelled, back closes it, but no cancel listener is set, so
        // the request keeps running.
        pDialog.setCancelable(true);
        absent = (Button) findViewById(R.id.absent);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        editor =sp.edit();
        String c_id = sp.getString("class_teacherid",null);
        Log.d("class_teacherid", "onCreate: "+c_id);
        // A missing key and the value "0" both mean no class. In either case the submit button is
        // removed and no student list is requested. c_id is only used inside this null check.
        if (sp.getString("class_teacherid", null) != null) {
            if (c_id.equals("0")) {
                absent.setVisibility(View.GONE);
                Toast.makeText(this, "You are not class teacher for any class", Toast.LENGTH_SHORT).show();

            }else
            {
                class_id=sp.getString("class_teacherid",null);
                Log.d("class_id1111", "onCreate: "+class_id);
                // This runs before stu_name and adapter are assigned below. That works because
                // Volley delivers the response on the main thread, so the callback cannot run
                // until onCreate has returned and both fields are set.
                get_Stu_Name(class_id);

            }
        } else
        {
            absent.setVisibility(View.GONE);
            Toast.makeText(this, "You are not class teacher for any class", Toast.LENGTH_SHORT).show();

        }

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        stu_name = new ArrayList<>();
        // Three students per grid row.
        int columns = 3;

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,columns, GridLayoutManager.VERTICAL,false);
        adapter = new Attendence_Adapter(ClassAttandenceActivity.this,stu_name);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                par_list = new ArrayList<>();
                // Reads the statuses from the adapter attached to the RecyclerView, which is the
                // Attendence_Adapter built above.
                par_list = ((Attendence_Adapter)recyclerView.getAdapter()).getAttendenceList();
                // ArrayList.toString joins entries with ", " inside brackets, so one student gives
                // "[:, '7', '3', '2', 'P']", and that whole string is the single value sent.
                final String att_param = par_list.toString();

                Attendence_register(att_param);
            }
        });
    }

    /**
     * Posts the attendance string under the form key "attendence_register" to
     * APIS_CLASS.ATTENDENCE. The reply is read as JSON whose "success" field must parse as an
     * integer. The "message" field is toasted both when it is 1 and otherwise. A missing field or
     * a non-numeric success lands in the catch, which toasts the exception text instead.
     */
    private void Attendence_register(final String att_param) {

        pDialog.show();
        Log.d("att_param", "Attendence_register: "+att_param);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.ATTENDENCE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            Log.d("admin data",response.toString());

                            JSONObject jsonObject = new JSONObject(response);
                            if(Integer.parseInt(jsonObject.getString("success")) == 1)
                            {
                                pDialog.dismiss();
                                Toast.makeText(ClassAttandenceActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }else {
                                pDialog.dismiss();
                                Toast.makeText(ClassAttandenceActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            pDialog.dismiss();
                            Toast.makeText(ClassAttandenceActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ClassAttandenceActivity.this,error.toString(),Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String, String>getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("attendence_register",att_param);
                Log.d("attendence_register",att_param);
                return params;
            }
        };

        // Each attempt waits 10000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = APIS_CLASS.queue(ClassAttandenceActivity.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts a user id and password to the admin login API. When "success" is 1, the reply's
     * "class_id" is stored in the class_id field; otherwise the server message is toasted.
     */
    private String getClass_Teacher_Id(final String teacher_id,final String password){
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.ADMIN_LOGIN_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{


                            JSONObject jsonObject = new JSONObject(response);

                            if(Integer.parseInt(jsonObject.getString("success")) == 1)
                            {
                                pDialog.dismiss();
                                class_id = jsonObject.getString("class_id");
                            }else {
                                pDialog.dismiss();
                                Toast.makeText(ClassAttandenceActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            pDialog.dismiss();
                            Toast.makeText(ClassAttandenceActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ClassAttandenceActivity.this,error.toString(),Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String, String>getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid",teacher_id);
                params.put("password",password);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = APIS_CLASS.queue(ClassAttandenceActivity.this);
        requestQueue.add(stringRequest);
        return class_id;

    }

    /**
     * Requests the students of class_id and appends one Attend_Class per "studentlist" entry. Id
     * and name come from the entry, the login id from the "idteacher" preference, and the class id
     * from the argument. Status is left unset, which the adapter shows as checked and sends as
     * "P". Rows are appended rather than replaced, so a second call adds the students again.
     */
    public void get_Stu_Name(final String class_id)
    {
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.STUDENT_NAME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("studentlist");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject json = (JSONObject) jsonArray.get(i);
                        Attend_Class claasNAme = new Attend_Class();
                        claasNAme.setS_id(json.getString("student_id"));
                        claasNAme.setS_name(json.getString("stu_name"));
                        claasNAme.setLogin_id(sp.getString("idteacher",null));
                        claasNAme.setClass_id(class_id);
                        stu_name.add(claasNAme);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A parse error stops the loop, but students added before it stay in the list
                    // and are still shown by the notify below, which runs on both paths.
                    pDialog.dismiss();
                    Toast.makeText(ClassAttandenceActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the dialog; the list stays empty and no message is
                // shown.
                pDialog.dismiss();
            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("class_id", class_id);
                return parameters;
            }
        };
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back button.
        onBackPressed();
        return true;
    }
}
