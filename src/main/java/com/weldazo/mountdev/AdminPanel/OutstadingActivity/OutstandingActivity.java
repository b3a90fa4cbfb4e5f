/*
 * Admin screen that lists students with outstanding caution balances, shows their summed balance
 * on a button, and can send a fee reminder message for each listed student. onCreate starts two
 * independent network calls: a Volley POST for the class list that fills the class spinner, and a
 * Retrofit call for outstanding rows with an empty class id, meaning all classes. Choosing a
 * spinner entry refetches rows for that class id, and each fetch builds a new adapter and
 * recomputes the total. The search box filters through the adapter, whose listener callback
 * recomputes the total and replaces the list the send button iterates.
 */
package com.weldazo.mountdev.AdminPanel.OutstadingActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MyDividerItemDecoration;
import com.weldazo.mountdev.R;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutstandingActivity extends AppCompatActivity implements  OutStanding_Adapter.customButtonListener {
    ProgressDialog pDialog;
    Button tobal,smsg;
    /**
     * Class id of the current selection; the empty string asks the server for all classes.
     */
    String param="";
    /**
     * Parallel lists indexed by spinner position: class_list holds the labels shown and mc_id_list
     * the matching class ids.
     */
    public ArrayList<String> class_list;
    public ArrayList<String> mc_id_list;
    private APiInterface aPiInterface;
    ArrayList<GetOutStanding.Data_Values> myList;
    /**
     * Rows the send button messages; replaced by each fetch and by each filter result through
     * onButtonClickListner.
     */
    ArrayList<GetOutStanding.Data_Values> mFilteredList;
    RecyclerView recyclerView;
    OutStanding_Adapter reAdapter;
    Spinner class_spinner;
    SharedPreferences sp;
    JSONArray jaary;
    /**
     * Sum of the caution balances of the rows currently listed, shown on the tobal button.
     */
    double due_bal=0.00;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait a moment...");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        class_spinner = (Spinner) findViewById(R.id.cspinner);
        tobal=(Button) findViewById(R.id.tobal);
        smsg=(Button) findViewById(R.id.smsg);
        // ADD TO ARRAY LIST
        class_list = new ArrayList<>();
        class_list.add(0, "All Classes");
        mc_id_list = new ArrayList<>();
        // Sentinel paired with "All Classes"; onItemSelected turns it back into an empty class id.
        mc_id_list.add(0, "null");
        // Asynchronous; the spinner receives its adapter only when the class list response arrives
        // in getdata.
        get_classes();
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        mFilteredList=new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this,
                DividerItemDecoration.VERTICAL, 2));
        // Initial load with an empty class id, so all classes are listed before any spinner
        // choice.
        getOutstanding(param);
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position maps straight into mc_id_list because getdata appends labels
                // and ids in the same order.
                param = mc_id_list.get(i);
                if (param.equals("null")) {
                    getOutstanding("");
                } else {
                    getOutstanding(param);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        smsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One separate request per listed row; while a search is active only the matching
                // rows are messaged.
                for (int i=0;i<mFilteredList.size();i++){
                    send_mobile_msg(mFilteredList.get(i).getReg_id());

                }

            }
        });

    }
    private void getOutstanding(String param) {
        due_bal=0.0;
        Call<GetOutStanding> call = aPiInterface.getOutStandings(param);
        call.enqueue(new Callback<GetOutStanding>() {
            @Override
            public void onResponse(Call<GetOutStanding> call, Response<GetOutStanding> response) {
                GetOutStanding myData=response.body();
                // A null body, for example from an unsuccessful HTTP status, is routed to
                // onFailure so the user gets a toast instead of a crash.
                if (myData == null) { onFailure(call, new Exception(APIS_CLASS.MESSAGE_ERROR)); return; }
                Log.d("mydata",""+myData.items);
                myList=myData.items;
                // Both fields point at the same list; after a fetch nothing is filtered yet.
                mFilteredList=myData.items;

                // Reset again here because the callback runs later than the reset at the top of
                // getOutstanding.
                due_bal=0.0;
                for (int j=0;j<myList.size();j++){
                    // Balances arrive as strings and are parsed one by one, so "100.5" and "49.5"
                    // give 150.0; a value that is not a number makes parseDouble throw.
                    due_bal=due_bal+Double.parseDouble(myList.get(j).getCautionbal());
                }
                tobal.setText("Balance "+due_bal);
                // A new adapter starts unfiltered, so text already in the search box is not
                // reapplied until the query changes.
                reAdapter = new OutStanding_Adapter(myList,OutstandingActivity.this);
                // Without this registration, searching would change the rows but not the total or
                // the send targets.
                reAdapter.setCustomButtonListner(OutstandingActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GetOutStanding> call, Throwable t) {
                Toast.makeText(OutstandingActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }
    // GET ALL CLASSS
    private void get_classes(){
        try{
            // The dialog is dismissed in getdata, on a JSON parse error, or on a network error.
            pDialog.show();
            StringRequest strR = new StringRequest(Request.Method.POST,
                    APIS_CLASS.GET_CLASSES, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("select", response);
                    try {
                        JSONObject result = new JSONObject(response.toString());
                        // The response is expected to be an object whose "classlist" array holds
                        // entries with "classname" and "classid".
                        jaary= result.getJSONArray("classlist");
                        getdata(jaary);
                    }catch (JSONException e){
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(OutstandingActivity.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The class list request posts no parameters.
                    Map< String, String > params = new HashMap<>();
                    return params;
                }
            };
            RequestQueue queue = APIS_CLASS.queue(OutstandingActivity.this);
            queue.add(strR);
        }catch (Exception e){
        }
    }
    /**
     * Appends each entry's name and id to the parallel lists after the "All Classes" sentinel,
     * then attaches the spinner adapter once all entries are added.
     */
    private void getdata(JSONArray j){
        //Traversing through all the items in the json array
        for(int i=0;i<j.length();i++){
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);
                class_list.add(json.getString("classname"));
                mc_id_list.add(json.getString("classid"));
                pDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        }
        pDialog.dismiss();
        class_spinner.setAdapter(new ArrayAdapter<String>(OutstandingActivity.this, R.layout.spinner_outstading, class_list));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.outmenu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The SearchView comes from the menu item's action view, so it exists only after the menu
        // is inflated.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView; filtering already happens on
                // every text change.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before the first fetch returns is ignored because no adapter exists yet.
                if (reAdapter != null) reAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }
    /**
     * Posts one reminder request for the given reg id and shows the server's "message" field as a
     * toast.
     */
    public void send_mobile_msg(final String folio_no){
        try{
            StringRequest strR = new StringRequest(Request.Method.POST,
                    APIS_CLASS.SEND_MESSAGE, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("data",response.toString());
                        JSONObject obj=new JSONObject(response);
                        // "success" arrives as a string and is parsed to an int; both outcomes
                        // dismiss the dialog and show the server message.
                        int success=Integer.parseInt(obj.getString("success"));
                        if(success==1) {
                            pDialog.dismiss();
                            Toast.makeText(OutstandingActivity.this,""+obj.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                        else{
                            pDialog.dismiss();
                            Toast.makeText(OutstandingActivity.this,""+obj.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // A response that fails to parse only dismisses the dialog, without a
                        // toast.
                        pDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    Toast.makeText(OutstandingActivity.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map< String, String > params = new HashMap<>();

                    try {
                        params.put("message", URLEncoder.encode("Dear Parent  your ward  class  Fee  is not deposited. Please deposit your ward fee. Thank You." , "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The query refers to :regid, which the server side is given through the
                    // "regid" parameter below.
                    params.put("query", "SELECT  mobile_no FROM students_master     WHERE reg_id=:regid and inactive='0';");
                    params.put("classid", "0");
                    params.put("regid", folio_no);
                    params.put("busid", "0");
                    params.put("mcid", "0");
                    params.put("guest", "0");
                    // Sender name read from the default preferences key "tname"; it is null when
                    // nothing is stored.
                    params.put("circ_name",sp.getString("tname", null));
                    Log.d("mregid",folio_no);
                    return params;
                }
            };
            // A 10 second timeout with zero retries means a request that times out is not posted
            // again, so no duplicate message is sent.
            strR.setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueue queue = APIS_CLASS.queue(OutstandingActivity.this);
            queue.add(strR);
        }catch (Exception e){}
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onButtonClickListner(ArrayList<GetOutStanding.Data_Values> mfilteredlist) {
        due_bal=0.0;
        mFilteredList=mfilteredlist;
        for (int j=0;j<mfilteredlist.size();j++){
            due_bal=due_bal+Double.parseDouble(mfilteredlist.get(j).getCautionbal());
        }
        tobal.setText("Balance "+due_bal);

    }
}
