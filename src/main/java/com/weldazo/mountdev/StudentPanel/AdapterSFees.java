/*
 * Shows one row per fee entry in a RecyclerView. The constructor keeps the list it is given, and
 * onCreateViewHolder inflates single_sfees and looks up its text views once per holder.
 * onBindViewHolder then copies the month, applied, received and balance strings of the entry at
 * that position into those views. setFilter swaps in a copy of a new list and redraws every row.
 */
package com.weldazo.mountdev.StudentPanel;

import android.content.Context;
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

public class AdapterSFees extends RecyclerView.Adapter<AdapterSFees.MyViewHolder> {
    Context context;
    SharedPreferences sp;


    /**
     * The same list object the activity passes in, so later changes to it show after the next
     * notify call; setFilter replaces it with a fresh copy instead.
     */
    ArrayList<ModelSFees.StockValue> myList;

    public AdapterSFees(ArrayList<ModelSFees.StockValue> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        //  inflating recycler item view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_sfees, parent, false);

        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //  getting fee data for a particular item and setting it over views
        final ModelSFees.StockValue dataSet = myList.get(position);
        // Values go in exactly as received, with no number formatting; a null value shows as an
        // empty view.
        holder.mnt.setText(dataSet.getMonths());
        holder.apply.setText(dataSet.getAppfee());
        holder.rec.setText(dataSet.getFeercvd());
        holder.bal.setText(dataSet.getFeebal());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // The constructor must get a non-null list, or this call throws.
        return myList.size();
    }
    public void setFilter(ArrayList<ModelSFees.StockValue> simpleTableData) {
        // Copying keeps later edits to simpleTableData out of the adapter; notifyDataSetChanged
        // rebinds all rows because no finer change is known.
        myList = new ArrayList<>();
        myList.addAll(simpleTableData);
        notifyDataSetChanged();
    }

    //  inner class to hold a reference to each item of RecyclerView
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_dashboard;

        TextView mnt, apply,rec,bal;
        LinearLayout ll;


        public MyViewHolder(View view) {
            super(view);
            //  initiating views
            mnt = (TextView) view.findViewById(R.id.mnt);
            apply = (TextView) view.findViewById(R.id.apply);
            rec = (TextView) view.findViewById(R.id.rec);
            bal = (TextView) view.findViewById(R.id.bal);
            ll = (LinearLayout) view.findViewById(R.id.ll);

        }
    }
}
