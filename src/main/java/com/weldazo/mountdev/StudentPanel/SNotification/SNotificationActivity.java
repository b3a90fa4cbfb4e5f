/*
 * Shows the student's notifications in a ListView. onCreate reads the class, registration, bus and
 * mc ids from default shared preferences and posts them to the notification endpoint with Volley.
 * It also binds a NotificationsAdapter to a list that the response callback fills. Entries whose
 * description contains "for_tea" are left out, and the others are appended in server order. The
 * callback then redraws the adapter and dismisses the progress dialog.
 */
package com.weldazo.mountdev.StudentPanel.SNotification;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import org.json.JSONObject;

public class SNotificationActivity extends AppCompatActivity {

    RelativeLayout ll;

    private ListView listview;
    private NotificationsAdapter adapter;
    /**
     * Shared with the adapter by reference, so entries appended here show up once
     * notifyDataSetChanged is called.
     */
    private List<NotificationModel> notification_list = new ArrayList<>();

    JSONObject jobj;
    JSONArray jaary;
    ProgressDialog pdialog;
    String regid, classid, mcid, busid;
    SharedPreferences sp;
    int isguest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snotification_activity);

        sp = PreferenceManager.getDefaultSharedPreferences(SNotificationActivity.this);

        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Loading...");
        // Cancelable: the user can dismiss the dialog with back while the request is pending, and
        // the list still fills when the reply arrives.
        pdialog.setCancelable(true);
        pdialog.setIndeterminate(false);

        // A missing key is read as empty and sent empty.
        classid = sp.getString("class_id","").trim();
        regid = sp.getString("reg_id","").trim();
        busid = sp.getString("bus_id","").trim();
        mcid = sp.getString("mc_id","").trim();

        // The request is queued before the adapter exists. Volley posts its callbacks to the main
        // thread, so they run only after onCreate has returned and the adapter is set.
        GET_NOTIFICATION_API();

        listview = (ListView) findViewById(R.id.listview);
        adapter = new NotificationsAdapter(SNotificationActivity.this, notification_list);
        listview.setAdapter(adapter);
    }

    /**
     * The list is never cleared here, so a second call appends the same notifications again.
     */
    public void GET_NOTIFICATION_API() {
        pdialog.show();
        StringRequest req = new StringRequest(Request.Method.POST, APIS_CLASS.NOTIFICATION_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("DATA",response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing or non-array "data" throws. The catch below shows the error and
                    // leaves the list unchanged, and the dialog is still dismissed afterwards.
                    jaary = object.getJSONArray("data");
                    // An empty array shows "No Record Found" and leaves the list as it was.
                    if (jaary != null && jaary.length() > 0) {
                        for (int i = 0; i < jaary.length(); i++) {
                            NotificationModel notification = new NotificationModel();
                            // Each element must be an object with string keys title, img, desc,
                            // date and notiname. A missing key throws and ends the loop, and the
                            // entries added before it are kept.
                            jobj = (JSONObject) jaary.get(i);

                            // Only the else branch adds to the list, so entries whose description
                            // contains "for_tea" are left out.
                            if(jobj.getString("desc").contains("for_tea"))
                            {
                                notification.setTitle(jobj.getString("title"));
                                notification.setIMG(jobj.getString("img"));
                                notification.setDesc(jobj.getString("desc"));
                                notification.setDate(jobj.getString("date"));
                                notification.setSendername(jobj.getString("notiname"));
                                notification_list.remove(notification);
                            }
                            else
                            {
                                notification.setTitle(jobj.getString("title"));
                                notification.setIMG(jobj.getString("img"));
                                notification.setDesc(jobj.getString("desc"));
                                notification.setDate(jobj.getString("date"));
                                notification.setSendername(jobj.getString("notiname"));
                                notification_list.add(notification);
                            }
                        }
                    } else {
                            pdialog.dismiss();
                            Toast.makeText(SNotificationActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SNotificationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and a caught exception, so entries added before a parse
                // failure are still shown.
                adapter.notifyDataSetChanged();
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an error whose message is exactly "java.lang.NullPointerException" shows
                // "No new notifications". Every other error shows the APIS_CLASS.MESSAGE_ERROR
                // text, and both paths dismiss the dialog.
                if ("java.lang.NullPointerException".equals(error.getMessage())) {
                    pdialog.dismiss();
                    Toast.makeText(SNotificationActivity.this, "No new notifications", Toast.LENGTH_LONG).show();
                } else {
                    pdialog.dismiss();
                    Toast.makeText(SNotificationActivity.this, "Custom exception  :" + APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("reg_id", regid);
                params.put("class_id", classid);
                params.put("mc_id", mcid);
                params.put("busid",busid);
                Log.d("reg_id", regid);
                Log.d("class_id", classid);
                Log.d("mc_id", mcid);
                Log.d("busid", busid);
                return params;
            }
        };
        RequestQueue rq = APIS_CLASS.queue(SNotificationActivity.this);
        rq.add(req);
    }

}
