/*
 * Shows the ledger entries for one day and lets the user move between days. The chosen day is kept
 * in pdate as a yyyy-MM-dd string and starts as today. The date picker and the next and previous
 * buttons each update pdate, relabel the picker button in dd-MM-yyyy form and call getLedger.
 * getLedger fetches that day through the Retrofit interface and attaches a new LedgerAdapter over
 * the items in each reply.
 */
package com.weldazo.mountdev.AdminPanel.LedgerActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;

import com.weldazo.mountdev.MyDividerItemDecoration;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LedgerActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressDialog pDialog;
    ArrayList<GetLedger.Data_Values> myList;
    private APiInterface aPiInterface;
    RecyclerView recyclerView;
    Button btnDatePicker,inc,dec;
    /**
     * The year, month and day fields hold the device's current date, refreshed each time the
     * picker opens.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;
    LedgerAdapter reAdapter;
    /**
     * The day currently shown, shared by the picker and the next and previous buttons; each of
     * them steps from this value.
     */
    String pdate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);

        btnDatePicker = (Button) findViewById(R.id.dpicker);
        inc = findViewById(R.id.inc);
        dec = findViewById(R.id.dec);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait a moment...");

        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this,DividerItemDecoration.VERTICAL,2));
        btnDatePicker.setOnClickListener(this);

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String formattedDate = df.format(c);
        pdate = formattedDate;
        System.out.println("Current time pdate=> " + pdate);

        // Loads today at once, so the list is filled before any button is pressed.
        getLedger(formattedDate);
        btnDatePicker.setText(dateFormat(formattedDate));

        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // incdate steps from pdate, so repeated taps move one day each, across month and
                // year ends.
                pdate = incdate(pdate);
                System.out.println("Current time pdate=> " + pdate);
                btnDatePicker.setText(dateFormat(pdate));
                getLedger(pdate);
            }
        });

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdate = decDate(pdate);
                System.out.println("Current time pdate=> " + pdate);
                btnDatePicker.setText(dateFormat(pdate));
                getLedger(pdate);
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the ledger for pat_date, which is sent as given. A reply with no body is passed to
     * onFailure with APIS_CLASS.MESSAGE_ERROR, so the user still gets a toast and the dialog
     * closes. Each success builds a new adapter, so per-adapter state such as LedgerAdapter's
     * remembered date starts fresh for every day.
     */
    private void getLedger(String pat_date){

        pDialog.show();


        Call<GetLedger> call = aPiInterface.getLedger(pat_date);

        call.enqueue(new Callback<GetLedger>() {
            @Override
            public void onResponse(Call<GetLedger> call, Response<GetLedger> response) {
                GetLedger myitems = response.body();
                if (myitems == null) { onFailure(call, new Exception(APIS_CLASS.MESSAGE_ERROR)); return; }
                Log.d("mydata", myitems.items+"");
                // myList is replaced by the reply's list; the empty list made in onCreate is not
                // given to any adapter.
                myList = myitems.items;
                reAdapter = new LedgerAdapter(myList,LedgerActivity.this);

                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();

                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<GetLedger> call, Throwable t) {
                Toast.makeText(LedgerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view == btnDatePicker) {

            // Get Current Date

            final Calendar c = Calendar.getInstance();
            // The picker opens on the device's current date, not on pdate.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // The picker's month index starts at 0, hence the +1. Unlike the other
                            // paths, this value is not zero-padded, e.g. month index 2 and day 5
                            // give year + "-3-5". incdate and decDate still accept it, because
                            // SimpleDateFormat parses MM and dd as one or two digits when
                            // separators follow, and they return padded output.
                            pdate =  year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                            btnDatePicker.setText((dayOfMonth) + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            getLedger(pdate);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

    }
    /**
     * Converts yyyy-MM-dd to dd-MM-yyyy for the button label; single-digit parts from the picker
     * come out padded to two digits.
     */
    private String dateFormat(String date){

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
        Date date1 = null;
        try {
            date1 = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return fmtOut.format(date1);
    }

    /**
     * Parses the date, adds one day and formats it back. Calendar.add carries over month and year
     * ends, so day 31 of month 12 becomes day 01 of month 01 of the next year. If parsing fails,
     * the calendar keeps the current time, so the result is tomorrow.
     */
    public static String incdate(String current_date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance(); // today
        try
        {
            c1.setTime(format.parse(current_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        c1.add(Calendar.DAY_OF_MONTH, 1); // Adding 1 day
        return format.format(c1.getTime());
    }
    /**
     * Works like incdate but goes back one day; a failed parse gives yesterday.
     */
    public static String decDate(String current_date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance(); // today
        try
        {
            c1.setTime(format.parse(current_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        c1.add(Calendar.DAY_OF_MONTH, -1); // Subtracting 1 day
        return format.format(c1.getTime());
    }
}
