/*
 * Shows a student's results for an exam picked from a spinner. onCreate reads the student id,
 * class id and session from default SharedPreferences, binds resultList to a Result_adapter and
 * requests the exam list. fillExams then fills the spinner, and each selection clears the summary
 * labels and sends three independent Volley POSTs for the chosen examid. get_result fills the
 * per-subject rows, get_result_2 uses the same results endpoint to fill the grand total, grade,
 * rank and remarks, and get_attandence shows attendance. The callbacks share the jaary and jobj
 * fields, and each one reassigns them before reading.
 */
package com.weldazo.mountdev.StudentPanel.ResultActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SResultActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Set in onItemSelected before the requests are queued. Volley reads it later, when it calls
     * getParams.
     */
    String examid;
    JSONArray result;
    private List<Result_model> resultList = new ArrayList<>();
    Result_adapter adapter;
    String stu_id;
    SharedPreferences.Editor e;
    SharedPreferences sp;
    TextView session_text,grand_total,txtattandence,over_all_grade,rank,remarks;
    /**
     * These are parallel lists: index i of examlist is the spinner label whose id sits at index i
     * of examidlist.
     */
    public ArrayList<String> examlist,examidlist;
    String classid;
    Spinner exam_spinner;
    /**
     * Scratch holders reused by every response callback. They carry no meaning between callbacks.
     */
    JSONArray jaary;
    JSONObject jobj;
    LinearLayout ll,l2;
    ListView grd_view;
    /**
     * Running sum of theory maximum marks for the selected exam. get_result_2 resets it before
     * each request and again when each response is read.
     */
    Integer totalnumber=0;
    /**
     * Only get_result shows and dismisses this dialog.
     */
    ProgressDialog pdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sresult);
        session_text=(TextView)findViewById(R.id.session_text);
        grand_total=(TextView)findViewById(R.id.grand_total);
        txtattandence=(TextView)findViewById(R.id.txtattandence);
        over_all_grade=(TextView)findViewById(R.id.over_all_grade);
        rank=(TextView)findViewById(R.id.rank);
        remarks=(TextView)findViewById(R.id.remarks_holder);
        exam_spinner= (Spinner) findViewById(R.id.spinner_exam);
        exam_spinner.setOnItemSelectedListener(this);
        try{
            sp= PreferenceManager.getDefaultSharedPreferences(this);
            // This is null when no student id is stored, and it is still sent as a request
            // parameter as is.
            stu_id=sp.getString("student_id",null);
            try {
                if (sp.getString("session",null)!=null){
                    session_text.setText(sp.getString("session",null));}
            }
            catch (Exception r){}
            examlist=new ArrayList<>();
            examidlist=new ArrayList<>();
            grd_view=(ListView)findViewById(R.id.listview_result);
            // The adapter shares resultList, so get_result updates the list in place and then only
            // needs to call notifyDataSetChanged.
            adapter = new Result_adapter(this, resultList);
            grd_view.setAdapter(adapter);
            classid=sp.getString("mc_id",null);
            // The spinner stays empty until this response arrives, so no result request can be
            // sent before then.
            get_exam();
        }
        catch (Exception r){}

    }

    /**
     * Fetches the per-subject rows for examid and replaces resultList with them. The dialog is
     * dismissed on every outcome: a filled list, an empty array, a parse exception (its message is
     * toasted) and a network error. setCancelable lets the user close it early.
     */
    public void get_result(){
        try{
            pdialog=new ProgressDialog(this);
            pdialog.setCancelable(true);
            pdialog.setMessage("Loading your result...");
            pdialog.setIndeterminate(false);
            pdialog.show();
            StringRequest r=new StringRequest(Request.Method.POST, APIS_CLASS.RESULTS_API, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("DATA", response.toString());
                    // The list is cleared before parsing so a new exam's rows never mix with the
                    // previous exam's rows.
                    resultList.clear();

                    try {
                        JSONObject obj = new JSONObject(response);

                            jaary = obj.getJSONArray("results");
                            // getJSONArray throws rather than returning null when the key is
                            // missing, so that case goes to the catch. This branch only separates
                            // out an empty array.
                            if(jaary!=null&&jaary.length()>0) {
                                for (int i = 0; i < jaary.length(); i++) {
                                    Result_model mod = new Result_model();
                                    jobj = (JSONObject) jaary.get(i);

                                    // getString throws on a missing key, which ends parsing and
                                    // takes the exception branch with its toast.
                                    mod.setSubject(jobj.getString("subject"));
                                    mod.setMax_marks_t(jobj.getString("maxmarks_th"));
                                    mod.setObt_marks_t(jobj.getString("marksobt_th"));
                                    mod.setMax_marks_p(jobj.getString("maxmarks_p"));
                                    mod.setObt_marks_p(jobj.getString("marksobt_p"));
                                    mod.setGrade(jobj.getString("grade"));
                                    mod.setTotal(jobj.getString("total"));
                                    resultList.add(mod);
                                }
                                adapter.notifyDataSetChanged();
                                pdialog.dismiss();
                            }else {
                                pdialog.dismiss();
                                Toast.makeText(SResultActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }} catch (Exception e) {
                        pdialog.dismiss();
                        Toast.makeText(SResultActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pdialog.dismiss();
                    Toast.makeText(SResultActivity.this, APIS_CLASS.MESSAGE_ERROR + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stu_id",stu_id);
                    params.put("examid",examid);
                    return params;
                }
            };
            // The request runs asynchronously; Volley delivers the listener callbacks on the main
            // thread, which is why they can touch views directly.
            APIS_CLASS.queue(this).add(r);
        }catch (Exception n){}

    }
    /**
     * Requests the exams for classid once, from onCreate. Network errors are ignored, which leaves
     * the spinner empty with no message.
     */
    private void get_exam() {try {
        StringRequest req = new StringRequest(Request.Method.POST, APIS_CLASS.EXAM_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            jaary = jsonObject.getJSONArray("exam");

                            if (jaary != null && jaary.length() > 0) {

                                fillExams(jaary);
                            }else {
                                Toast.makeText(SResultActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<>();
                params.put("class_id",classid);
                return params;
            }
        };
        APIS_CLASS.queue(this).add(req);
    }
    catch (Exception w){}

    }
    /**
     * Appends, without clearing, each exam's name and id, then gives the spinner a new
     * ArrayAdapter over examlist. A row that throws on exam_name adds neither value.
     */
    private void fillExams(JSONArray j) {
        //Traversing through all the items in the json array
        for (int i = 0; i <j.length(); i++) {
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);

                //Adding the exam name and id to the array lists
                examlist.add(json.getString("exam_name"));
                examidlist.add(json.getString("exam_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
// Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, examlist);
        // Setting the adapter makes the Spinner report its initial selection, position 0, through
        // onItemSelected. The first exam's data therefore loads without a tap.
        exam_spinner.setAdapter(adapter);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // position indexes examidlist because the spinner's adapter is built over examlist in the
        // same order.
        examid=examidlist.get(position);
        // The summary labels are cleared first so the previous exam's values don't remain if
        // get_result_2 fails or returns no rows.
        rank.setText("");
        grand_total.setText("");
        over_all_grade.setText("");
        remarks.setText("");
        // The three requests do not wait for one another, so the list, the summary and the
        // attendance can update in any order.
        get_result();
        get_result_2();
        get_attandence();

    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows attend/wdays from the first element of the attendance array; for example, attend 45
     * and wdays 50 display as 45/50. Parse errors are swallowed silently, while network errors are
     * toasted. The session id is read from preferences when Volley builds the parameters.
     */
    public void get_attandence() {
        try {
            StringRequest r = new StringRequest(Request.Method.POST, APIS_CLASS.GET_ATTANDANCE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("DATA", response.toString());
                    try {
                        JSONObject obj = new JSONObject(response);


                        jaary = obj.getJSONArray("attandence");
                        if(jaary!=null&&jaary.length()>0) {
                            // The loop makes a single pass, so only element 0 is read and any
                            // further entries are ignored.
                            for (int i = 0; i < 1; i++) {

                                jobj = (JSONObject) jaary.get(i);

                                txtattandence.setText(jobj.getString("attend")+"/"+jobj.getString("wdays"));

                            }
                            adapter.notifyDataSetChanged();

                        }else {
                            Toast.makeText(SResultActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        }} catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SResultActivity.this, APIS_CLASS.MESSAGE_ERROR + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stu_id",stu_id);
                    params.put("examid",examid);
                    params.put("sessionid",sp.getString("sessionid",null));
                    return params;
                }
            };
            APIS_CLASS.queue(this).add(r);
        }catch (Exception n){}

    }
   /**
    * Posts the same stu_id and examid to the results endpoint as get_result, but uses the rows
    * only for the exam-wide summary labels. This request has no dialog, and parse errors are
    * swallowed.
    */
   public void get_result_2(){
        try{totalnumber=0;
            StringRequest r=new StringRequest(Request.Method.POST, APIS_CLASS.RESULTS_API, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("DATA", response.toString());

                    try {
                        JSONObject obj = new JSONObject(response);

                        jaary = obj.getJSONArray("results");
                        totalnumber=0;
                            for (int i = 0; i < jaary.length(); i++) {

                                jobj = (JSONObject) jaary.get(i);

                               // Worked example: rows with maxmarks_th 100, 100 and 50 give
                               // totalnumber 100, then 200, then 250, so grand_total ends as
                               // total_marks/250. The labels are rewritten on each pass, so the
                               // last row's values remain. A missing or non-numeric value throws
                               // and stops the loop, and the labels keep what the earlier rows
                               // set.
                               totalnumber+= jobj.getInt("maxmarks_th");
                                grand_total.setText(jobj.getString("total_marks")+"/"+totalnumber);
                                over_all_grade.setText(jobj.getString("total_grade"));
                                rank.setText(jobj.getString("rank"));
                                remarks.setText(jobj.getString("total_remarks"));


                            }

                        } catch (Exception e) {
                    }
                    adapter.notifyDataSetChanged();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only network failures reach this toast. A malformed body is handled silently
                    // in the catch above.
                    Toast.makeText(SResultActivity.this, APIS_CLASS.MESSAGE_ERROR + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stu_id",stu_id);
                    params.put("examid",examid);
                    return params;
                }
            };
            APIS_CLASS.queue(this).add(r);
        }catch (Exception n){}

    }
}
