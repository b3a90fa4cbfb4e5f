/*
 * Shows the admin's suggestions. onCreate attaches a SuggestionAdapter over a list this activity
 * owns, then get_suggestion posts an empty request to the suggestions endpoint. Each entry in the
 * reply's suggestion array becomes a SuggestionModel appended to that same list, after which the
 * adapter redraws and the progress dialog closes. The adapter restarts this activity after a
 * suggestion is confirmed, so every visit reloads from the server.
 */
package com.weldazo.mountdev.AdminPanel.ViewSuggestionActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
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

public class ViewSuggestionActivity extends AppCompatActivity {
    SuggestionAdapter adapter;
    /**
     * The adapter holds this same list object, so appending here and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<SuggestionModel> suggestion_list = new ArrayList<>();
    JSONObject jobj;
    JSONArray jaary;
    ListView list_view;
    ProgressDialog pdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_suggestion);
        // Attached before any data arrives, so the list shows empty until the response comes back.
        adapter = new SuggestionAdapter(ViewSuggestionActivity.this, suggestion_list);
        list_view = (ListView) findViewById(R.id.listview_timetable);
        list_view.setAdapter(adapter);
        setTitle("Suggestions");
        get_suggestion();
    }

    public void get_suggestion() {
        try {

            pdialog = new ProgressDialog(ViewSuggestionActivity.this);
            // Cancelable, so the user can dismiss the dialog while the request keeps running.
            pdialog.setCancelable(true);
            pdialog.setMessage("Loading...");
            pdialog.setIndeterminate(false);
            pdialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIS_CLASS.SUGGESTION_SAVE,
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String data) {

                            Log.d("DATA",data.toString());
                            try {

                                // Expects a JSON object with a suggestion array; any other body
                                // falls into the catch, which shows the exception message as a
                                // toast.
                                jaary = new JSONObject(data).getJSONArray("suggestion");

                                // A missing field in any entry ends the loop, but the models added
                                // before it stay in the list.
                                for (int i = 0; i < jaary.length(); i++) {

                                    SuggestionModel model = new SuggestionModel();
                                    jobj = (JSONObject) jaary.get(i);
                                    model.setSuggestion(jobj.getString("suggestion"));
                                    model.setMobile(jobj.getString("mobile"));
                                    // The sender gets a "From : " prefix here, and the adapter
                                    // shows the name unchanged.
                                    model.setName("From : "+jobj.getString("name"));
                                    model.setSuggid(jobj.getString("suggid"));
                                    model.setRegID(jobj.getString("reg_id"));
                                    model.setStu_name(jobj.getString("stu_name"));
                                    model.setClass_name(jobj.getString("class_name"));
                                    suggestion_list.add(model);
                                }
                            }
                            catch (Exception e) {
                                Toast.makeText(ViewSuggestionActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            // Runs whether parsing succeeded or not, so the list redraws and the
                            // dialog closes once any response arrives.
                            adapter.notifyDataSetChanged();
                            pdialog.dismiss();

                        } // on response end
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network or server error the list stays empty, and the error message is
                    // appended to the shared error text.
                    Toast toast = Toast.makeText(ViewSuggestionActivity.this, APIS_CLASS.MESSAGE_ERROR + error.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                    pdialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // No parameters are added, so the POST body is empty.
                    HashMap<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };

            RequestQueue requestQueue = APIS_CLASS.queue(ViewSuggestionActivity.this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e)
        {

        }

    }
}
