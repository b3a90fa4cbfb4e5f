/*
 * Sends to staff chosen in a multi-select spinner, on top of send_not_school. fetch fills names
 * and ids, loaded puts an "All Staff" entry with id "0" at index 0, and the spinner listener
 * stores the chosen indices. send checks that something is chosen and calls send_staff. Subclasses
 * override send_staff to use push, SMS or both through staff_push and staff_sms.
 */
package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

import android.os.Bundle;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.MultiSelectionSpinner;
import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chosen staff (item 0 = all staff), push. */
public class Selection_staff extends send_not_school implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    MultiSelectionSpinner staff_spinner;
    /**
     * Holds spinner indices into names and ids after the "All Staff" entry is added, so 0 means
     * everyone.
     */
    List<Integer> chosen = new ArrayList<Integer>();

    @Override
    int layout() {
        return R.layout.msg_staff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        staff_spinner = (MultiSelectionSpinner) findViewById(R.id.staff_spinner);
        staff_spinner.setListener(this);
        fetch(APIS_CLASS.GET_STAFF, "stafflist", "name", "teacherid");
    }

    @Override
    void loaded() {
        // Inserting at index 0 shifts every fetched teacher up by one, which is why teachers()
        // starts at 1.
        names.add(0, "All Staff");
        ids.add(0, "0");
        staff_spinner.setItems(names);
    }

    @Override
    public void selectedIndices(List<Integer> indices) {
        chosen = indices;
    }

    @Override
    public void selectedStrings(List<String> strings) {
    }

    @Override
    void send() {
        if (chosen.isEmpty()) {
            Toast.makeText(this, "Please Select Staff", Toast.LENGTH_SHORT).show();
        } else {
            send_staff();
        }
    }

    void send_staff() {
        staff_push();
    }

    /** The chosen teacher ids; all of them when "All Staff" is chosen. */
    List<String> teachers() {
        List<String> tids = new ArrayList<String>();
        // Index 0 is skipped because it is the "All Staff" entry. For example, if indices 2 and 3
        // are chosen only those ids are returned; if 0 is among the chosen, every fetched id is
        // returned.
        for (int i = 1; i < ids.size(); i++) {
            if (chosen.contains(0) || chosen.contains(i)) {
                tids.add(ids.get(i));
            }
        }
        return tids;
    }

    void staff_push() {
        // Everyone goes out in one request with t_id "0". Otherwise there is one request per
        // teacher: the shared t_id field is set first, and params copies it at once, so each
        // request keeps its own id.
        if (chosen.contains(0)) {
            t_id = "0";
            post(APIS_CLASS.ALL_STAFF_NOTIFICATION, "Sending Notification...", params(false, "SELECT gcm_regid FROM gcm_users WHERE t_id<>'0' and inactive='0';"), null);
        } else {
            for (String id : teachers()) {
                t_id = id;
                post(APIS_CLASS.STAFF_NOTIFICATION, "Sending Notification...", params(false, "SELECT gcm_regid FROM gcm_users WHERE t_id=:t_id and inactive='0';"), null);
            }
        }
    }

    void staff_sms() {
        for (String id : teachers()) {
            // SMS params leave t_id out, so each teacher's id is added here, where the query's
            // :t_id placeholder expects it.
            Map<String, String> params = params(true, "SELECT mobile FROM staff WHERE teacherid=:t_id;");
            params.put("t_id", id);
            post(APIS_CLASS.SEND_STAFF_SMS, "Sending Sms...", params, null);
        }
    }
}
