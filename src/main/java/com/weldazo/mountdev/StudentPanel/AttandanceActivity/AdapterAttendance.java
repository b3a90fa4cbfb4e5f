package com.weldazo.mountdev.StudentPanel.AttandanceActivity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per attendance record. The list passed to the constructor is kept, not copied, so
 * changes to it appear after a notify call.
 */
public class AdapterAttendance extends RecyclerView.Adapter<AdapterAttendance.ViewHolder> {
    private Activity activity;
    private List<Model_Attendance> contactList;

    public AdapterAttendance(ArrayList<Model_Attendance> contactList, Activity activity) {
        this.contactList = contactList;
        this.activity = activity;
    }

    @Override
    public AdapterAttendance.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.single_orderlist, parent, false);

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final AdapterAttendance.ViewHolder holder, final int position) {
        final Model_Attendance contact = contactList.get(position);

        // A null field is shown empty. Any other exception is caught and the row's remaining views
        // are left as they were.
        try {
            String status = contact.getStatus();

            // "A" and "P" get their own colours; "H" and every other status are shown red.
            if ("A".equals(status)) {
                holder.txtstatus.setTextColor(Color.parseColor("#8A2BE2"));
            } else if ("P".equals(status)) {
                holder.txtstatus.setTextColor(Color.parseColor("#4169E1"));
            } else if ("H".equals(status)) {
                holder.txtstatus.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.txtstatus.setTextColor(Color.parseColor("#FF0000"));
            }

            // The string "false" marks a missing time and is shown as 00:00:00.
            if ("false".equals(contact.getIntime())) {
                holder.txtintime.setText("00:00:00");
            } else {
                holder.txtintime.setText(contact.getIntime());
            }
            if ("false".equals(contact.getOuttime())) {
                holder.txtouttime.setText("00:00:00");
            } else {
                holder.txtouttime.setText(contact.getOuttime());
            }
            holder.txtdate.setText(contact.getDate());
            holder.txtstatus.setText(contact.getStatus());

        } catch (Exception ignored) {

        }
    }


    @Override
    public int getItemCount() {
        return contactList.size();
    }


    /**
     * Replaces the data with a new list holding mList's items, so later changes to mList are not
     * seen.
     */
    public void setFilter(ArrayList<Model_Attendance> mList) {
        contactList = new ArrayList<>();
        contactList.addAll(mList);
        Toast.makeText(activity, "a:" + contactList, Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtdate, txtintime, txtouttime, txtstatus;

        public ViewHolder(View view) {
            super(view);
            txtdate = (TextView) view.findViewById(R.id.txtdate);
            txtintime = (TextView) view.findViewById(R.id.txtintime);
            txtouttime = (TextView) view.findViewById(R.id.txtouttime);
            txtstatus = (TextView) view.findViewById(R.id.txtstatus);

        }
    }
}
