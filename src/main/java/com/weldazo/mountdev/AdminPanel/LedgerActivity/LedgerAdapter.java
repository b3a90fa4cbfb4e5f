/*
 * Binds one day's ledger items to rows that show a date, remarks and an amount. The date is
 * printed in dd-MM-yyyy form. The adapter keeps one remembered date, pre_date, to decide whether a
 * row's date label is shown or hidden.
 */
package com.weldazo.mountdev.AdminPanel.LedgerActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.MyViewHolder> {

    Context context;
    ArrayList<GetLedger.Data_Values> myList;
    /**
     * Empty until the first bind; it is then set once, from the first row bound, and never changed
     * afterwards.
     */
    String pre_date="";

    public LedgerAdapter(ArrayList<GetLedger.Data_Values> mlist, Context c){
        myList = mlist;
        context = c;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_ledger, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final GetLedger.Data_Values model = myList.get(position);

        // The first row bound records its date and shows it. Later rows whose date equals that
        // recorded date hide their label. Rows with any other date make the label visible again,
        // which matters because a reused holder may still have a hidden label from an earlier row.
        if (pre_date.equals("")){
            pre_date = model.getTdate();
            holder.tdate.setText(dateFormat(model.getTdate()));


        }else if(pre_date.equals(model.getTdate())){
            holder.tdate.setVisibility(View.GONE);

        }else {
            holder.tdate.setVisibility(View.VISIBLE);
            holder.tdate.setText(dateFormat(model.getTdate()));

        }

        holder.remarks.setText(model.getRemarks());
        holder.amount.setText(model.getAmount());

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tdate,amount,remarks;
        TextView sno;
        public MyViewHolder(View itemView) {
            super(itemView);
            tdate = itemView.findViewById(R.id.tdate);
            remarks = itemView.findViewById(R.id.remarks);
            amount = itemView.findViewById(R.id.amount);

        }
    }
    /**
     * Converts yyyy-MM-dd to dd-MM-yyyy, the same conversion as in LedgerActivity.
     */
    private String dateFormat(String date){

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
        Date date1 = null;
        try {
            date1 = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return fmtOut.format(date1);
    }
}
