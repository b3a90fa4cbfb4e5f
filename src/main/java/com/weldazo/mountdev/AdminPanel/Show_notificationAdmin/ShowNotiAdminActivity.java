/*
 * Fetches the admin notification list once, when the screen is created, and shows it in a
 * ListView. onCreate binds a ShowNotifiAdmin adapter to an empty list, shows a progress dialog and
 * queues a parameterless POST to APIS_CLASS.ADMIN_NOT_LIST. The response handler passes the
 * notlist array to parseJsonFeed, which appends to that same list and tells the adapter to redraw.
 * The spinner-selection callbacks do nothing, and the settings menu item is reported as handled.
 */
package com.weldazo.mountdev.AdminPanel.Show_notificationAdmin;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MultiSelectionSpinner;
import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotiAdminActivity extends AppCompatActivity implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    private static final String TAG = ShowNotiAdminActivity.class.getSimpleName();
    private String URL_FEED = "http://www.softwarehouse.example/SCHOOL_APP/admin_notification_list.php";


    /**
     * Shared with the adapter by reference, so rows appended in parseJsonFeed appear after
     * notifyDataSetChanged without handing over a new list.
     */
    private ArrayList<ModelNoti_Admin> modelNotiAdmins;
    private ShowNotifiAdmin listAdapter;
    private ListView listView;
    ProgressDialog progressDialog;
    SharedPreferences sp;
    SharedPreferences.Editor e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__notification);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");

        listView = (ListView) findViewById(R.id.listview);
        modelNotiAdmins = new ArrayList<>();
        listAdapter = new ShowNotifiAdmin(ShowNotiAdminActivity.this, modelNotiAdmins);
        listView.setAdapter(listAdapter);

        progressDialog.show();
        StringRequest str = new StringRequest(Request.Method.POST, APIS_CLASS.ADMIN_NOT_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("stck response", response.toString());
                progressDialog.dismiss();
                // A trimmed body exactly equal to {"items":[]} counts as no data and leaves the
                // list empty. Any other body must be a JSON object holding a notlist array;
                // otherwise the exception message is toasted.
                if (!response.toString().trim().equals("{\"items\":[]}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jArrayclass = jsonObject.getJSONArray("notlist");
                        parseJsonFeed(jArrayclass);
                    } catch (Exception e) {
                        Toast.makeText(ShowNotiAdminActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network or server failures show APIS_CLASS.MESSAGE_ERROR rather than the Volley
                // error text.
                Toast.makeText(ShowNotiAdminActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent; the endpoint receives an empty parameter map.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        requestQueue.add(str);

    }

    /**
     * Turns each array element into a ModelNoti_Admin carrying its notification, notidate and
     * notiname strings and appends it, so a second call would list the entries twice. A missing
     * key raises JSONException, which stops the loop; entries added before it stay in the list,
     * the adapter is not notified, and the dialog is still dismissed after the catch.
     */
    private void parseJsonFeed(JSONArray response) {

        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject noti = (JSONObject) response.get(i);

                ModelNoti_Admin modelNotiAdmin = new ModelNoti_Admin();
                modelNotiAdmin.setNotification(noti.getString("notification"));
                modelNotiAdmin.setNotidate(noti.getString("notidate"));
                modelNotiAdmin.setNotiname(noti.getString("notiname"));

                modelNotiAdmins.add(modelNotiAdmin);


            }
            // notifying list adapter about data changes
            // so that it renders the list view with updated data
            listAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_admin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is reported as handled without any action, and every other item falls
        // through to the default handling.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the MultiSelectionSpinner listener interface, and selections are ignored.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {

    }

    @Override
    public void selectedStrings(List<String> strings) {

    }
}
