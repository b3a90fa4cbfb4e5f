/*
 * Loads and shows the student's profile. onCreate binds the views, reads reg_id from the default
 * preferences, shows a progress dialog and runs Download_profile. Its background step only builds
 * a Volley POST carrying that id as "sid" and adds it to the shared queue. Volley calls back on
 * the main thread: the listener reads the "student" array, fills the text views, reformats the
 * birth date, loads the photo with Glide and dismisses the dialog. A parse error or network error
 * instead dismisses the dialog and shows a toast.
 */
package com.weldazo.mountdev.StudentPanel.ProfileActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    Date d;
    TextView caste,dob,adhar,mmobile_text,smobile;
    LinearLayout l2;
    LinearLayout ll;

    TextView reg_text;
    TextView stu_name_text;
    TextView fname_text;
    TextView fmobile_text;
    TextView stuclass_text;
    TextView stuadd_text;
    TextView mname_text;



    /**
     * Photo address built by appending the record's "img" value and ".jpg" to a fixed base path.
     */
    String url;

    ProgressDialog pDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;

    /**
     * Hold the current record's values between parsing and display.
     */
    String stringreg_text;
    String stringstu_name_text;
    String stringfname_text;
    String stringfmobile_text;
    String stringstuclass_text;
    String stringmname_text;
    String stringmmobile_text;
    String stringstuadd_text;


    ImageView profile_pic;
    String regid;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        reg_text=(TextView)findViewById(R.id.regid);
        stu_name_text=(TextView)findViewById(R.id.stuname);
        stuclass_text=(TextView)findViewById(R.id.stuclass);
        stuadd_text=(TextView)findViewById(R.id.stuaddress);
        fname_text=(TextView)findViewById(R.id.fname);
        fmobile_text=(TextView)findViewById(R.id.fmobile);
        mname_text=(TextView)findViewById(R.id.mname);
        mmobile_text=(TextView)findViewById(R.id.mmobile);
        profile_pic=(ImageView)findViewById(R.id.himage);
        caste=findViewById(R.id.caste);
        dob=findViewById(R.id.dob);
        adhar=findViewById(R.id.aadhaar);
        smobile=findViewById(R.id.mobile);



        pDialog = new ProgressDialog(this);
        // A missing reg_id makes trim throw a NullPointerException, caught here, so neither the
        // dialog nor the request is started.
        try{

            sp= PreferenceManager.getDefaultSharedPreferences(this);
            regid=sp.getString("reg_id",null).trim();
            pDialog.setMessage("Loading...");
            // Being cancelable lets the user close the dialog with back while the request is still
            // pending.
            pDialog.setCancelable(true);
            pDialog.setIndeterminate(false);
            pDialog.show();
            new Download_profile().execute();
        }catch (Exception e){}
    }
    /**
     * doInBackground returns as soon as the request is queued, so onPostExecute runs before any
     * reply arrives. The reply itself is handled in Volley's callbacks.
     */
    private class Download_profile extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            StringRequest request=new StringRequest(Request.Method.POST, APIS_CLASS.PROFILE_API, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject jsonObject=new JSONObject(response);
                        // A reply without a "student" array throws JSONException. The catch below
                        // then dismisses the dialog and shows the message.
                        jsonarray = jsonObject.getJSONArray("student");

                        // Every element overwrites the same views, so with more than one record
                        // the last one stays on screen.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            jsonobject = jsonarray.getJSONObject(i);
                            url="http://apps.example/school/students/"+jsonobject.getString("img")+".jpg";
                            Log.d("imgurl", "onResponse: "+url);
                            stringreg_text=jsonobject.getString("regid");
                            stringstu_name_text=jsonobject.getString("name");
                            // Class and section are joined by a space, so "5" and "A" become "5
                            // A".
                            stringstuclass_text=jsonobject.getString("class")+" "+jsonobject.getString("section");
                            stringstuadd_text=jsonobject.getString("address");
                            stringfname_text=jsonobject.getString("father");
                            stringfmobile_text=jsonobject.getString("mobile");
                            fmobile_text.setText(stringfmobile_text);
                            stringmname_text=jsonobject.getString("mother");
                            stringmmobile_text=jsonobject.getString("mmobile");
                            mmobile_text.setText(stringmmobile_text);

                            reg_text.setText(stringreg_text);
                            stu_name_text.setText(stringstu_name_text);
                            stuclass_text.setText(stringstuclass_text);
                            stuadd_text.setText(stringstuadd_text);
                            // getString throws when a key is absent, which skips the rest of that
                            // record and jumps to the catch.
                            adhar.setText(jsonobject.getString("sadhar"));
                            smobile.setText(jsonobject.getString("mobile_no"));
                            caste.setText(jsonobject.getString("caste"));
                            // Reformats the birth date, so "2010-03-07" becomes "07-03-2010". Text
                            // that does not start with a yyyy-MM-dd date throws ParseException and
                            // reaches the same catch.
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = inputFormat.parse(jsonobject.getString("dob"));
                            String outputText = outputFormat.format(date);
                            dob.setText(outputText);
                            fname_text.setText(" "+stringfname_text);
                            mname_text.setText("  "+stringmname_text);
                            try {
                                // SOURCE keeps the original image in Glide's disk cache. Image
                                // errors are swallowed so the rest of the profile still completes.
                                Glide.with(ProfileActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(profile_pic);
                                Glide.with(ProfileActivity.this).load(url).preload();
                            }catch (Exception es){}
                        }
                        // The dialog is dismissed on success, in the parse catch and in the error
                        // listener, so every reply closes it.
                        pDialog.dismiss();
                    }catch (Exception e){
                        pDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    // Volley's error message is appended directly after MESSAGE_ERROR.
                    Toast.makeText(ProfileActivity.this, APIS_CLASS.MESSAGE_ERROR+error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }){
                // Sends the trimmed reg id as the form field "sid"; Volley calls this when it
                // builds the POST body.
                @Override
                protected java.util.Map<String, String> getParams() throws AuthFailureError {
                    java.util.Map<String,String> params = new HashMap<String, String>();
                    params.put("sid",regid);
                    return params;
                }
            };
            // Each profile load uses the app's one request queue.
            RequestQueue requestQueue= APIS_CLASS.queue(ProfileActivity.this);
            requestQueue.add(request);
            return null;
        }
        /**
         * Left empty; it runs right after queuing, before the profile arrives.
         */
        @Override
        protected void onPostExecute(Void result) {

        }
    }
}
