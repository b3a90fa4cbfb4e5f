/*
 * Shows one student's attendance for a chosen month. The data comes from the attendance endpoint
 * through Volley and is listed in a RecyclerView. onCreate reads the stored registration and class
 * ids, selects the current month and calls ItemAPI, which loads the month's records, puts the
 * present, absent and holiday counts into the three labels and lists every row. The next and
 * previous buttons step the shared month value, clear the rows and call ItemAPI again. Tapping a
 * label sets strstatus and calls ItemAPI_filter, which fetches the same month and lists only rows
 * with that status; both requests read month, strstatus and the ids from fields when the request
 * body is built.
 */
package com.weldazo.mountdev.StudentPanel.AttandanceActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MyDividerItemDecoration;
import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity {
    /**
     * The three count labels also act as filter buttons; their text is rewritten after each parsed
     * response.
     */
    TextView txt_present, txt_absent, txt_holiday, txt_month;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ProgressDialog pdialog;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * regid and classid come from default shared preferences and are null when nothing was stored;
     * strstatus is "" for the unfiltered view, or "P", "A" or "H" to select one status.
     */
    String regid,classid,strstatus;
    ImageButton btn_next,btn_previous;
    Calendar c;
    /**
     * counter holds the selected month as 1 to 12 and month is set to the same value after every
     * change; the three status counters hold tallies from the latest parsed response only.
     */
    int month,counter=0,counter_A=0,counter_P=0,counter_H=0;
    /**
     * myList holds every row after ItemAPI, but after ItemAPI_filter only rows whose status is
     * none of A, P or H; the other three lists hold rows of one status each and are refilled only
     * by ItemAPI_filter.
     */
    ArrayList<Model_Attendance> myList,myList_A,myList_P,myList_H;
    /**
     * Stays null until the first response arrives, which is why every click handler checks it
     * before notifying.
     */
    private AdapterAttendance mAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        setTitle(" Attendance ");

        c = Calendar.getInstance();

        // Both ids are read once here and sent unchanged with every request this screen makes.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        regid = sp.getString("reg_id", null);
        classid = sp.getString("class_id", null);



        btn_previous = (ImageButton) findViewById(R.id.btn_previous);
        btn_next = (ImageButton) findViewById(R.id.btn_next);
        txt_month = (TextView) findViewById(R.id.txt_month);
        txt_present = (TextView) findViewById(R.id.txt_present);
        txt_absent = (TextView) findViewById(R.id.txt_absent);
        txt_holiday = (TextView) findViewById(R.id.txt_holiday);


        //  Month
        counter = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 here, matching both
        // the label chain below and the month parameter sent to the server.
        counter = counter+1;
        Log.d("next_month", "onClick: "+counter);
        // Each branch sets the label and copies counter into month, so the request always sends
        // the month that is displayed.
        if(counter==1)
        {
            txt_month.setText("January");
            month = 1;
        }
        else if(counter==2)
        {
            txt_month.setText("February");
            month = 2;
        }
        else if(counter==3) {
            txt_month.setText("March");
            month = 3;
        }
        else if(counter==4)
        {
            txt_month.setText("April");
            month = 4;
        }

        else if(counter==5)
        {
            txt_month.setText("May");
            month = 5;
        }
        else if(counter==6)
        {
            txt_month.setText("June");
            month = 6;
        }
        else if(counter==7)
        {
            txt_month.setText("July");
            month = 7;
        }
        else if(counter==8)
        {
            txt_month.setText("August");
            month = 8;
        }
        else if(counter==9)
        {
            txt_month.setText("September");
            month = 9;
        }
        else if(counter==10)
        {
            txt_month.setText("October");
            month = 10;
        }
        else if(counter==11)
        {
            txt_month.setText("November");
            month = 11;
        }
        else if(counter==12)
        {
            txt_month.setText("December");
            month = 12;
        }
        // next month

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps forward past the year end: from 12 (December) the next tap gives 1
                // (January); 01 is just the int 1.
                if(counter==12)
                {
                    counter = 01;
                }
                else {
                    counter = counter + 1;
                }

                if(counter==1)
                {
                    txt_month.setText("January");
                    month = 1;
                }else if(counter==2){
                    txt_month.setText("February");
                    month = 2;
                }else if(counter==3) {
                    txt_month.setText("March");
                    month = 3;
                }else if(counter==4){
                    txt_month.setText("April");
                    month = 4;
                }else if(counter==5){
                    txt_month.setText("May");
                    month = 5;
                }else if(counter==6){
                    txt_month.setText("June");
                    month = 6;
                }else if(counter==7){
                    txt_month.setText("July");
                    month = 7;
                }else if(counter==8){
                    txt_month.setText("August");
                    month = 8;
                }else if(counter==9){
                    txt_month.setText("September");
                    month = 9;
                }else if(counter==10){
                    txt_month.setText("October");
                    month = 10;
                }else if(counter==11){
                    txt_month.setText("November");
                    month = 11;
                }else if(counter==12)
                {
                    txt_month.setText("December");
                    month = 12;
                }
                // Resetting strstatus makes the new month load unfiltered. Clearing myList and
                // notifying empties the visible rows while the request runs, but only when the
                // adapter is currently over myList; a filtered list keeps its rows until the
                // response installs a new adapter.
                strstatus = "";
                myList.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                ItemAPI();
                Log.d("next_month", "onClick: "+counter);
            }
        });

        // prev month
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps backward: from 1 (January) a tap gives 12 (December); otherwise the month
                // decreases by one.
                if(counter==1)
                {
                    counter = 12;
                }
                else {
                    counter = counter-1;
                }
                if(counter==1)
                {
                    txt_month.setText("January");
                    month = 1;
                }else if(counter==2){
                    txt_month.setText("February");
                    month = 2;
                }else if(counter==3) {
                    txt_month.setText("March");
                    month = 3;
                }else if(counter==4){
                    txt_month.setText("April");
                    month = 4;
                }else if(counter==5){
                    txt_month.setText("May");
                    month = 5;
                }else if(counter==6){
                    txt_month.setText("June");
                    month = 6;
                }else if(counter==7){
                    txt_month.setText("July");
                    month = 7;
                }else if(counter==8){
                    txt_month.setText("August");
                    month = 8;
                }else if(counter==9){
                    txt_month.setText("September");
                    month = 9;
                }else if(counter==10){
                    txt_month.setText("October");
                    month = 10;
                }else if(counter==11){
                    txt_month.setText("November");
                    month = 11;
                }else if(counter==12){
                    txt_month.setText("December");
                    month = 12;
                }
                strstatus = "";
                myList.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                ItemAPI();
                Log.d("prev_month", "onClick: "+counter);
            }
        });

        // The lists are created before the first request is queued, so the response callbacks
        // always find them non-null.
        myList = new ArrayList<>();
        myList_A = new ArrayList<>();
        myList_P = new ArrayList<>();
        myList_H = new ArrayList<>();
        // Any exception while setting up the list or queuing the first request is shown as a toast
        // instead of ending onCreate.
        try
        {
            strstatus = "";
            recyclerView = (RecyclerView) findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
            // The first load uses strstatus "", so it shows every row of the current month.
            ItemAPI();
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        txt_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen status is stored before the request so getParams and the adapter
                // choice in the response both see it; only the matching list is cleared here, and
                // ItemAPI_filter refills all four.
                strstatus = "P";
                myList_P.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                ItemAPI_filter();


            }
        });
        txt_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strstatus = "A";
                myList_A.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                ItemAPI_filter();
            }
        });
        txt_holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strstatus = "H";
                myList_H.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                ItemAPI_filter();
            }
        });
    }
    /**
     * Fetches the selected month again and splits its rows by status, then shows the list that
     * matches strstatus. The counters and label text are recomputed from the same response, so a
     * filter tap also refreshes the counts.
     */
    private void ItemAPI_filter()
    {
        // A new dialog is created for every call and stored in the shared field, so the callbacks
        // dismiss whichever dialog was stored last.
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();



        // The response must be a JSON object with an "attendance" array whose elements carry date,
        // eventtype, intime, outtime and status as strings; a missing key makes getString throw
        // and lands in the catch below.
        StringRequest sr = new StringRequest(Request.Method.POST, APIS_CLASS.GET_ATTENDANCE, new Response.Listener<String>() {

            public void onResponse(String response) {
                try
                {
                    jsonArray = new JSONObject(response).getJSONArray("attendance");

                    // On an empty array no list is cleared here, but the click handler already
                    // emptied the list being shown, so the adapter built below displays no rows.
                    if (jsonArray.length()==0) {
                        Toast.makeText(AttendanceActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        pdialog.dismiss();
                        counter_A = 0;
                        counter_P = 0;
                        counter_H = 0;
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // The counters and lists are emptied before each parse, so the labels and
                        // rows come only from this response. An empty response zeroes the counters
                        // but leaves the labels as they were.
                        counter_A = 0;
                        counter_P = 0;
                        counter_H = 0;
                        myList.clear();
                        myList_A.clear();
                        myList_P.clear();
                        myList_H.clear();

                        for(int i=0;i<jsonArray.length();i++)
                        {

                            Model_Attendance model = new Model_Attendance();
                            jsonObject = jsonArray.getJSONObject(i);
                            model.setDate(jsonObject.getString("date"));
                            model.setEventtype(jsonObject.getString("eventtype"));
                            model.setIntime(jsonObject.getString("intime"));
                            model.setOuttime(jsonObject.getString("outtime"));
                            model.setStatus(jsonObject.getString("status"));
                            // Worked example: statuses P, P, A and X give counter_P 2 and
                            // counter_A 1, two rows in myList_P, one in myList_A and the X row in
                            // myList, which none of the labels count.
                            String st = jsonObject.getString("status");
                            if (st.equals("A"))
                            {
                                counter_A++ ;
                                myList_A.add(model);
                            }
                            else if (st.equals("P"))
                            {
                                myList_P.add(model);
                                counter_P++ ;
                            }
                            else if (st.equals("H"))
                            {
                                counter_H++ ;
                                myList_H.add(model);
                            }
                            else
                            {
                                myList.add(model);
                            }
                            // Dismissing here closes the dialog on the first record; the later
                            // calls in the loop change nothing visible.
                            pdialog.dismiss();

                        }


                        // A count is appended only when it is above zero; for example three
                        // holidays read "Holiday - 3", while none shows the bare word.
                        if (counter_H==0)
                        {
                            txt_holiday.setText("Holiday");
                        }
                        else
                        {
                            txt_holiday.setText("Holiday - "+counter_H);
                        }
                        if (counter_A==0)
                        {
                            txt_absent.setText("Absent");
                        }
                        else
                        {
                            txt_absent.setText("Absent - "+counter_A);
                        }
                        if (counter_P==0)
                        {
                            txt_present.setText("Present");
                        }
                        else
                        {
                            txt_present.setText("Present - "+counter_P);
                        }
                    }
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                    pdialog.dismiss();
                    Toast.makeText(AttendanceActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after the try even when parsing failed, so the adapter is still replaced
                // and shows whatever the chosen list holds at that point.
                if (strstatus.equals("P"))
                {
                    mAdapter = new AdapterAttendance(myList_P,AttendanceActivity.this);
                }
                else if (strstatus.equals("A"))
                {
                    mAdapter = new AdapterAttendance(myList_A,AttendanceActivity.this);
                }
                else if (strstatus.equals("H"))
                {
                    mAdapter = new AdapterAttendance(myList_H,AttendanceActivity.this);
                }
                else
                {
                    mAdapter = new AdapterAttendance(myList,AttendanceActivity.this);
                }
                // Each response installs a fresh adapter over the chosen list rather than updating
                // the old one.
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // A network or server failure shows Volley's message in an alert and closes the
            // dialog; the adapter and labels stay as they were before the request.
            public void onErrorResponse(VolleyError error)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceActivity.this);
                builder.setMessage(error.getMessage()).setCancelable(true);
                AlertDialog alert = builder.create();
                alert.setTitle("Error!!!");
                alert.show();
                pdialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams()throws AuthFailureError
            {
                // The month goes as a decimal string, for example "3" for March, and status goes
                // as "" for the unfiltered view; the values are read when Volley builds the body,
                // not when the request was created.
                Map<String, String> params = new HashMap<String, String>();

                params.put("reg_id", regid);
                params.put("class_id", classid);
                params.put("month",String.valueOf(month));
                params.put("status", strstatus);
                Log.d("reg_id", ""+regid);
                Log.d("class_id", ""+classid);
                Log.d("month", ""+month);
                return params;
            }
        };
        // The app's one request queue is used for every call.
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        // 20000 ms timeout with zero retries, so each request is tried exactly once and the
        // backoff multiplier never takes effect.
        sr.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);

    }
    /**
     * Fetches the selected month and lists every row, whatever its status, while counting A, P and
     * H rows into the labels. It is used for the first load and for each month change, always with
     * strstatus set to "".
     */
    private void ItemAPI()
    {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();



        StringRequest sr = new StringRequest(Request.Method.POST, APIS_CLASS.GET_ATTENDANCE, new Response.Listener<String>() {

            public void onResponse(String response) {
                try
                {
                    jsonArray = new JSONObject(response).getJSONArray("attendance");

                    // Unlike the filter path, an empty month resets the labels to their bare
                    // words; myList is not cleared here but is already empty on first load and
                    // after a month change.
                    if (jsonArray.length()==0) {
                        Toast.makeText(AttendanceActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        pdialog.dismiss();
                        counter_A = 0;
                        counter_P = 0;
                        counter_H = 0;
                        txt_present.setText("Present");
                        txt_absent.setText("Absent");
                        txt_holiday.setText("Holiday");
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        counter_A = 0;
                        counter_P = 0;
                        counter_H = 0;
                        // Only myList is rebuilt here; the per-status lists keep their contents
                        // from the last filter request and are not read on this path.
                        myList.clear();

                        for(int i=0;i<jsonArray.length();i++)
                        {

                            Model_Attendance model = new Model_Attendance();
                            jsonObject = jsonArray.getJSONObject(i);
                            model.setDate(jsonObject.getString("date"));
                            model.setEventtype(jsonObject.getString("eventtype"));
                            model.setIntime(jsonObject.getString("intime"));
                            model.setOuttime(jsonObject.getString("outtime"));
                            model.setStatus(jsonObject.getString("status"));
                            String st = jsonObject.getString("status");
                            // Example: statuses P, A, H and X give one count each for P, A and H,
                            // while all four rows are added to myList below because the add sits
                            // outside the status branches.
                            if (st.equals("A"))
                            {
                                counter_A++ ;
                            }
                            else if (st.equals("P"))
                            {
                                counter_P++ ;
                            }
                            else if (st.equals("H"))
                            {
                                counter_H++ ;
                            }
                            myList.add(model);
                            // The dialog is closed on the first record; later calls in the loop
                            // have no visible effect.
                            pdialog.dismiss();

                        }


                        if (counter_H==0)
                        {
                            txt_holiday.setText("Holiday");
                        }
                        else
                        {
                            txt_holiday.setText("Holiday - "+counter_H);
                        }
                        if (counter_A==0)
                        {
                            txt_absent.setText("Absent");
                        }
                        else
                        {
                            txt_absent.setText("Absent - "+counter_A);
                        }
                        if (counter_P==0)
                        {
                            txt_present.setText("Present");
                        }
                        else
                        {
                            txt_present.setText("Present - "+counter_P);
                        }
                    }
                }
                catch (JSONException ex)
                {
                    // A malformed response or a missing field logs the exception, closes the
                    // progress dialog and shows the error. The adapter is still rebuilt below.
                    ex.printStackTrace();
                    pdialog.dismiss();
                    Toast.makeText(AttendanceActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The adapter is always built over myList here, so after a month change the list
                // shows every row until a label is tapped.
                mAdapter = new AdapterAttendance(myList,AttendanceActivity.this);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceActivity.this);
                builder.setMessage(error.getMessage()).setCancelable(true);
                AlertDialog alert = builder.create();
                alert.setTitle("Error!!!");
                alert.show();
                pdialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams()throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();

                params.put("reg_id", regid);
                params.put("class_id", classid);
                params.put("month",String.valueOf(month));
                params.put("status", strstatus);
                Log.d("reg_id", ""+regid);
                Log.d("class_id", ""+classid);
                Log.d("month", ""+month);
                return params;
            }
        };
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        // Same single-attempt policy as the filter request: a 20 second timeout and no retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);

    }
}
