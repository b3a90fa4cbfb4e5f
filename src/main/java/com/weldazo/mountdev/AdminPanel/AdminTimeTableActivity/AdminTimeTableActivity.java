/*
 * Lets an admin pick a class and view that class's weekly timetable. Tapping the menu item opens a
 * filter dialog. The class list is fetched by POST and split into parallel name and id lists,
 * which feed the dialog's spinner, and the chosen id is kept in classid. Pressing OK posts that id
 * to the timetable endpoint and parses the rows into models in timetableList. The adapter reads
 * that same list, so calling notifyDataSetChanged redraws it. The counter field stops a second
 * dialog from opening while one is still pending.
 */
package com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class AdminTimeTableActivity extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor e;
    /**
     * Holds the last parsed array from either endpoint, since get_timetable and showInputDialog
     * both overwrite it.
     */
    JSONArray jaary;
    JSONObject jobj;
    JSONArray timetable;
    ListView grd_view;
    /**
     * The adapter built in onCreate holds this same list object. So it must be changed in place
     * with clear and add, never replaced, or the list view would keep showing the old list.
     */
    private List<AdminTimetableModel> timetableList = new ArrayList<>();
    AdminTimetableAdapter adapter;
    ProgressDialog pdialog;
    Spinner class_spinner;
    /**
     * Set from the spinner selection in the filter dialog and sent by get_timetable as the classid
     * POST parameter. It has no value until a class is selected.
     */
    protected String classid;
    /**
     * class_id_list and class_list are parallel: index i of class_id_list is the id of the class
     * named at index i of class_list. This lets a spinner position map straight to an id.
     */
    public ArrayList<String> class_id_list;
    public ArrayList<String> class_list;
    /**
     * Created in showInputDialog and completed in getdata. getdata adds the buttons and shows the
     * dialog only after the class list has arrived.
     */
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Counts taps on the filter menu item so the filter dialog opens once. It is reset to 0 when
     * the dialog is closed with OK or Cancel, or when the class list fails to load.
     */
    int counter=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_time_table);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        setTitle("Time Table ");
        grd_view = (ListView) findViewById(R.id.listview_timetable);
        // The adapter is wired up once, with an empty list. Rows appear only after a timetable
        // request fills timetableList.
        adapter = new AdminTimetableAdapter(this, timetableList);
        grd_view.setAdapter(adapter);
    }
    /**
     * Posts classid to the timetable endpoint and rebuilds timetableList from the "timetable"
     * array in the reply. Each entry must carry day and p1 to p9 as strings. For example, a reply
     * holding one object with day "Mon" yields one row showing Mon and its nine periods.
     */
    public void get_timetable() {
        pdialog = new ProgressDialog(AdminTimeTableActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.TIME_TABLE_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("DATA", response.toString());
                // Cleared before parsing, so a repeated fetch replaces the rows instead of
                // appending to them. If parsing fails midway, the rows read before the failure
                // stay in the list.
                timetableList.clear();
                try {
                    jaary = new JSONObject(response).getJSONArray("timetable");
                    for (int i = 0; i < jaary.length(); i++) {
                        AdminTimetableModel obj=new AdminTimetableModel();
                        jobj = (JSONObject) jaary.get(i);
                        // getString throws when a key is missing. That jumps to the catch below,
                        // so the loop stops at that entry and a toast shows the message.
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
                    pdialog.dismiss();
                } catch (Exception e) {
                    pdialog.dismiss();
                    Toast.makeText(AdminTimeTableActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs on both success and failure, so the list view always reflects whatever
                // timetableList holds now.
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(AdminTimeTableActivity.this, APIS_CLASS.MESSAGE_ERROR+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("classid",classid);
                return params;
            }
        };
        // The response callbacks above run later, after this method has already returned.
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Builds the filter dialog around the inflated layout but does not show it yet. It requests
     * the class list and leaves showing the dialog to getdata once the list arrives. If the
     * request fails or the reply cannot be parsed, no dialog appears and counter is reset, so the
     * menu item can try again.
     */
    protected void showInputDialog() {
        pdialog = new ProgressDialog(AdminTimeTableActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        LayoutInflater layoutInflater = LayoutInflater.from(AdminTimeTableActivity.this);
        View promptView = layoutInflater.inflate(R.layout.filter_dialog, null);
        alertDialogBuilder = new AlertDialog.Builder(AdminTimeTableActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptView);
        //Spinner in filter dialog
        class_spinner = (Spinner) promptView.findViewById(R.id.facgroup);
        // Fresh lists each time, so reopening the dialog does not duplicate classes from an
        // earlier load.
        class_list = new ArrayList<String>();
        class_id_list = new ArrayList<String>();

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.GET_CLASSES, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        jaary = jobj.getJSONArray("classlist");
                        getdata(jaary);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        counter=0;
                        Toast.makeText(AdminTimeTableActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    counter=0;
                    Toast.makeText(AdminTimeTableActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // No parameters are sent; the class list request is a bare POST.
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
     * Fills the parallel class lists from the reply, then binds the spinner and shows the dialog.
     * An entry whose fields cannot be read is logged and the loop moves on to the next one.
     */
    private void getdata(JSONArray res) {
        pdialog = new ProgressDialog(AdminTimeTableActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        for (int i = 0; i < res.length(); i++) {
            JSONObject jsonobject = null;
            try {
                jsonobject = res.getJSONObject(i);
                class_list.add(jsonobject.getString("classname"));
                class_id_list.add(jsonobject.getString("classid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pdialog.dismiss();
        class_spinner.setAdapter(new ArrayAdapter(AdminTimeTableActivity.this, R.layout.spinner_textview, class_list));
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes class_id_list, which works because both lists were appended in the
                // same order.
                classid = class_id_list.get(pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The OK listener given here is empty; the real OK action is attached to the button after
        // show() below.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        counter=0;
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        // Setting the button's click listener after show() overrides the builder's handler, so
        // this code decides what OK does: start the timetable fetch, close the dialog and reset
        // counter. getButton only returns the button once the dialog is shown, which is why this
        // follows alert.show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_timetable();
                alert.cancel();
                counter=0;
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_admin__time_tble, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_drawer) {
            // Only the first tap (counter == 1) opens the dialog. Later taps do nothing until OK,
            // Cancel or a failed class list resets the counter.
            counter=counter+1;
            if (counter==1){
                showInputDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
