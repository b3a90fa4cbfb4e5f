/*
 * Lists the exams for the saved mc_id and sessionid. onCreate reads both from default shared
 * preferences, sets up the RecyclerView and calls getExams, which shows a progress dialog and
 * fetches the list with Retrofit. The reply's item list goes into a new Exam_adapter, whose rows
 * open ExamDetailActivity for the tapped exam. An empty list shows a toast, an unreadable reply
 * shows a generic error, and a network failure only closes the dialog.
 */
package com.weldazo.mountdev.StudentPanel.ExamListActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<ModelExamlist.StockValue> myList;
    Exam_adapter reAdapter;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    ProgressDialog pdialog;
    String mc_id;
    String sessionid;
    private APiInterface aPiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        // Either value is null when it was never saved, and it is then passed as is to
        // getExamlist.
        mc_id = sp.getString("mc_id",null);
        sessionid = sp.getString("sessionid",null);

        // The API instance must exist before getExams runs, since the request is sent from there.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Starts empty and is replaced by the reply's list; no adapter is set until the reply
        // arrives.
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        getExams();

    }

    private void getExams() {

        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        aPiInterface.getExamlist(mc_id,sessionid).enqueue(new Callback<ModelExamlist>() {
            @Override
            public void onResponse(Call<ModelExamlist> call, Response<ModelExamlist> response) {
                ModelExamlist reply = response.body();
                // Dismissed before parsing, so the dialog closes whatever the reply holds.
                pdialog.dismiss();
                try
                {
                    // A null body or a null item list throws into the catch, leaving the list
                    // blank with an error toast.
                    myList = reply.item;
                    // An empty list still gets an adapter, which leaves no rows along with the
                    // toast.
                    if ( myList.size()==0)
                    {
                        Toast.makeText(ExamListActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                    // Passing this activity as the context lets the adapter start
                    // ExamDetailActivity when a row is tapped.
                    reAdapter = new Exam_adapter(myList,ExamListActivity.this);
                    recyclerView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                }
                catch (Exception e) {
                    Toast.makeText(ExamListActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ModelExamlist> call, Throwable t) {
                // A failure only closes the dialog; the list stays empty and no message is shown.
                pdialog.dismiss();
            }
        });
    }
}
