/*
 * Adapts a list of Result_model rows to a ListView, one single_result row per subject. The caller
 * owns the list: SResultActivity fills it and calls notifyDataSetChanged, and getView reads
 * whatever the list holds at that moment, by position. Rows are recycled through convertView, and
 * the inflater is fetched lazily on first use.
 */
package com.weldazo.mountdev.StudentPanel.ResultActivity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.List;

public class Result_adapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so getCount and getView always see the caller's current
     * contents once it calls notifyDataSetChanged.
     */
    public List<Result_model> result_data;
    /**
     * These fields are reassigned on every getView call, so between calls they point at the views
     * of the last row that was bound.
     */
    TextView result_subject,result_max_marks_t,marks_obt_t,max_marks_p,marks_obt_p,total,grade;
    int position;

    public Result_adapter(Activity activity, List<Result_model> result_data) {
        this.activity = activity;
        this.result_data = result_data;
    }
    @Override
    public int getCount() {
        return result_data.size();
    }

    @Override
    public Object getItem(int location) {
        return result_data.get(location);
    }

    @Override
    public long getItemId(int location) {
        // The id is just the position, because rows carry no stable identifier.
        return location;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        position=location;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated only when no recycled view is passed in. With a null root, the
        // layout_* attributes on the root of the row's XML are not applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_result, null);

        result_subject = (TextView) convertView.findViewById(R.id.result_subject);
            result_max_marks_t = (TextView) convertView.findViewById(R.id.result_max_marks_t);
           marks_obt_t = (TextView) convertView.findViewById(R.id.result_marks_obt_t);
            max_marks_p = (TextView) convertView.findViewById(R.id.result_max_marks_p);
         marks_obt_p = (TextView) convertView.findViewById(R.id.marks_obt_p);
            total = (TextView) convertView.findViewById(R.id.total);
        grade = (TextView) convertView.findViewById(R.id.grade);

        Result_model m = result_data.get(location);


        // Values are shown exactly as the model stores them, as strings. Nothing is formatted or
        // parsed here.
        result_subject.setText(m.getSubject());
        result_max_marks_t.setText(String .valueOf(m.getMax_marks_t()));
        result_max_marks_t.setText(m.getMax_marks_t());
        marks_obt_t.setText(m.getObt_marks_t());
        marks_obt_p.setText(m.getObt_marks_p());
        max_marks_p.setText(m.getMax_marks_p());
        total.setText(m.getTotal());
        grade.setText(m.getGrade());


        return convertView;
    }
}
