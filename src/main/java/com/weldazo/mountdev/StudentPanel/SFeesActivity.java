/*
 * Loads fee entries for the student_id and sessionid stored in default SharedPreferences and shows
 * them with totals. onCreate reads both keys, builds the Retrofit service, sets up the
 * RecyclerView and starts getFees, which shows a progress dialog and enqueues get_sffes. When the
 * reply arrives, the callback sums the balance, received and applied amounts with BigDecimal. It
 * then writes the three totals to their text views and hands the entry list to a new AdapterSFees.
 */
package com.weldazo.mountdev.StudentPanel;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MyDividerItemDecoration;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFeesActivity extends AppCompatActivity {

    ArrayList<ModelSFees.StockValue> myList;
    RecyclerView recyclerView;
    AdapterSFees reAdapter;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private APiInterface aPiInterface;
    ProgressDialog pdialog;
    TextView balance, received, apply;
    /**
     * BigDecimal keeps decimal amounts exact, where doubles could turn 0.1 + 0.2 into
     * 0.30000000000000004. The totals start at zero and the code here only ever adds to them.
     */
    BigDecimal totalfeesbal = BigDecimal.ZERO, totalreceived = BigDecimal.ZERO, totalapplied = BigDecimal.ZERO;
    String student_id,sessionid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfees);
        sp =  PreferenceManager.getDefaultSharedPreferences(SFeesActivity.this);
        editor = sp.edit();
        // Both values are null if the key was never stored.
        student_id = sp.getString("student_id",null);
        sessionid = sp.getString("sessionid",null);
        Log.d("student_id", "onCreate: "+student_id);
        Log.d("sessionid", "onCreate: "+sessionid);
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycle);


        RecyclerView.LayoutManager recyceler = new LinearLayoutManager(SFeesActivity.this);
        recyclerView.setLayoutManager(recyceler);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(SFeesActivity.this, DividerItemDecoration.VERTICAL, 16));
        // The reply is delivered asynchronously on the main thread after onCreate returns, so the
        // three total views found below are set before the callback uses them.
        getFees();
        apply = (TextView)findViewById(R.id.apply);
        received = (TextView)findViewById(R.id.received);
        balance = (TextView)findViewById(R.id.balance);
    }
    private void getFees() {




        pdialog = new ProgressDialog(SFeesActivity.this);
        // Cancelable, so the user can close the dialog with back; the request keeps running, and
        // the callback still calls dismiss.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        aPiInterface.get_sffes(student_id, sessionid).enqueue(new Callback<ModelSFees>() {
            @Override
            public void onResponse(Call<ModelSFees> call, Response<ModelSFees> response) {
                // body() is null for a non-2xx response, which makes getItem throw and ends in the
                // error toast.
                ModelSFees reply = response.body();
                pdialog.dismiss();

                // A null body, a null item list, or a value that is not a number throws into the
                // catch, which shows an error. No totals are shown and no adapter is set. Totals
                // already added before the throw stay in the fields.
                try {
                    myList = reply.getItem();
                    if (myList.size() != 0) {
                        for (int i = 0; i < myList.size(); i++) {
                            ModelSFees.StockValue fee = myList.get(i);
                            // Example: rows with feebal "500" and "300.50" give a balance of
                            // 800.50. "" throws NumberFormatException.
                            BigDecimal feesbal = new BigDecimal(fee.getFeebal());
                            totalfeesbal = totalfeesbal.add(feesbal);
                            BigDecimal rcv = new BigDecimal(fee.getFeercvd());
                            totalreceived = totalreceived.add(rcv);
                            BigDecimal appli = new BigDecimal(fee.getAppfee());
                            totalapplied = totalapplied.add(appli);
                        }
                        // Totals are written only when at least one entry exists; with an empty
                        // list the views keep their layout text.
                        balance.setText(String.valueOf(totalfeesbal));
                        received.setText(String.valueOf(totalreceived));
                        apply.setText(String.valueOf(totalapplied));
                    } else {
                        Toast.makeText(SFeesActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is set even when the list is empty, so the RecyclerView gets a
                    // zero-row adapter rather than none.
                    reAdapter = new AdapterSFees(myList, SFeesActivity.this);
                    recyclerView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(SFeesActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ModelSFees> call, Throwable t) {
                // On a network or conversion failure only the dialog is closed; no message is
                // shown and no adapter is set.
                pdialog.dismiss();

            }
        });


    }
}
