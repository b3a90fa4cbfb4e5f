/*
 * RecyclerView adapter that shows one row per student with an outstanding balance: name, class
 * with section, caution balance and reg id, and filters the rows by name. It keeps two lists: the
 * complete list given to the constructor and the list currently shown, which starts out as the
 * same list object. The filter always searches the complete list. On publish it swaps in the
 * result, passes it to the optional listener and then redraws, so a host screen can keep totals in
 * step with what is visible.
 */
package com.weldazo.mountdev.AdminPanel.OutstadingActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.ArrayList;

public class OutStanding_Adapter extends RecyclerView.Adapter<OutStanding_Adapter.MyViewHolder> implements Filterable {
    /**
     * Complete list from the constructor; every search scans this rather than the previous result,
     * so deleting characters widens the match again.
     */
    ArrayList<GetOutStanding.Data_Values> myList;
    Context context;
    customButtonListener customListner;
    /**
     * Rows actually shown; getItemCount and the bound text both come from here, so positions
     * always match what the RecyclerView asks for.
     */
    private ArrayList<GetOutStanding.Data_Values> mFilteredList;
    public OutStanding_Adapter(ArrayList<GetOutStanding.Data_Values> myList, Context context) {
        this.myList = myList;
        this.context = context;
        mFilteredList = myList;
    }

    /**
     * Called after each filter publish with the list now shown; OutstandingActivity uses it to
     * recompute its balance total and the set of rows it messages.
     */
    public interface customButtonListener {
        void onButtonClickListner(ArrayList<GetOutStanding.Data_Values> mfilteredlist);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_outstandings, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        GetOutStanding.Data_Values myListData = myList.get(i);
        myViewHolder.name.setText(mFilteredList.get(i).getStu_name());
        // Class and section are joined with one space, so class "X" and section "B" display as "X
        // B".
        myViewHolder.class_name.setText(mFilteredList.get(i).getClass_name()+" "+mFilteredList.get(i).getSection());
        myViewHolder.bal.setText(mFilteredList.get(i).getCautionbal());
        myViewHolder.reg_id.setText(mFilteredList.get(i).getReg_id());
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<GetOutStanding.Data_Values> found;
                // An empty query, such as a cleared search box, restores the complete list
                // unchanged.
                if (charString.isEmpty()) {
                    found = myList;
                } else {
                    ArrayList<GetOutStanding.Data_Values> filteredList = new ArrayList<>();
                    for (GetOutStanding.Data_Values student : myList) {
                        // Case-insensitive substring match on the student name only, so query "AN"
                        // matches any name containing "an" in any case; class, balance and reg id
                        // are not searched.
                        if (student.getStu_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(student);
                        }
                    }
                    found = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering; the list is replaced before the
                // listener and the redraw so both see the new rows.
                mFilteredList = (ArrayList<GetOutStanding.Data_Values>) filterResults.values;
                if(customListner != null) {
                    customListner.onButtonClickListner(mFilteredList);

                }
                notifyDataSetChanged();
            }

        };
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,class_name,bal,reg_id;
        public MyViewHolder(View view) {
            super(view);
            //init the widgets
            name = (TextView) view.findViewById(R.id.stu_name);
            class_name= (TextView)view.findViewById(R.id.class_name);
            bal= (TextView)view.findViewById(R.id.cautionbal);
            reg_id= (TextView)view.findViewById(R.id.reg_id);
        }
    }
    /**
     * Optional; if no listener is set, filtering only redraws the list.
     */
    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
}
