/*
 * Lists the class's homework for one day and lets the student pick another date or open an item.
 * onCreate sets today as the date, wires the adapter to subjectList and calls HomeworkRecord.
 * Choosing a date runs updateLabel, which reformats the date and calls get_date_homework. Both
 * requests post the shared dateformat_for_server and classid, then refill subjectList in place and
 * notify the adapter. Tapping a row opens homework_menu with that item's fields, and the options
 * menu opens Pdf_Homework.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.StudentPanel.Homework_Pdf.Pdf_Homework;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHomeworkActivity extends AppCompatActivity {
    private ListView lstview;
    SharedPreferences sp;
    private homework_adapter adapter;
    /**
     * Owned here and shared by reference with the adapter. It must only be mutated in place, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<homework_property> subjectList= new ArrayList<homework_property>();
    TextView date_box;
    JSONObject jobj;
    JSONArray jaary;
    ProgressDialog pdialog;
    /**
     * Date sent as the "date" parameter, rewritten by onCreate and by updateLabel before each
     * request.
     */
    String dateformat_for_server;
    Calendar mycalendar;
    /**
     * Read once from default preferences under "class_id" and may be null if that key was never
     * stored.
     */
    String classid;
    String subjectid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        try
        {
            classid= sp.getString("class_id",null);
            mycalendar= Calendar.getInstance();
            date_box= (TextView) findViewById(R.id.date_box);
            // Display format uses the device's default locale for day and month names.
            SimpleDateFormat dateformat= new SimpleDateFormat("EEE, dd MMM yyyy");
            String currentDate= dateformat.format(mycalendar.getTime());
            date_box.setText(currentDate);
            // Built by hand without zero padding, with 1 added because Calendar.MONTH is
            // zero-based. Day 5 is sent as "5" here but as "05" after updateLabel reformats with
            // dd/MM/yyyy.
            dateformat_for_server= mycalendar.get(Calendar.DAY_OF_MONTH)+"/"+
                    (mycalendar.get(Calendar.MONTH)+1)+"/"+
                    mycalendar.get(Calendar.YEAR);
            Log.d("abc ::", "onCreate: "+dateformat_for_server);
            Log.d("classid ::", "onCreate: "+classid);
            // Keeps the soft keyboard hidden, since the date box is a TextView that opens a picker
            // rather than taking input.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            lstview= (ListView) findViewById(R.id.list);
            adapter= new homework_adapter(this ,subjectList);
            lstview.setAdapter(adapter);


            // Writes the chosen date into mycalendar first, because updateLabel formats from
            // mycalendar.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    mycalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    mycalendar.set(Calendar.MONTH, monthOfYear);
                    mycalendar.set(Calendar.YEAR, year);
                    updateLabel();
                }

            };

            date_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the date currently held in mycalendar, so it reopens on
                    // the last chosen day.
                    new DatePickerDialog(SHomeworkActivity.this, date, mycalendar
                            .get(Calendar.YEAR), mycalendar.get(Calendar.MONTH),
                            mycalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });


        }catch (Exception e)
        {
        }
        // Called outside the try, so the first load is requested even if view setup threw.
        HomeworkRecord();
    }



    /**
     * Requests the homework for dateformat_for_server from HOMEWORK_API and fills subjectList from
     * the response's "homework" array.
     */
    private void HomeworkRecord() {
        pdialog= new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest request= new StringRequest(Request.Method.POST, APIS_CLASS.HOMEWORK_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("HomeAPI", "onResponse: "+response.toString());
                            JSONObject resp= new JSONObject(response);
                            jaary= resp.getJSONArray("homework");

                            // On an empty array only a toast is shown and subjectList is not
                            // cleared, so any items already listed stay visible.
                            if(jaary.length() == 0)
                            {
                                Toast.makeText(SHomeworkActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                                pdialog.dismiss();
                            }
                            else
                            {
                                subjectList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            pdialog.dismiss();
                            int i=0;
                            while(i< jaary.length())
                            {
                                homework_property item= new homework_property();
                                // Each of the seven keys must be present; a missing one throws
                                // JSONException, and items added before it remain in the list.
                                jobj= (JSONObject) jaary.get(i);
                                item.setSubject(jobj.getString("subject"));
                                item.setImg(jobj.getString("hwimg"));
                                item.setAudio(jobj.getString("hwaudio"));
                                item.setTeacher(jobj.getString("staffname"));
                                item.setAssignment(jobj.getString("assignment"));
                                item.setHwid(jobj.getString("hwid"));
                                item.setRemarks(jobj.getString("remarks"));
                                i++;
                                subjectList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdialog.dismiss();
                            Toast.makeText(SHomeworkActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after the catch too, so a partly parsed list is still displayed.
                        adapter.notifyDataSetChanged();
                        // Set again on every response; each call replaces the previous listener.
                        // Only the assignment, image, audio and subject fields are passed on,
                        // while teacher, hwid and remarks are not.
                        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                homework_property data = subjectList.get(position);
                                Intent intent = new Intent(SHomeworkActivity.this, homework_menu.class);
                                Bundle b = new Bundle();
                                b.putString("hwtext", data.getAssignment());
                                b.putString("hwimage", data.getImg());
                                b.putString("hwaudio", data.getAudio());
                                b.putString("subject", data.getSubject());
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        });

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's error message in a cancelable alert and closes the loading
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(SHomeworkActivity.this);
                builder.setMessage(error.getMessage())
                        .setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error!!!");
                dialog.show();
                pdialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String,String> getParams()
                    throws AuthFailureError {
                Map<String,String> params= new HashMap<String ,String>();
                params.put("date",dateformat_for_server);
                // Both parameters are read when Volley builds the body, so they carry the values
                // current at send time.
                params.put("c_id",classid);
                return params;
            }
        };
        RequestQueue queue= APIS_CLASS.queue(this);
        // Allows one retry. With the default multiplier of 1 the timeout grows from 10000 ms to
        // 20000 ms on the second attempt, so a request can take up to about 30 seconds in total.
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    /**
     * Turns the date picked in mycalendar into both the display text and the padded dd/MM/yyyy
     * server string, then fetches that day.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String myFormatTv = "EEE, dd MMM yyyy";
        SimpleDateFormat sdfTv = new SimpleDateFormat(myFormatTv);
        date_box.setText(sdfTv.format(mycalendar.getTime()));

        dateformat_for_server= sdf.format(mycalendar.getTime()).toString();

        get_date_homework();
    }

    /**
     * Fetches the chosen day from DATE_HOMEWORK_API, using the default retry policy because none
     * is set here.
     */
    public void get_date_homework()
    {
        pdialog= new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        RequestQueue requestQueue = APIS_CLASS.queue(this);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, APIS_CLASS.DATE_HOMEWORK_API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("DATA",response.toString());
                try {
                    // Cleared before parsing, so unlike HomeworkRecord an empty result leaves the
                    // list empty.
                    subjectList.clear();
                    JSONObject resp= new JSONObject(response);
                    jaary= resp.getJSONArray("homework");
                    if(jaary!= null && jaary.length()>0)
                    {
                        for (int i=0; i< jaary.length(); i++)
                        {
                            homework_property property= new homework_property();
                            jobj= jaary.getJSONObject(i);
                            property.setSubject(jobj.getString("subject"));
                            property.setImg(jobj.getString("hwimg"));
                            property.setAudio(jobj.getString("hwaudio"));
                            property.setTeacher(jobj.getString("staffname"));
                            property.setAssignment(jobj.getString("assignment"));
                            property.setHwid(jobj.getString("hwid"));
                            property.setRemarks(jobj.getString("remarks"));

                            subjectList.add(property);
                        }
                    }else {
                        pdialog.dismiss();
                        Toast.makeText(SHomeworkActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(SHomeworkActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Runs on success, empty result or exception alike, so the list and the dialog
                // always end up in a consistent state.
                adapter.notifyDataSetChanged();
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SHomeworkActivity.this,APIS_CLASS.MESSAGE_ERROR+error.getMessage(),Toast.LENGTH_LONG).show();
                pdialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("date",dateformat_for_server);
                params.put("c_id",classid);
                Log.d("mydate",dateformat_for_server);
                Log.d("myc_id",classid);

                //returning parameters
                return params;
            }


        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pdf_homework,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the PDF homework screen and still passes the item on to the superclass.
        if (item.getItemId()== R.id.pdf)
        {
            Intent intent= new Intent(SHomeworkActivity.this, Pdf_Homework.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
