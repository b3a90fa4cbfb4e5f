/*
 * Shows the home screen after login. It has a navigation drawer, a header with the student's name
 * and mobile number, and a grid of cards that each open a student section only while a network is
 * active. In onCreate the stored "stu_admin" flag picks one of two paths. With "1", the student's
 * profile is fetched from the server by reg_id and stored in shared preferences. Any other value
 * marks the login as Student and fills the header from values already stored there. The local
 * calendar table is emptied and refilled from a server request that reads class_id from those
 * preferences, and the current session is fetched and saved beside it.
 */
package com.weldazo.mountdev;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldazo.mountdev.AdminPanel.AdminCalendarActivity.AdminCalendarActivity;
import com.weldazo.mountdev.AdminPanel.AdminCalendarActivity.calendar_db_helper;
import com.weldazo.mountdev.LoginActivity.LoginActivity;
import com.weldazo.mountdev.Retrofit_Classes.APIClient;
import com.weldazo.mountdev.Retrofit_Classes.APiInterface;
import com.weldazo.mountdev.Retrofit_Classes.Getter_Login;
import com.weldazo.mountdev.StudentPanel.AboutUSActivity.AboutusActivity;
import com.weldazo.mountdev.StudentPanel.AttandanceActivity.AttendanceActivity;
import com.weldazo.mountdev.StudentPanel.ContactActivity.ContactActivity;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ExamListActivity;
import com.weldazo.mountdev.StudentPanel.ProfileActivity.ProfileActivity;
import com.weldazo.mountdev.StudentPanel.ResultActivity.SResultActivity;
import com.weldazo.mountdev.StudentPanel.SFeesActivity;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.SHomeworkActivity;
import com.weldazo.mountdev.StudentPanel.SNotification.SNotificationActivity;
import com.weldazo.mountdev.StudentPanel.SuggestionActivity.SuggestionActivity;
import com.weldazo.mountdev.StudentPanel.TimeTableActivity.TimeTableActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Registers itself as the drawer's item listener, so onNavigationItemSelected below receives every
 * drawer tap.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    TextView txt_username, txt_classname;
    SharedPreferences sp;
    /**
     * One editor shared by onCreate, the profile reply and logout. get_session replaces it with a
     * fresh editor per session entry, and later writes go through whichever editor is current.
     */
    SharedPreferences.Editor editor;
    private APiInterface aPiInterface;
    ProgressDialog pdialog;
    /**
     * Set only on the "stu_admin" == "1" path. It is sent as the profile request argument and also
     * prefixes a per-student class_id key.
     */
    String reg_id;
    /**
     * Created anew in each onCreate and used by the calendar reply to insert rows.
     */
    calendar_db_helper obj_helper;
    /**
     * jsonarray keeps the "holidays" array of the latest calendar reply after parsing.
     */
    JSONArray jsonarray, jaary;
    /**
     * Holds the holiday entry currently being inserted. It is overwritten on each loop pass.
     */
    JSONObject jsonobject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        // Without it, the icon may not show the drawer state on first display.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list shows the drawer icons in their own colours instead of one tint colour.
        navigationView.setItemIconTintList(null);
        // Index 0 is the first header view in the navigation layout, which holds the two header
        // text views.
        View navHeader = navigationView.getHeaderView(0);

        txt_username = (TextView) navHeader.findViewById(R.id.txt_username);
        txt_classname = (TextView) navHeader.findViewById(R.id.txt_classname);
        txt_classname.setVisibility(View.VISIBLE);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // The null default means an absent flag is handled by the else path only if equals is
        // never reached. The flag must be stored before this screen opens.
        String stu_admin = sp.getString("stu_admin", null);

        // The server path: the header and stored profile fields are filled later, when
        // login_studentApi gets its reply.
        if (stu_admin.equals("1")) {
            reg_id = sp.getString("reg_id", null);
            login_studentApi();

            Log.d("stu_admin ::", "onCreate: " + stu_admin);

        } else {
            // Marks the stored login as Student. Logout later overwrites this key with
            // "logoutStudent".
            editor.putString("UserLogin", "Student");
            editor.apply();

            Log.d("stu_student ::", "onCreate: " + stu_admin);

            String stu_name = sp.getString("stu_name", null);
            String reg_mobile = sp.getString("reg_mobile", null);

            txt_username.setText(stu_name);
            // Both paths put the mobile number, not the class name, in the second header line.
            txt_classname.setText(reg_mobile);

        }

        // Only warns when offline. The screen still builds, and the requests below are still
        // queued.
        checkConnection();


        LinearLayout contact_panel = (LinearLayout) findViewById(R.id.card_contactus);
        // Each card checks connectivity at click time, not when the listener is set. A card opened
        // offline shows the toast and does not start its activity.
        contact_panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, ContactActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout attendance_panel = (LinearLayout) findViewById(R.id.img_atten);
        attendance_panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, AttendanceActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
        LinearLayout fees_panel = (LinearLayout) findViewById(R.id.img_fees);
        fees_panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, SFeesActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
        LinearLayout exam_panel = (LinearLayout) findViewById(R.id.examsyllbus);
        exam_panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, ExamListActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout notification = (LinearLayout) findViewById(R.id.notification);
        notification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, SNotificationActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
        LinearLayout homework = (LinearLayout) findViewById(R.id.homework);
        homework.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, SHomeworkActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout suggestion = (LinearLayout) findViewById(R.id.suggestion);
        suggestion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, SuggestionActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout card_about = (LinearLayout) findViewById(R.id.card_about);
        card_about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, AboutusActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout timeaable = (LinearLayout) findViewById(R.id.card_timeable);
        timeaable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, TimeTableActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout result = (LinearLayout) findViewById(R.id.cardResult);
        result.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, SResultActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout prof = (LinearLayout) findViewById(R.id.cardprofile);
        prof.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isOnline()) {
                    Intent i = new Intent(HomeActivity.this, ProfileActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout calendar = (LinearLayout) findViewById(R.id.calendar);
        calendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (isOnline()) {
                    // This card opens the calendar activity from the admin package, which shows
                    // the table refilled below.
                    Intent i = new Intent(HomeActivity.this, AdminCalendarActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });


        obj_helper = new calendar_db_helper(this);
        // The table is emptied before any download. The calendar reply then only adds rows from
        // the latest reply. If that reply never comes, the table stays empty.
        obj_helper.delete_all();
        // The calendar request reads class_id from preferences when it is sent, so on the server
        // path it is sent once the profile reply has stored the class_id of this student.
        if (!stu_admin.equals("1")) new Download_calendar().execute();


        // Runs on both paths, alongside the profile and calendar requests, with no ordering
        // between them.
        get_session();

    }

    /**
     * POSTs with no parameters and stores "sessionid" and "session" from each element of the
     * "session" array. Each element overwrites the same two keys, so with three elements the
     * values of the third remain. An empty array leaves earlier stored values untouched. A parse
     * error stops the loop silently and keeps what was already applied.
     */
    public void get_session() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                APIS_CLASS.CUR_SESSION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("DATA", s.toString());
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONArray array = object.getJSONArray("session");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);

                                editor = sp.edit();
                                editor.putString("sessionid", obj.getString("sessionid"));
                                editor.putString("session", obj.getString("session"));
                                // apply writes to memory at once and to disk in the background, so
                                // later reads of these keys in this process see the new values.
                                editor.apply();


                            }
                        } catch (Exception e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or server error only shows a toast. Any session values already
                        // stored are kept.
                        Toast.makeText(HomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is empty, so the POST body carries no fields.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // The shared queue comes from APIS_CLASS. Adding the request sends it asynchronously, and
        // the listeners above run when it completes.
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        requestQueue.add(stringRequest);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Logout writes two marker keys and leaves every other stored value in place, including
        // reg_id and class_id.
        if (id == R.id.action_logout) {
            editor.putString("UserLogin", "logoutStudent");
            editor.putString("userstudent", "student");
            editor.apply();
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            // finish removes this screen from the back stack, so Back from the login screen does
            // not return here.
            HomeActivity.this.finish();
            return true;
        }

        // Any other item goes to the default handling, which returns false unless the superclass
        // handles it.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Unlike the cards, drawer items start their activity without an online check. An id not
        // listed here only closes the drawer.
        if (id == R.id.nav_profile) {
            Intent pro_intent = new Intent(HomeActivity.this, ProfileActivity.class);
            startActivity(pro_intent);
        } else if (id == R.id.nav_attendance) {
            Intent att_intent = new Intent(HomeActivity.this, AttendanceActivity.class);
            startActivity(att_intent);
        } else if (id == R.id.nav_timetable) {
            Intent time_intent = new Intent(HomeActivity.this, TimeTableActivity.class);
            startActivity(time_intent);
        } else if (id == R.id.nav_homework) {
            Intent hom_intent = new Intent(HomeActivity.this, SHomeworkActivity.class);
            startActivity(hom_intent);
        } else if (id == R.id.nav_notification) {
            Intent not_intent = new Intent(HomeActivity.this, SNotificationActivity.class);
            startActivity(not_intent);
        } else if (id == R.id.nav_fees) {
            Intent fee_intent = new Intent(HomeActivity.this, SFeesActivity.class);
            startActivity(fee_intent);
        } else if (id == R.id.nav_exam) {
            Intent exam_intent = new Intent(HomeActivity.this, ExamListActivity.class);
            startActivity(exam_intent);
        } else if (id == R.id.nav_result) {
            Intent result_intent = new Intent(HomeActivity.this, SResultActivity.class);
            startActivity(result_intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every item. Returning true shows the tapped item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void login_studentApi() {

        // A failure or a reply that cannot be read dismisses the dialog and shows a message.
        pdialog = new ProgressDialog(HomeActivity.this);
        // Cancelable, so Back can hide the dialog while the request still runs. The reply is still
        // handled when it arrives.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        // Builds the interface on every call from the client that APIClient returns.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        Call<Getter_Login> userCall = aPiInterface.loginStudent(reg_id);
        userCall.enqueue(new retrofit2.Callback<Getter_Login>() {

            @Override
            public void onResponse(Call<Getter_Login> call, retrofit2.Response<Getter_Login> response) {

                try {
                    // A null body or a non-numeric "success" throws here, which leads to the catch
                    // branch with the generic error message.
                    int status = Integer.parseInt(response.body().getSuccess());
                    String message = response.body().getMessage();

                    // Only status 1 counts as success. Any other number shows the server's
                    // message, and "null" is shown if none was sent.
                    if (status == 1) {

                        String reg_mobile = response.body().getReg_mobile();
                        String class_id = response.body().getClass_id();
                        String mc_id = response.body().getMc_id();
                        String bus_id = response.body().getBus_id();
                        String class_name = response.body().getClass_name();
                        String stu_name = response.body().getStu_name();
                        String inactive = response.body().getInactive();
                        String student_id = response.body().getStudent_id();


                        txt_username.setText(stu_name);
                        txt_classname.setText(reg_mobile);


                        //Shared Prefrences...

                        editor.putString("reg_mobile", reg_mobile);
                        editor.putString("class_id", class_id);
                        // class_id is also kept under a key built from reg_id. For example, reg_id
                        // "42" stores it under "42class_id".
                        editor.putString(reg_id + "class_id", class_id);
                        editor.putString("mc_id", mc_id);
                        editor.putString("bus_id", bus_id);
                        editor.putString("class_name", class_name);
                        editor.putString("stu_name", stu_name);
                        editor.putString("inactive", inactive);
                        editor.putString("reg_id", reg_id);
                        editor.putString("student_id", student_id);
                        // commit writes synchronously, so "class_id" is already stored when the
                        // calendar request, queued on the next line, reads it in getParams.
                        editor.commit();
                        // On this path the calendar download starts only after a successful
                        // profile reply. A failed or rejected profile leaves the calendar table
                        // empty.
                        new Download_calendar().execute();

                        pdialog.dismiss();

                    } else {
                        pdialog.dismiss();
                        Toast.makeText(HomeActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    pdialog.dismiss();
                    Toast.makeText(HomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                // On failure no preference is written and the calendar download is not started.
                pdialog.dismiss();
                Toast.makeText(HomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Only gives feedback: online does nothing, offline shows the toast. Nothing is returned to
     * the caller.
     */
    public void checkConnection() {
        if (isOnline()) {

        } else {
            Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * doInBackground only builds and queues a Volley request and returns at once. The reply
     * arrives later through the listener, so onPostExecute runs before any rows are inserted.
     */
    private class Download_calendar extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    APIS_CLASS.CALENDAR,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d("DATA", s.toString());
                            try {
                                JSONObject object = new JSONObject(s);
                                // A reply without a "holidays" array throws here. The empty catch
                                // then leaves the table as it is.
                                jsonarray = object.getJSONArray("holidays");

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    jsonobject = jsonarray.getJSONObject(i);
                                    // Each holiday becomes one row. A missing field throws and
                                    // ends the loop, and rows inserted before it remain.
                                    obj_helper.insert_data(jsonobject.getString("eventname"),
                                            jsonobject.getString("datefrom"), jsonobject.getString("dateto"),
                                            jsonobject.getString("eventtype"));

                                }
                            } catch (Exception e) {
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // An error only shows a toast. The table stays as delete_all left it.
                            Toast.makeText(HomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Read when Volley builds the request body, not when the task starts. A
                    // class_id never stored is sent as null.
                    params.put("class_id", sp.getString("class_id", null));

                    return params;
                }
            };
            RequestQueue requestQueue = APIS_CLASS.queue(HomeActivity.this);
            requestQueue.add(stringRequest);
            // Nothing waits on this task's result. The Void return only satisfies AsyncTask.
            return null;
        }

        /**
         * Left empty, since at this point the request has only been queued.
         */
        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
