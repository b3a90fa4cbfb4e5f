/*
 * Admin dashboard screen. On creation it marks the stored login as the admin, starts two
 * background requests, wires the dashboard tiles and drawer entries to their screens, and builds a
 * two-step chooser for sending messages. The first request stores the current session id and name
 * in shared preferences. The second refills the local calendar table with the holiday list. The
 * chooser first asks for a channel (Both, SMS or Notification), then opens one of three audience
 * menus. Each audience choice starts a screen, and its extras ("both", "choice", "teacherid") tell
 * that screen which channel was picked. The preferences, their editor and the selectionIntent
 * field are shared by onCreate, the dialog listeners, get_session and the logout handler.
 */
package com.weldazo.mountdev.AdminPanel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ArrayAdapter;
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
import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.AdminPanel.AdminCalendarActivity.AdminCalendarActivity;
import com.weldazo.mountdev.AdminPanel.AdminCalendarActivity.calendar_db_helper;
import com.weldazo.mountdev.AdminPanel.AdminExamActivity.AdminExamActivity;
import com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity.AdminTimeTableActivity;
import com.weldazo.mountdev.AdminPanel.CheckStudentActivity.CheckStudentActivity;
import com.weldazo.mountdev.AdminPanel.ClassAttendanceAdmin.ClassAttandenceActivity;
import com.weldazo.mountdev.AdminPanel.LedgerActivity.LedgerActivity;
import com.weldazo.mountdev.AdminPanel.OutstadingActivity.OutstandingActivity;
import com.weldazo.mountdev.AdminPanel.SendHomeworkActivity.SendHomeworkActivity;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Selct_not_class_Sec;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Select_Both_Bus;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Select_Staff_Both;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_not_to_class_section_sms;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Select_not_class;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_not_to_class_sms;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Selection_Both;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_notification_sms;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Selection_staff;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.Staff_select_SMS;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_not_school;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_not_school_sms;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_not_to_guest;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.send_not_to_guest_sms;
import com.weldazo.mountdev.AdminPanel.ShowHomeworkActivity.ShowHomeworkActivity;
import com.weldazo.mountdev.AdminPanel.Show_notificationAdmin.ShowNotiAdminActivity;
import com.weldazo.mountdev.AdminPanel.ViewSuggestionActivity.ViewSuggestionActivity;
import com.weldazo.mountdev.LoginActivity.LoginActivity;
import com.weldazo.mountdev.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the drawer's item listener: onCreate registers this instance with the
 * NavigationView, so onNavigationItemSelected receives drawer taps.
 */
