/*
 * Lets an admin pick a class and then lists that class's exams. The filter menu item starts a
 * Volley POST for the class list. The dialog is only built and shown in getdata, after that list
 * arrives. Picking a spinner entry saves that class's mcid to default SharedPreferences under
 * "mc_id". OK then calls getExams, which sends mcid and the stored session id through Retrofit and
 * sets a new Exam_adapter on the RecyclerView. The counter field stops a second dialog from
 * opening, and it is reset on OK, Cancel, a request error or a JSON parse error.
 */
package com.weldazo.mountdev.AdminPanel.AdminExamActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MyDividerItemDecoration;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.Exam_adapter;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ModelExamlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AdminExamActivity extends AppCompatActivity {
    private ListView listview;
    Exam_adapter reAdapter;
    private Exam_adapter adapter;
    ArrayList<ModelExamlist.StockValue> myList;
    public ArrayList<String> class_list;
    public ArrayList<String> class_id_list;
    String classid, sessionid;
    JSONArray jaary;
    JSONObject jobj;
    ProgressDialog pdialog;
    Spinner class_spinner;
    private APiInterface aPiInterface;
    RecyclerView recyclerView;
    /**
     * Counts filter clicks since the last reset. Two quick taps while the class request is pending
     * leave it at 2 with only one dialog started, and OK or Cancel later sets it back to 0.
     */
    int counter = 0;
    AlertDialog.Builder alertDialogBuilder;
    RelativeLayout ll;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String mcid;
    String mc_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_exam);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // Starts from the last saved selection, so getExams sends a previously chosen class when
        // the spinner has not supplied a new one.
        mcid = sp.getString("mc_id", null);


        // Created once here and reused by every getExams call.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);

        myList = new ArrayList<>();

        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView's own size does not depend on how many exams the adapter holds.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_admin__time_tble, menu);
        // The drawer item is the only trigger for the class filter, so it is forced visible.
        menu.findItem(R.id.action_drawer).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the first click opens the filter dialog until it is closed or the class list fails
        if (id == R.id.action_drawer) {
            counter++;
            if (counter == 1) {
                showInputDialog();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Prepares the dialog view and builder but does not show them; getdata attaches the buttons
     * and shows the dialog only once the class list has been parsed.
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.filter_dialog, null);

        alertDialogBuilder = new AlertDialog.Builder(AdminExamActivity.this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        class_spinner = (Spinner) promptView.findViewById(R.id.facgroup);
        // New lists on each opening, so reopening the filter does not add the classes a second
        // time.
        class_list = new ArrayList<>();
        class_id_list = new ArrayList<>();

        // Load the class list for the filter spinner
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.GET_CLASSES,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The response must be a JSON object with a "classlist" array. A
                                // parse error is only logged, and no dialog is shown; counter is
                                // reset so the filter can be tried again.
                                jaary = new JSONObject(response).getJSONArray("classlist");
                                // An empty list still goes on to getdata, so the dialog opens with
                                // an empty spinner. pdialog is only created in getExams, which is
                                // why it may still be null here.
                                if (jaary.length() == 0) {
                                    if (pdialog != null) {
                                        pdialog.dismiss();
                                    }

                                    Toast.makeText(AdminExamActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                                }

                                getdata(jaary);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                counter = 0;
                            }
                        }
                    },

                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AdminExamActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            // A network or server error shows its message and re-enables the
                            // filter item.
                            counter = 0;
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The class list request sends no form parameters.
                    Map<String, String> params = new HashMap<>();


                    return params;
                }
            };
            // Each opening of the dialog adds a request to the app's one queue.
            RequestQueue requestQueue = APIS_CLASS.queue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {

        }
    }


    /**
     * Fills two parallel lists from the response, so spinner position i maps to the id at index i.
     * A JSON error on one entry is logged and the loop continues.
     */
    private void getdata(JSONArray jaary) {
        for (int i = 0; i < jaary.length(); i++) {
            try {
                JSONObject jobj = jaary.getJSONObject(i);

                class_list.add(jobj.getString("classname"));
                class_id_list.add(jobj.getString("mcid"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter ad = new ArrayAdapter(AdminExamActivity.this, R.layout.spinner_textview, class_list);
        class_spinner.setAdapter(ad);
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: selecting position 2 takes the third "mcid" from the response, which
                // getExams then sends.
                classid = class_id_list.get(i);
                mcid = class_id_list.get(i);
                editor.putString("mc_id", mcid.toString());
                // commit writes at once, so the selection is already stored when onCreate later
                // reads "mc_id".
                editor.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This empty OK handler is replaced after show() below. getButton only returns the
        // dialog's buttons once the dialog is showing.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        counter = 0;
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old results before the new request; the list on screen only changes
                // when getExams sets a new adapter.
                myList.clear();

                getExams();
                alert.cancel();
                // Reset after the dialog closes so the next menu click opens a new filter.
                counter = 0;
            }
        });

    }

    /**
     * Shows a cancelable progress dialog while the exam list for the current mcid and session id
     * is fetched. The response replaces myList and the adapter as a whole.
     */
    private void getExams() {

        pdialog = new ProgressDialog(AdminExamActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        // If "sessionid" is not stored, the field keeps its previous value, which is null before
        // the first success.
        sessionid = sp.getString("sessionid", sessionid);
        Call<ModelExamlist> call1 = aPiInterface.getExamlist(mcid, sessionid);
        call1.enqueue(new retrofit2.Callback<ModelExamlist>() {
            @Override
            public void onResponse(Call<ModelExamlist> call, retrofit2.Response<ModelExamlist> response) {
                // The body is null for a non-success response. The resulting exception is
                // caught and shown as an error toast, and the old adapter stays on screen.
                ModelExamlist examlist = response.body();
                pdialog.dismiss();
                try {
                    // A null item list in the body throws on size() and is reported by the catch
                    // below.
                    myList = examlist.item;
                    if (myList.size() == 0) {
                        Toast.makeText(AdminExamActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                    reAdapter = new Exam_adapter(myList, AdminExamActivity.this);
                    recyclerView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    Toast.makeText(AdminExamActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelExamlist> call, Throwable t) {
                // A transport failure only closes the progress dialog; no message is shown and the
                // list stays as it was.
                pdialog.dismiss();
            }
        });
    }
}
