/*
 * Shows the timetable of one exam. onCreate reads mc_id and sessionid from default shared
 * preferences and the examid extra set by Exam_adapter, then getExamDetail fetches the rows with
 * Retrofit. The reply's item list goes to a new AdapterExamDetail, with a toast when the list is
 * empty. The progress dialog is dismissed when the call returns, whether it succeeds or fails.
 */
package com.weldazo.mountdev.StudentPanel.ExamListActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamDetailActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<ModelExamDetail.StockValue> myList;
    AdapterExamDetail reAdapter;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    ProgressDialog pdialog;
    private APiInterface aPiInterface;
    String mc_id, sessionid, examid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        mc_id = sp.getString("mc_id", null);
        sessionid = sp.getString("sessionid", null);
        // Requires the examid extra: a launch with no extras makes getExtras return null, and this
        // line throws.
        examid = getIntent().getExtras().getString("examid");

        // Built here because getExamDetail uses it to send the request.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);

        getExamDetail();

    }

    private void getExamDetail() {

        // A new cancelable dialog is made for each call, so the user can close it while waiting.
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        Log.d("sessionid ::", "getExamDetail: "+sessionid);
        Log.d("mc_id ::", "getExamDetail: "+mc_id);

        aPiInterface.getExamDetails(mc_id, sessionid, examid).enqueue(new Callback<ModelExamDetail>() {
            @Override
            public void onResponse(Call<ModelExamDetail> call, Response<ModelExamDetail> response) {
                ModelExamDetail reply = response.body();
                // Dismissed before parsing, so the dialog closes on every reply, including one
                // that ends in the catch below.
                pdialog.dismiss();
                try {
                    // A null body, as on a non-2xx reply, throws here into the catch. No adapter
                    // is set and an error is shown.
                    myList = reply.item;
                    // An empty list still gets an adapter, so the screen shows no rows along with
                    // the toast.
                    if (myList.size() == 0) {
                        Toast.makeText(ExamDetailActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }

                    reAdapter = new AdapterExamDetail(myList, ExamDetailActivity.this);
                    recyclerView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(ExamDetailActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelExamDetail> call, Throwable t) {
                // On a network failure only the dialog closes; no message is shown and the list
                // stays blank.
                pdialog.dismiss();
            }
        });
    }
}
