package com.weldazo.mountdev.StudentPanel.TimeTableActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity.AdminTimetableAdapter;
import com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity.AdminTimetableModel;
import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in student's class timetable, shown with the admin timetable's adapter and layouts.
 */
public class TimeTableActivity extends AppCompatActivity {

    SharedPreferences sp;
    private List<AdminTimetableModel> timetableList = new ArrayList<>();
    AdminTimetableAdapter adapter;
    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_time_table);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        setTitle("Time Table ");
        adapter = new AdminTimetableAdapter(this, timetableList);
        ((ListView) findViewById(R.id.listview_timetable)).setAdapter(adapter);
        get_timetable();
    }

    public void get_timetable() {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, APIS_CLASS.TIME_TABLE_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                timetableList.clear();
                try {
                    JSONArray jaary = new JSONObject(response).getJSONArray("timetable");
                    if (jaary.length() == 0) {
                        Toast.makeText(TimeTableActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                    for (int i = 0; i < jaary.length(); i++) {
                        JSONObject jobj = jaary.getJSONObject(i);
                        AdminTimetableModel obj = new AdminTimetableModel();
                        obj.setDay(jobj.getString("day"));
                        obj.setP1(jobj.getString("p1"));
                        obj.setP2(jobj.getString("p2"));
                        obj.setP3(jobj.getString("p3"));
                        obj.setP4(jobj.getString("p4"));
                        obj.setP5(jobj.getString("p5"));
                        obj.setP6(jobj.getString("p6"));
                        obj.setP7(jobj.getString("p7"));
                        obj.setP8(jobj.getString("p8"));
                        obj.setP9(jobj.getString("p9"));
                        timetableList.add(obj);
                    }
                } catch (Exception e) {
                }
                pdialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(TimeTableActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("classid", sp.getString("class_id", null));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
