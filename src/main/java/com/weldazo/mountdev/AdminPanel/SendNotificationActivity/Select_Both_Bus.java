/*
 * Sends a message to every active student linked to one bus, on top of send_not_school. It swaps
 * in the bus layout, loads bus names and ids with fetch, and binds the names to a spinner once
 * loaded runs. On send it posts an SMS, a push or both, depending on the choice extra.
 */
package com.weldazo.mountdev.AdminPanel.SendNotificationActivity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.weldazo.mountdev.APIS_CLASS;
import com.weldazo.mountdev.R;

/** One bus; extra "choice": "1" push, "2" SMS, "3" both. */
public class Select_Both_Bus extends send_not_school {

    Spinner bus_spinner;

    @Override
    int layout() {
        return R.layout.msg_bus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus_spinner = (Spinner) findViewById(R.id.bus_spinner);
        fetch(APIS_CLASS.GET_BUSES, "buslist", "busname", "busid");
    }

    @Override
    void loaded() {
        bus_spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    void send() {
        // ids is empty when fetch failed or returned no buses, so there is no position to read.
        if (ids.isEmpty()) {
            Toast.makeText(this, "Please Select Bus", Toast.LENGTH_SHORT).show();
            return;
        }
        String choice = getIntent().getStringExtra("choice");
        // The spinner shows names in fetch order, so its position also indexes the matching id.
        String busid = ids.get(bus_spinner.getSelectedItemPosition());
        // A choice of "1" skips the SMS and "2" skips the push; any other value, including a
        // missing extra, sends both. The three audience values fill classid, regid and busid, in
        // that order.
        if (!"1".equals(choice)) {
            sms("SELECT mobile_no FROM students_master WHERE busid=:busid and inactive='0';", "0", "0", busid);
        }
        if (!"2".equals(choice)) {
            push("SELECT gcm_regid FROM gcm_users WHERE busid=:busid and inactive='0';", "0", "0", busid);
        }
    }
}
