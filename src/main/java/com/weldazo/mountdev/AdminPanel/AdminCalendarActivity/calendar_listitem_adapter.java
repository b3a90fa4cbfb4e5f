/*
 * Builds one row per map in the list, but shows a row's content only when the month part of its
 * "tdate" value matches the month string given to the constructor; other rows are inflated with
 * their container hidden. Each map keys its values with the row index appended, so row 3 reads
 * "tdate3", "remarks3", "evtype3" and "todate3". Dates are split on "-", part 1 is compared to the
 * month, and the parts are shown in reverse order: "2019-03-15" with month "03" becomes a visible
 * row reading "From - 15-03-2019". An event type of "2" gives the marker line the red color, and
 * any other value gives it the fees color.
 */
package com.weldazo.mountdev.AdminPanel.AdminCalendarActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.HashMap;

public class calendar_listitem_adapter extends BaseAdapter {
    Context context;

    LayoutInflater inflater;
    /**
     * Holds the map of the row most recently built, replaced on each getView call.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> data;
    calendar_db_helper obj_hepler;
    /**
     * Compared by exact string equality, so "3" and "03" do not match.
     */
    String my_month="";


    /**
     * The list must be non-null, because it is logged through toString here and sized in getCount.
     */
    public calendar_listitem_adapter(Activity a, ArrayList<HashMap<String, String>> d,String mont) {
        context = a;
        data = d;
        my_month=mont;
        Log.d("adptrlist", data.toString());

    }

    @Override
    public int getCount() {
        // Counts every map, including rows whose month does not match; those still take a position
        // but show nothing.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;
        final TextView holiday_text;
        final TextView holiday_date;
        final TextView holiday_todate,tv_line;
        LinearLayout ll;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and does not reuse convertView, so no visibility or text
        // from an earlier row carries over.
        vi = inflater.inflate(R.layout.calendar_data_item, parent, false);
        holiday_text = (TextView) vi.findViewById(R.id.holiday_text);
        holiday_date = (TextView) vi.findViewById(R.id.holiday_date);
        holiday_todate = (TextView) vi.findViewById(R.id.holiday_todate);
        tv_line = (TextView) vi.findViewById(R.id.line);
        ll=(LinearLayout) vi.findViewById(R.id.ll);
        obj_hepler = new calendar_db_helper(context);


        // Each row map keys its values with the row index as suffix
        resultp = data.get(position);

         // This split runs outside any try, so a missing "tdate" key or a date with no "-" throws
         // out of getView.
         final String[] temp_arr = resultp.get("tdate" + position).split("-");

        Log.d("checking", my_month);
        Log.d("secchecking", temp_arr[1]);
        // Part 1 of "2019-03-15" is "03", so a month string of "03" shows the row and "3" hides
        // it.
        if(temp_arr[1].equals(my_month)){
            ll.setVisibility(View.VISIBLE);
            holiday_text.setText(resultp.get("remarks" + position));

            String evnt=resultp.get("evtype" + position).trim();
            Log.d("Event type", "getView: "+evnt);
            if (evnt.equals("2")) {
                tv_line.setBackgroundResource(R.color.red);
                tv_line.setText("abc");
                tv_line.setVisibility(View.VISIBLE);
            } else {
                tv_line.setText("aaaa");
                tv_line.setBackgroundResource(R.color.fees);
                tv_line.setVisibility(View.VISIBLE);
            }

            // A malformed date here is caught and ignored, leaving the text view with its layout
            // default.
            try {
                final String[] from_date = resultp.get("tdate" + position).split("-");
                holiday_date.setText("From - " + from_date[2] + "-" + from_date[1] + "-" + from_date[0]);
            } catch (Exception e) {

            }

            try {
                // The end date is read from its own "todate" key and reversed the same way as the
                // start date; a missing key leaves the layout text.
                final String[] to_date = resultp.get("todate" + position).split("-");
                holiday_todate.setText("To - " + to_date[2] + "-" + to_date[1] + "-" + to_date[0]);
            } catch (Exception e) {
            }

        }
        else{
           // GONE frees the space of a non-matching row, but the row still counts toward getCount.
           ll.setVisibility(View.GONE);

        }
        return vi;
    }

}