public class AdminHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ImageView admin_calendar, admin_homework, adminnoti, assign2, sendnotifications, viewnotifiactions;
    /**
     * Both are read from shared preferences in onCreate and may be null if they were never stored.
     * tname fills the drawer header, and teacherid is forwarded to the School screens of every
     * channel.
     */
    String tname, teacherid;
    SharedPreferences sp;
    /**
     * Created in onCreate and replaced with a fresh editor on each session row in get_session.
     * Logout writes through whichever editor is current; all of them edit the same default
     * preferences.
     */
    SharedPreferences.Editor editor;
    AlertDialog.Builder builder;
    /**
     * The position of each entry is the "which" index checked in the dialog listeners, so
     * reordering an array means renumbering those checks. Index 7 is always Cancel. option,
     * option_sms and option_both hold the same labels but back three separate dialogs.
     */
    final String[] option = new String[]{"Single Student", "Class+Section", "Class", "Bus", "School", "Guests","Staff", "Cancel"};
    final String[] option_sms = new String[]{"Single Student", "Class+Section", "Class", "Bus", "School", "Guests","Staff", "Cancel"};
    final String[] option_both = new String[]{"Single Student", "Class+Section", "Class", "Bus", "School", "Guests","Staff", "Cancel"};
    /**
     * Index 0 opens the Both menu (dialog_both), 1 the SMS menu (dialog_sms), 2 the Notification
     * menu (dialog), and 3 only closes the chooser.
     */
    final String[] option_channel = new String[]{"Both", "Sms", "Notification", "Cancel"};
    /**
     * A single field reused by all three audience menus. Each branch assigns a new Intent before
     * starting it, so no extras carry over from an earlier tap.
     */
    Intent selectionIntent;
    /**
     * Owns the local calendar table that Download_calendar clears and refills.
     */
    calendar_db_helper obj_helper;
    /**
     * Both fields are written only by the calendar response. They hold the last parsed holiday
     * array and the row being inserted.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);

        // Marks the current user as admin on every creation of this screen. The logout handler
        // replaces this value with "logoutAdmin".
        sp = PreferenceManager.getDefaultSharedPreferences(AdminHomeActivity.this);
        editor = sp.edit();
        editor.putString("UserLogin", "Admin");
        editor.apply();

        // The keys must already be stored before this screen opens; a missing key yields null
        // here, not an exception.
        teacherid = sp.getString("teacherid", null);
        tname = sp.getString("tname", null);
        // Read only once, for the ledger and outstanding visibility check below.
        String type = sp.getString("type",null);

        obj_helper = new calendar_db_helper(this);

        // The stored rows are replaced only once a holiday list arrives. Rows arrive
        // asynchronously, so AdminCalendarActivity can open before they are filled in.
        new Download_calendar().execute();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View headerview = navigationView.getHeaderView(0);
        TextView uname = (TextView) headerview.findViewById(R.id.txt_username);
        // Filled once at creation, so a later change to the stored name shows only after the
        // screen is recreated.
        uname.setText(tname);
        // Runs alongside the calendar download. Neither request waits for the other.
        get_session();

        // Each dashboard tile opens its own screen and leaves this one on the back stack. Several
        // tiles open the same screens as the drawer entries handled in onNavigationItemSelected.
        LinearLayout check_student = (LinearLayout) findViewById(R.id.check_student);
        check_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminHomeActivity.this, CheckStudentActivity.class);
                startActivity(i);
            }
        });

        LinearLayout show_homework = (LinearLayout) findViewById(R.id.show_homework);
        show_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminHomeActivity.this, ShowHomeworkActivity.class);
                startActivity(i);
            }
        });

        LinearLayout assign_homework = (LinearLayout) findViewById(R.id.assign_homework);
        assign_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminHomeActivity.this, SendHomeworkActivity.class);
                startActivity(i);
            }
        });

        LinearLayout show_notification = (LinearLayout) findViewById(R.id.show_notification);
        show_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notiintent = new Intent(AdminHomeActivity.this, ShowNotiAdminActivity.class);
                startActivity(notiintent);
            }
        });

        LinearLayout exam_syllbus = (LinearLayout) findViewById(R.id.exam_syllbus);
        exam_syllbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AdminHomeActivity.this, AdminExamActivity.class);
                startActivity(i);
            }
        });
        LinearLayout admin_calednar = (LinearLayout) findViewById(R.id.admin_calednar);
        admin_calednar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calendarintent = new Intent(AdminHomeActivity.this, AdminCalendarActivity.class);
                startActivity(calendarintent);
            }
        });

        LinearLayout view_suggestion = (LinearLayout)findViewById(R.id.view_suggestion);
        view_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent suggestionintent = new Intent(AdminHomeActivity.this,ViewSuggestionActivity.class);
                startActivity(suggestionintent);
            }
        });

        LinearLayout view_timetable = (LinearLayout)findViewById(R.id.view_timetable);
        view_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent timetableintent = new Intent(AdminHomeActivity.this,AdminTimeTableActivity.class);
                startActivity(timetableintent);
            }
        });

        LinearLayout admin_attendance = (LinearLayout)findViewById(R.id.admin_attendance);
        admin_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent c = new Intent(AdminHomeActivity.this,ClassAttandenceActivity.class);
                startActivity(c);
            }
        });

        final LinearLayout view_ledger = (LinearLayout)findViewById(R.id.view_ledger);
        view_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ledgerintent = new Intent(AdminHomeActivity.this,LedgerActivity.class);
                startActivity(ledgerintent);
            }
        });

        final LinearLayout view_oustading = (LinearLayout)findViewById(R.id.view_outstading);
        view_oustading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent outstadingintent = new Intent(AdminHomeActivity.this,OutstandingActivity.class);
                startActivity(outstadingintent);
            }
        });

        // Three cases. A missing, empty or "null" type leaves both tiles as the layout defines
        // them. "1" shows both tiles. Any other value, for example "2", hides them. The drawer's
        // ledger and outstanding entries are not affected by this check.
        if(type==null || type.isEmpty() || type.equals("null")){

        }else {
            if(type.equals("1")){
                view_oustading.setVisibility(View.VISIBLE);
                view_ledger.setVisibility(View.VISIBLE);
            }else {
                view_oustading.setVisibility(View.GONE);
                view_ledger.setVisibility(View.GONE);
            }
        }

        // Each adapter wraps its own array, so a label change must be made in the matching array
        // to reach the intended dialog.
        final ArrayAdapter<String> items = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, option);
        final ArrayAdapter<String> items_channel = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, option_channel);
        final ArrayAdapter<String> items_sms = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, option_sms);
        final ArrayAdapter<String> items_both = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, option_both);
        // This local builder, not the field of the same name, is the one configured below. The
        // field stays unset in this class.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog.Builder builder_channel = new AlertDialog.Builder(this);
        final AlertDialog.Builder builder_items = new AlertDialog.Builder(this);
        final AlertDialog.Builder builder_items_both = new AlertDialog.Builder(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        builder.setTitle("Select Option");
        builder.setAdapter(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Notification menu. Single Student passes both=0, the same screen the Both menu
                // opens with both=1.
                if (which == 0) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Selection_Both.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 0);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                // Class+Section and Class pass no extras at all in this menu, unlike the SMS and
                // Both menus, which reuse their SMS screens with a "both" flag.
                if (which == 1) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Selct_not_class_Sec.class);
                    startActivity(selectionIntent);
                }
                if (which == 2) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Select_not_class.class);
                    startActivity(selectionIntent);
                }
                // The bus screen tells the channels apart by the "choice" string: "1" here, "2"
                // from the SMS menu, "3" from the Both menu.
                if (which == 3) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Select_Both_Bus.class);
                    selectionIntent.putExtra("choice","1");
                    startActivity(selectionIntent);
                }
                // Here teacherid goes in as a plain Intent extra. The SMS and Both menus put it
                // into a Bundle under the same key.
                if (which == 4) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_school.class);
                    selectionIntent.putExtra("teacherid", teacherid);
                    startActivity(selectionIntent);
                }
                if (which == 5) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_guest.class);
                    startActivity(selectionIntent);
                }
                if (which == 6) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Selection_staff.class);
                    startActivity(selectionIntent);
                    // Besides Cancel, only the Staff choice dismisses the dialog explicitly.
                    // Selecting an adapter item in an AlertDialog already closes it.
                    dialog.dismiss();
                }
                if (which == 7) {
                    dialog.dismiss();
                }
            }
        });
        // All four dialogs are built once here and reused on every tap. dialog, dialog_sms and
        // dialog_both must be created before builder_channel's listener, because that anonymous
        // listener captures them as final locals.
        final AlertDialog dialog = builder.create();


        builder_items.setTitle("Select Option");
        builder_items.setAdapter(items_sms, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // SMS menu. Every branch except Bus, Staff and Cancel sends both=0, telling the
                // shared SMS screens that only SMS was chosen.
                if (which == 0) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_notification_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 0);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (which == 1) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_class_section_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 0);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (which == 2) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_class_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 0);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (which == 3) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Select_Both_Bus.class);
                    selectionIntent.putExtra("choice","2");
                    startActivity(selectionIntent);
                }
                if (which == 4) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_school_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 0);
                    bundle.putString("teacherid", teacherid);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (which == 5) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_guest_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 0);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                // Staff opens a local Intent instead of selectionIntent, with no extras. Each
                // channel has its own staff screen class.
                if (which == 6) {
                    Intent in = new Intent(AdminHomeActivity.this,Staff_select_SMS.class);
                    startActivity(in);
                }
                // Without this branch, Cancel would still close the dialog, since picking any
                // adapter item dismisses it.
                if (which == 7) {
                    dialog.dismiss();
                }
            }
        });
        final AlertDialog dialog_sms = builder_items.create();

        builder_items_both.setTitle("Select Option");
        builder_items_both.setAdapter(items_both, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Both menu. It reuses the Notification menu's single-student screen and the SMS
                // menu's other screens, but passes both=1. The receiving screens can tell this
                // menu from the other two only by that value. For example, Class+Section opens
                // send_not_to_class_section_sms with both=1 here, and with both=0 from the SMS
                // menu.
                if (item == 0) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Selection_Both.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 1);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (item == 1) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_class_section_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 1);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (item == 2) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_class_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 1);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (item == 3) {
                    selectionIntent = new Intent(AdminHomeActivity.this, Select_Both_Bus.class);
                    selectionIntent.putExtra("choice","3");
                    startActivity(selectionIntent);
                }
                // Same screen and keys as SMS item 4, differing only in both=1.
                if (item == 4) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_school_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 1);
                    bundle.putString("teacherid", teacherid);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                if (item == 5) {
                    selectionIntent = new Intent(AdminHomeActivity.this, send_not_to_guest_sms.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("both", 1);
                    selectionIntent.putExtras(bundle);
                    startActivity(selectionIntent);
                }
                // Like the SMS menu, Staff starts a separate class and passes no "both" flag.
                if(item == 6) {
                    Intent in = new Intent(AdminHomeActivity.this,Select_Staff_Both.class);
                    startActivity(in);
                }
                if (item == 7) {
                    dialog.dismiss();
                }

            }
        });
        // Built before builder_channel so that the channel chooser can capture it.
        final AlertDialog dialog_both = builder_items_both.create();


        builder_channel.setTitle("Select Option");
        builder_channel.setAdapter(items_channel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each branch closes the channel chooser before showing the next menu, so only one
                // dialog is visible at a time. Choosing Sms, for example, dismisses this dialog
                // and shows dialog_sms, whose items then start the SMS screens.
                if (which == 0) {
                    dialogInterface.dismiss();
                    dialog_both.show();
                }
                if (which == 1) {
                    dialogInterface.dismiss();
                    dialog_sms.show();
                }
                if (which == 2) {
                    dialogInterface.dismiss();
                    dialog.show();
                }
                if (which == 3) {
                    dialogInterface.dismiss();
                }

            }
        });
        // Created after the three audience dialogs it opens. It is shown only by the Send
        // Notification tile.
        final AlertDialog dialog_channel = builder_channel.create();

        LinearLayout send_notification = (LinearLayout) findViewById(R.id.send_notification);
        send_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap reopens the same channel chooser. Nothing is sent until a screen
                // started from one of the audience menus runs.
                dialog_channel.show();
            }
        });
    }

    /**
     * Posts to the current-session endpoint with no form fields and stores the reply in shared
     * preferences. On success it writes "sessionid" and "session" for each element of the
     * "session" array. A bad reply or a missing key is dropped silently. Only a network or server
     * error shows a toast.
     */
    public void get_session() {
        StringRequest session = new StringRequest(Request.Method.POST, APIS_CLASS.CUR_SESSION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("DATA", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("session");
                            // Each element overwrites the same two keys, so the last one wins.
                            // With elements {sessionid 3} then {sessionid 4}, "4" is what stays
                            // stored. An empty array leaves any earlier values unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject session_object = (JSONObject) jsonArray.get(i);
                                editor = sp.edit();
                                editor.putString("sessionid", session_object.getString("sessionid"));
                                editor.putString("session", session_object.getString("session"));
                                editor.apply();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(AdminHomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // An empty map means the POST carries no form fields.
                return new HashMap<String, String>();
            }
        };
        // The request goes to the app's one queue.
        RequestQueue requestQueue = APIS_CLASS.queue(this);
        requestQueue.add(session);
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
        // Logout writes two markers instead of clearing the stored teacher data. teacherid, tname
        // and type stay in preferences.
        if (id == R.id.action_logout) {

            editor.putString("UserLogin", "logoutAdmin");
            editor.putString("useradmin", "admin");
            editor.apply();
            Intent i = new Intent(AdminHomeActivity.this, LoginActivity.class);
            startActivity(i);
            // Finishing removes this screen from the back stack, so Back from the login screen
            // does not return here.
            finish();
            return true;
        }

        // Any other item, including the drawer toggle, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The profile entry opens the student check screen, the same one as the check_student
        // tile.
        if (id == R.id.nav_profile) {
            Intent userinfo = new Intent(this,CheckStudentActivity.class);
            startActivity(userinfo);
        } else if (id == R.id.nav_attendance) {
            Intent attendance = new Intent(this,ClassAttandenceActivity.class);
            startActivity(attendance);
        }else if (id == R.id.nav_timetable) {
            Intent timetable = new Intent(this,AdminTimeTableActivity.class);
            startActivity(timetable);
        }else if (id == R.id.nav_homework) {
            Intent homework = new Intent(this , SendHomeworkActivity.class);
            startActivity(homework);
        }else if (id == R.id.nav_notification) {
            Intent noti = new Intent(this,ShowNotiAdminActivity.class);
            startActivity(noti);
        }else if (id == R.id.nav_ledger) {
            Intent ledger = new Intent(this,LedgerActivity.class);
            startActivity(ledger);
        }else if (id == R.id.nav_outstaing) {
            Intent outstading = new Intent(this,OutstandingActivity.class);
            startActivity(outstading);
        }
        else if (id == R.id.nav_calendar) {
            Intent i = new Intent(AdminHomeActivity.this, AdminCalendarActivity.class);
            startActivity(i);
        }
        // The drawer closes after any tap, including an id with no branch above. Returning true
        // marks the item as handled either way.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fetches the holiday list and replaces the rows in obj_helper's table. The background step
     * only queues a Volley request and returns at once. Parsing and database writes happen later,
     * in Volley's listener, which Volley runs on the main thread, so the toasts there are shown
     * from the UI thread.
     */
    private class Download_calendar extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The request body carries a single class_id field, set in getParams below.
            StringRequest str = new StringRequest(Request.Method.POST, APIS_CLASS.CALENDAR,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("DATA", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonarray = jsonObject.getJSONArray("holidays");
                                // Cleared only now, so a failed download keeps the stored holidays.
                                obj_helper.delete_all();
                                // Rows are inserted in the order the server lists them. An empty
                                // array leaves the table empty, because it was cleared just
                                // before.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    jsonobject = jsonarray.getJSONObject(i);
                                    // The four stored values are, in order, event name, start
                                    // date, end date and event type, taken as strings without any
                                    // date parsing.
                                    obj_helper.insert_data(jsonobject.getString("eventname"), jsonobject.getString("datefrom"), jsonobject.getString("dateto"), jsonobject.getString("eventtype"));
                                }
                            } catch (Exception e) {
                                // A reply without "holidays" fails before delete_all, so the old
                                // rows stay. A row missing a key fails after it, leaving only the
                                // rows inserted so far.
                                Toast.makeText(AdminHomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network and server errors only show the toast. The table is not touched.
                    Toast.makeText(AdminHomeActivity.this, APIS_CLASS.MESSAGE_ERROR, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("class_id", "");
                    return map;
                }
            };
            // The same app-wide queue is used here as well.
            RequestQueue requestQueue = APIS_CLASS.queue(AdminHomeActivity.this);
            requestQueue.add(str);
            // The null result is never used, since no onPostExecute is defined. The task finishes
            // before the response arrives.
            return null;
        }
    }
}
