/*
 * Binds exam names and periods from ModelExamlist.StockValue into rows, and a tap on a row opens
 * ExamDetailActivity with that exam's id as the examid extra. ExamListActivity creates the adapter
 * with the server list and its own context, which the click handler uses to start the detail
 * screen. Row backgrounds alternate between two colours by position, and setFilter replaces the
 * list with a copy and redraws.
 */
package com.weldazo.mountdev.StudentPanel.ExamListActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.ArrayList;

public class Exam_adapter extends RecyclerView.Adapter<Exam_adapter.MyViewHolder> {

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

    ArrayList<ModelExamlist.StockValue> myList;
    int position;
    Context context;

    SharedPreferences sp;


    /**
     * The context must be able to start activities, because row clicks call startActivity on it.
     */
    public Exam_adapter(ArrayList<ModelExamlist.StockValue> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Inflated without attaching, because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exams_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Final so the click listener captures this row's item; each bind sets a new listener, so
        // a recycled row opens the exam it now shows.
        final ModelExamlist.StockValue getterSetter = myList.get(position);
        holder.exam_name.setText(getterSetter.getExamname());
        holder.period_text.setText(getterSetter.getPeriod());


        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ExamDetailActivity.class);
                // ExamDetailActivity reads this key through getExtras, so the two key names must
                // match.
                intent.putExtra("examid",getterSetter.getExamid());
                context.startActivity(intent);
            }
        });

        // Even positions get lightgray1 and odd ones white, so rows 0 and 2 are grey and row 1 is
        // white. The colour is set on every bind because views are recycled.
        if (position % 2 == 0){
            holder.ll.setBackgroundResource(R.color.lightgray1);
        } else {
            holder.ll.setBackgroundResource(R.color.white);
        }


    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public void setFilter(ArrayList<ModelExamlist.StockValue> exams) {
        // Copies the given list so the caller's later changes do not show up here; an empty list
        // clears all rows.
        myList = new ArrayList<>();
        myList.addAll(exams);
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView exam_name, period_text;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            exam_name = itemView.findViewById(R.id.exam_name);
            period_text = itemView.findViewById(R.id.period_text);
            ll = itemView.findViewById(R.id.ll);

        }
    }
}
