/*
 * Shows the homework set for one class on one date. onCreate loads the class list into a spinner.
 * Each class selection, and each date picked in the dialog, calls get_homework, which posts the
 * chosen class id and the shared calendar's date and refills the list in place. Tapping a row
 * opens homework_menu with that row's text, image, audio and subject. One progress dialog is
 * shared by the class load and every homework load.
 */
package com.weldazo.mountdev.AdminPanel.ShowHomeworkActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.homework_adapter;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.homework_menu;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.homework_property;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Homework of the class picked in the spinner on the date picked in the date box (today at first).
 */
public class ShowHomeworkActivity extends AppCompatActivity {

    Spinner class_spinner;
    ListView lstview;
    TextView date_box;
    homework_adapter adapter;
    /**
     * The adapter keeps this same list object, so get_homework clears and refills it rather than
     * replacing it, and then notifies the adapter.
     */
    List<homework_property> subjectList = new ArrayList<homework_property>();
    ArrayList<String> class_list = new ArrayList<>(), class_id_list = new ArrayList<>();
    /**
     * Starts at the current date; the picker writes into it, and get_homework reads it when the
     * request is built.
     */
    Calendar mycalendar = Calendar.getInstance();
    /**
     * Null until the class spinner reports its first selection.
     */
    String classid;
    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_homework);
        setTitle("Homework");
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(true);
        class_spinner = (Spinner) findViewById(R.id.class_spinner);
        date_box = (TextView) findViewById(R.id.date_box);
        // The display format uses the default locale, while the request date below is formatted
        // with Locale.US.
        date_box.setText(new SimpleDateFormat("EEE, dd MMM yyyy").format(mycalendar.getTime()));
        lstview = (ListView) findViewById(R.id.list);
        adapter = new homework_adapter(this, subjectList);
        lstview.setAdapter(adapter);
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes subjectList directly, since the adapter shows that
                // list.
                homework_property data = subjectList.get(position);
                Intent intent = new Intent(ShowHomeworkActivity.this, homework_menu.class);
                Bundle b = new Bundle();
                b.putString("hwtext", data.getAssignment());
                b.putString("hwimage", data.getImg());
                b.putString("hwaudio", data.getAudio());
                b.putString("subject", data.getSubject());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the year, month and day change; the time of day stays as it was, but only
                // the date is ever formatted.
                mycalendar.set(year, monthOfYear, dayOfMonth);
                date_box.setText(new SimpleDateFormat("EEE, dd MMM yyyy").format(mycalendar.getTime()));
                get_homework();
            }
        };
        date_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ShowHomeworkActivity.this, date, mycalendar.get(Calendar.YEAR),
                        mycalendar.get(Calendar.MONTH), mycalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Each selection, including the one a spinner reports after its adapter is set, reloads
        // the homework for that class and the current date.
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                classid = class_id_list.get(pos);
                get_homework();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Only the classes are requested here; homework loading waits for a class selection.
        get_classes();
    }

    private void get_classes() {
        pdialog.show();
        APIS_CLASS.queue(this).add(new StringRequest(Request.Method.POST, APIS_CLASS.GET_CLASSES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure keeps any classes already added and is otherwise silent.
                    JSONArray jaary = new JSONObject(response).getJSONArray("classlist");
                    for (int i = 0; i < jaary.length(); i++) {
                        class_list.add(jaary.getJSONObject(i).getString("classname"));
                        class_id_list.add(jaary.getJSONObject(i).getString("classid"));
                    }
                } catch (Exception e) {
                }
                pdialog.dismiss();
                // Binding the adapter even when the list is empty leaves the spinner blank and
                // classid null.
                class_spinner.setAdapter(new ArrayAdapter<String>(ShowHomeworkActivity.this, android.R.layout.simple_spinner_dropdown_item, class_list));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(ShowHomeworkActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    public void get_homework() {
        pdialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, APIS_CLASS.ADMIN_HOMEWORK_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing before parsing means a failed reply shows an empty list rather than the
                // previous class's or date's entries.
                subjectList.clear();
                try {
                    JSONArray jaary = new JSONObject(response).getJSONArray("homework");
                    // The empty-result toast does not return early; the loop simply adds nothing.
                    if (jaary.length() == 0) {
                        Toast.makeText(ShowHomeworkActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                    for (int i = 0; i < jaary.length(); i++) {
                        JSONObject jobj = jaary.getJSONObject(i);
                        // A missing key in any entry throws, ends the loop and keeps only the
                        // entries before it.
                        subjectList.add(new homework_property(jobj.getString("subject"), jobj.getString("staffname"),
                                jobj.getString("hwaudio"), jobj.getString("hwimg"), jobj.getString("assignment"),
                                jobj.getString("hwid"), jobj.getString("remarks")));
                    }
                } catch (Exception e) {
                }
                // Called even after a parse failure, so the cleared list is always redrawn.
                adapter.notifyDataSetChanged();
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(ShowHomeworkActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // dd/MM/yyyy with Locale.US digits, so the 5th of March is sent as 05/03 followed
                // by the year.
                params.put("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(mycalendar.getTime()));
                params.put("c_id", classid);
                return params;
            }
        };
        APIS_CLASS.queue(this).add(request);
    }
}
