/*
 * Binds a list of attendance records to RecyclerView rows, each row showing a date, in-time,
 * out-time and a coloured status code. Rows are inflated in onCreateViewHolder, their four text
 * views are looked up once in ViewHolder, and onBindViewHolder fills them from the record at that
 * position. setFilter swaps in a copied list and redraws every row, so the list read by
 * getItemCount and onBindViewHolder is always the most recently set one.
 */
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

public class AdapterAttendance extends RecyclerView.Adapter<AdapterAttendance.ViewHolder> {
    private Activity activity;
    private List<Model_Attendance> attendanceList;

    public AdapterAttendance(ArrayList<Model_Attendance> attendanceList, Activity activity) {
        this.attendanceList = attendanceList;
        this.activity = activity;
    }

    @Override
    public AdapterAttendance.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent but not attached to it, because RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.single_orderlist, parent, false);

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final AdapterAttendance.ViewHolder holder, final int position) {
        // The position indexes the current list, whose size getItemCount reports, so both must
        // read the same list.
        final Model_Attendance record = attendanceList.get(position);

        // A null field is shown empty. Any other exception is caught and the row's remaining views
        // are left as they were.
        try {
            String status = record.getStatus();

            // "H" and any unmatched status share one colour, so only "A" and "P" get their own.
            if ("A".equals(status)) {
                holder.txtstatus.setTextColor(Color.parseColor("#8A2BE2"));
            } else if ("P".equals(status)) {
                holder.txtstatus.setTextColor(Color.parseColor("#4169E1"));
            } else if ("H".equals(status)) {
                holder.txtstatus.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.txtstatus.setTextColor(Color.parseColor("#FF0000"));
            }

            // An in-time equal to the string "false" is shown as "00:00:00"; any other value,
            // including an empty one, is shown as is.
            if ("false".equals(record.getIntime())) {
                holder.txtintime.setText("00:00:00");
            } else {
                holder.txtintime.setText(record.getIntime());
            }
            if ("false".equals(record.getOuttime())) {
                holder.txtouttime.setText("00:00:00");
            } else {
                holder.txtouttime.setText(record.getOuttime());
            }
            holder.txtdate.setText(record.getDate());
            holder.txtstatus.setText(record.getStatus());

        } catch (Exception ignored) {

        }
    }


    @Override
    public int getItemCount() {
        return attendanceList.size();
    }


    public void setFilter(ArrayList<Model_Attendance> mList) {
        // A fresh list is filled rather than keeping the caller's list, so later changes to mList
        // do not alter the rows.
        attendanceList = new ArrayList<>();
        attendanceList.addAll(mList);
        Toast.makeText(activity, "a:" + attendanceList, Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }


    /**
     * Holds the row's four text views so binding does not repeat the findViewById lookups each
     * time a row is reused.
     */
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
