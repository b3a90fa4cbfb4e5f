/*
 * Binds the rows of one exam's timetable into a RecyclerView. Each row shows the subject, date,
 * syllabus, day name and start and end times of a ModelExamDetail.StockValue. ExamDetailActivity
 * creates the adapter with the list from the server reply, and setFilter swaps in a copied list
 * and redraws. Row backgrounds alternate between two colours by position, and an empty syllabus
 * hides its view.
 */
package com.weldazo.mountdev.StudentPanel.ExamListActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.weldazo.mountdev.R;

import java.util.ArrayList;

public class AdapterExamDetail extends RecyclerView.Adapter<AdapterExamDetail.MyViewHolder> {

    int[] listItemBackground = new int[]{

            R.color.a3,
            R.color.a6,
            R.color.a5,
            R.color.check_seven,
            R.color.light_grey,
            R.color.feesds,
            R.color.a2,
            R.color.edit,
    };

    ArrayList<ModelExamDetail.StockValue> myList;
    int position;
    Context context;
    SharedPreferences sp;

    public AdapterExamDetail(ArrayList<ModelExamDetail.StockValue> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Inflated against the parent but not attached, because RecyclerView attaches each row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_examdetail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        ModelExamDetail.StockValue getterSetter = myList.get(position);

        holder.subject.setText(getterSetter.getSubject());
        holder.date.setText(getterSetter.getExamdate());
        holder.syllabus.setText(getterSetter.getSyllabus());
        holder.dayname.setText(getterSetter.getDayname());
        holder.intime.setText(getterSetter.getIntime());
        holder.outtime.setText(getterSetter.getOuttime());

        // OR-ing keeps the row's existing paint flags and adds underline; setting it again on a
        // recycled holder changes nothing.
        holder.subject.setPaintFlags(holder.subject.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Log.d(VolleyLog.TAG, "onBindViewHolder: "+getterSetter.getSyllabus());

        // Expects a non-null syllabus, and an empty string hides the view.
        if (getterSetter.getSyllabus().length() == 0){
            holder.syllabus.setVisibility(View.GONE);
            Log.d("Syllabus ", "onBindViewHolder: *********************************");
        }
        else {
            // Both branches are needed because holders are recycled: a reused row whose last
            // syllabus was empty would otherwise stay hidden.
            holder.syllabus.setVisibility(View.VISIBLE);
        }

        // Even positions get lightgray1 and odd ones white, so rows 0, 2 and 4 are grey and rows 1
        // and 3 are white. The colour is set on every bind so that recycled views match their new
        // position.
        if (position % 2 == 0){
            holder.ll.setBackgroundResource(R.color.lightgray1);
        } else {
            holder.ll.setBackgroundResource(R.color.white);
        }


    }

    @Override
    public int getItemCount() {
        // Size of the current list, which setFilter may replace.
        return myList.size();
    }

    public void setFilter(ArrayList<ModelExamDetail.StockValue> subjects) {
        // Builds a fresh list so later changes to the caller's list do not reach the adapter; an
        // empty argument clears all rows.
        myList = new ArrayList<>();
        myList.addAll(subjects);
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views, looked up once for each inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView subject, date, syllabus, dayname,intime, outtime;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            subject = itemView.findViewById(R.id.subject);
            date = itemView.findViewById(R.id.date);
            syllabus = itemView.findViewById(R.id.syllabus);
            dayname = itemView.findViewById(R.id.day_name);
            dayname = itemView.findViewById(R.id.day_name);
            intime = itemView.findViewById(R.id.intime);
            outtime = itemView.findViewById(R.id.outtime);
        }
    }
}
