/*
 * Renders the admin notifications from a list shared with the activity, inflating one
 * single_admin_noti row per entry, with each row id equal to its position.
 */
package com.weldazo.mountdev.AdminPanel.Show_notificationAdmin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowNotifiAdmin extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ModelNoti_Admin> modelNotiAdmins;



    public ShowNotifiAdmin(Activity activity, ArrayList<ModelNoti_Admin> modelNotiAdmins) {
        this.activity = activity;
        this.modelNotiAdmins = modelNotiAdmins;
    }


    @Override
    public int getCount() {
        return modelNotiAdmins.size();
    }

    @Override
    public Object getItem(int position) {
        return modelNotiAdmins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched from the activity on the first getView call and kept. Recycled
        // rows are reused as passed in, so every field below is set on each call to overwrite the
        // previous row's content.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.single_admin_noti, null);

        // alternate row colours
        if(position%2==0){
            // Even positions get rgb(207,235,253) and odd positions white, so row 0 is blue, row 1
            // white and row 2 blue again.
            convertView.setBackgroundColor(Color.rgb(207,235,253));
        }else{
            convertView.setBackgroundColor(Color.rgb(255,255,255));
        }
        TextView cname = (TextView) convertView
                .findViewById(R.id.cname);
        TextView notidate = (TextView) convertView
                .findViewById(R.id.notidate);
        TextView notiname = (TextView) convertView
                .findViewById(R.id.notiname);
        // getting notification data for the row
        ModelNoti_Admin m = modelNotiAdmins.get(position);
         // Every occurrence of the text for_tea is stripped from the notification before display.
         cname.setText(m.getNotification().replace("for_tea", ""));
        notiname.setText(m.getNotiname());
        // The stored yyyy-MM-dd date is reordered to dd-MM-yyyy. DateFormat.parse reads only the
        // leading date, so any trailing time is dropped, and text that fails to parse is shown
        // unchanged.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        String str = m.getNotidate();
        try {
            date = inputFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = date != null ? outputFormat.format(date) : str;
        notidate.setText(formattedDate);

        return convertView;
    }

}
