/*
 * Renders each timetable model as one row showing the day and nine period texts. The adapter reads
 * the very list the activity passes in, so any change the activity makes to that list shows up
 * after notifyDataSetChanged.
 */
package com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.List;

public class AdminTimetableAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Same list object the activity fills; the adapter keeps the reference it was given.
     */
    public List<AdminTimetableModel> time_table_data;
    /**
     * These view fields, and position below, are overwritten on every getView call. They only hold
     * the views of the row being bound at that moment.
     */
    TextView day,p1,p2,p3,p4,p5,p6,p7,p8,p9;
    int position;
    public AdminTimetableAdapter(Activity activity, List<AdminTimetableModel> time_table) {
        this.activity = activity;
        this.time_table_data = time_table;
    }

    @Override
    public int getCount() {
        return time_table_data.size();
    }

    @Override
    public Object getItem(int i) {
        return time_table_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, since the models carry no id of their own.
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        this.position=i;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is. Its text views are looked up again and every one is
        // rewritten below, so no text from the previous row survives.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_timetable,null);
        day=(TextView)convertView.findViewById(R.id.table_day);
        p1=(TextView)convertView.findViewById(R.id.p1);
        p2=(TextView)convertView.findViewById(R.id.p2);
        p3=(TextView)convertView.findViewById(R.id.p3);
        p4=(TextView)convertView.findViewById(R.id.p4);
        p5=(TextView)convertView.findViewById(R.id.p5);
        p6=(TextView)convertView.findViewById(R.id.p6);
        p7=(TextView)convertView.findViewById(R.id.p7);
        p8=(TextView)convertView.findViewById(R.id.p8);
        p9=(TextView)convertView.findViewById(R.id.p9);
        AdminTimetableModel o = time_table_data.get(i);
        day.setText(o.getDay());
        p1.setText(o.getP1());
        p2.setText(o.getP2());
        p3.setText(o.getP3());
        p4.setText(o.getP4());
        p5.setText(o.getP5());
        p6.setText(o.getP6());
        p7.setText(o.getP7());
        p8.setText(o.getP8());
        p9.setText(o.getP9());
        return convertView;
    }

}
