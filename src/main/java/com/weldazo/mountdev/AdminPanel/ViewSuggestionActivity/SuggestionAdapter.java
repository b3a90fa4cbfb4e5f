/*
 * Backs a list of suggestion rows: each row shows the suggestion, sender, mobile, student name and
 * class on an alternating background. Tapping the mobile number opens the dialer with that number.
 * Tapping the confirm button copies that row's suggid and regid into fields and opens a remark
 * dialog. Pressing OK stores the remark in notmessage and queues three POST requests: a Firebase
 * notification, an iOS notification and a status update whose response restarts the activity.
 * Those requests read the shared suggid, regid and notmessage fields when they build their
 * parameters, so the dialog sets them first.
 */
package com.weldazo.mountdev.AdminPanel.ViewSuggestionActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields hold the views of whichever row was bound most recently; the click listeners use the
 * position captured per row, not these fields.
 */
public class SuggestionAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Owned and filled by the activity, which then calls notifyDataSetChanged; the adapter only
     * reads it.
     */
    public List<SuggestionModel> suggestion_data;
    SuggestionModel currentModel;
    int position ;
    TextView suggestion,name,mobile,stuname,stuclass;
    SharedPreferences sp;
    FloatingActionButton confirmsugg;
    AlertDialog alertbox;
    /**
     * Set by a row's confirm button just before the dialog opens, then read by updateflag and both
     * notification senders.
     */
    String suggid,regid;
    /**
     * Remark typed in the dialog, read when the notification requests build their parameters.
     */
    String notmessage;
    AlertDialog.Builder alertDialogBuilder;

    // Constructor
    public SuggestionAdapter(Activity activity, List<SuggestionModel> suggestion_data) {
        this.activity = activity;
        this.suggestion_data = suggestion_data;
    }

    @Override
    public int getCount() {
        return suggestion_data.size();
    }

    @Override
    public Object getItem(int location) {
        return suggestion_data.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just list positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        this.position=position;
        // The inflater is fetched once on first use and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled rows are reused as they are, but every view below is looked up and filled again
        // either way.
        if (row == null)
            row = inflater.inflate(R.layout.single_viewsuggestions, null);
        sp=PreferenceManager.getDefaultSharedPreferences(activity);

        // Even positions get light blue and odd ones light yellow, e.g. position 0 blue, 1 yellow,
        // 2 blue.
        if(position%2==0)
            row.setBackgroundColor(Color.rgb(173,216,230));
        else
            row.setBackgroundColor(Color.rgb(255,255,204));
        suggestion=(TextView)row.findViewById(R.id.suggestion);
        name=(TextView)row.findViewById(R.id.name);
        mobile=(TextView)row.findViewById(R.id.mobile);
        confirmsugg=(FloatingActionButton)row.findViewById(R.id.confirmsuggestion);
        stuname=(TextView)row.findViewById(R.id.stuname);
        stuclass=(TextView)row.findViewById(R.id.stuclass);

        currentModel=suggestion_data.get(position);
        suggestion.setText(currentModel.getSuggestion());
        name.setText(currentModel.getName());
        mobile.setText(currentModel.getMobile());
        stuname.setText(currentModel.getStu_name());
        stuclass.setText(currentModel.getClass_name());

        // Uses the position parameter captured for this row, so each button confirms its own
        // suggestion even after other rows have been bound.
        confirmsugg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestionModel model=suggestion_data.get(position);
                suggid=model.getSuggid();
                regid=model.getRegID();
                showInputDialog();
            }
        });
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestionModel model=suggestion_data.get(position);
                String num=model.getMobile();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only puts the number in the dialer; the user still places the call.
                intent.setData(Uri.parse("tel:" + num ));
                activity.startActivity(intent);
            }
        });

        return row;
    }

    /**
     * Posts the current suggid to the status endpoint; the listener restarts the activity whatever
     * text comes back, so the list reloads. Network errors are ignored and leave the screen
     * unchanged.
     */
    public void updateflag()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.UPDATE_SUG_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response",response);
                        if(response.trim().equals("success\":1,\"message\":\"suggestion status updated")){

                            refreshactivity();
                        }
                        else{
                            try {
                                refreshactivity();
                            }
                            catch (Exception e){

                            }

                        }

                    } // on response end
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("suggid",suggid);
                return params;
            }
        };
        APIS_CLASS.queue(activity).add(stringRequest);
    }

    /**
     * Finishes the activity and starts it again with its own intent, so onCreate runs and fetches
     * the suggestions afresh.
     */
    public void refreshactivity()
    {
        Intent intent=activity.getIntent();
        activity.finish();
        activity.startActivity(intent);

    } // method for refreshing activity


    /**
     * Sends notmessage as a push notification through the Firebase endpoint to the user whose
     * reg_id equals foilio_no. The server receives a query text with a :regid placeholder along
     * with the regid value, and class, bus and other target ids set to 0. The success field of the
     * reply is parsed and then discarded, and any error is swallowed.
     */
    public void send_msg( final String foilio_no)
    {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.SEND_FIREBASE
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                Log.d("data",response.toString());
                                JSONObject jobj = new JSONObject(response);
                                String res = jobj.getString("success");
                                Integer.parseInt(res);

                            } catch (Exception ee) {

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("message",notmessage);
                    params.put("query","SELECT "+" gcm_regid"+" "+""+"FROM gcm_users "
                            + " WHERE reg_id=:regid and inactive='0';");
                    params.put("classid","0");
                    params.put("regid",foilio_no);
                    params.put("busid","0");
                    params.put("mcid","0");
                    params.put("guest","0");
                    // Sender name and teacher id come from default shared preferences; a missing
                    // key puts null into the map.
                    params.put("circ_name",sp.getString("tname",null));
                    params.put("t_id",sp.getString("idteacher",null));
                    Log.d("param folio",foilio_no);
                    Log.d("message",notmessage);
                    return params;
                }
            };
            // Allows 10 seconds for the first try and one retry, with Volley's default backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            APIS_CLASS.queue(activity).add(stringRequest);

        }
        catch (Exception e)
        {

        }
    }


    /**
     * Builds a non-cancelable dialog from the incremental layout, so back or an outside tap does
     * not close it; only OK or Cancel does.
     */
    protected void showInputDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
        View promptView = layoutInflaterAndroid.inflate(R.layout.incremental, null);
        alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(promptView);
        final EditText editremark = (EditText) promptView.findViewById(R.id.remark);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The remark must be stored before the requests are queued, because each
                        // one reads notmessage when it builds its parameters.
                        notmessage=editremark.getText().toString();
                        send_msg(regid);
                        send_msg_ios(regid);
                        // The three requests run independently, so the status update may restart
                        // the activity before the notification replies arrive.
                        updateflag();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
    }


    /**
     * Works like send_msg but posts to the iOS endpoint. Its query reads device tokens from
     * ios_users without the inactive filter, and it sends no teacher id.
     */
    public void send_msg_ios( final String foilio_no)
    {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.SEND_NOTIFICATION_IOS
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                Log.d("data",response.toString());
                                JSONObject jobj = new JSONObject(response);
                                String res = jobj.getString("success");
                                Integer.parseInt(res);

                            } catch (Exception ee) {
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("message",notmessage);
                    params.put("query","SELECT "+" devicetoken"+" "+""+"FROM ios_users "
                            + " WHERE reg_id=:regid;");
                    params.put("classid","0");
                    params.put("regid",foilio_no);
                    params.put("busid","0");
                    params.put("mcid","0");
                    params.put("guest","0");
                    params.put("circ_name",sp.getString("tname",null));
                    Log.d("suggestion param folio",foilio_no);
                    Log.d("message",notmessage);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            APIS_CLASS.queue(activity).add(stringRequest);

        }
        catch (Exception e)
        {
        }
    }
}
