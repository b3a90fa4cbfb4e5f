/*
 * Supplies ListView rows for a list of NotificationModel entries. Each getView call inflates a
 * single_notification row and shades it by index parity. It then fills the title, description,
 * sender name and image from the entry at that position. The list is kept by reference, so entries
 * the owner adds appear after the owner calls notifyDataSetChanged.
 */
package com.weldazo.mountdev.StudentPanel.SNotification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldazo.mountdev.R;

import java.util.List;

public class NotificationsAdapter extends BaseAdapter {

    private Activity activity;
    public List<NotificationModel> notification_list;
    private LayoutInflater inflater;
    int position;

    public NotificationsAdapter(Activity activity, List<NotificationModel> notification_list) {
        this.activity = activity;
        this.notification_list = notification_list;
    }

    @Override
    public int getCount() {
        return notification_list.size();
    }

    @Override
    public Object getItem(int position) {
        return notification_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position rather than the entry
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is replaced rather than reused, so every call inflates a new row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.single_notification, parent, false);
        // Rows 0, 2, 4… get light blue (207, 235, 253) and rows 1, 3, 5… get white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.rgb(207, 235, 253));
        } else {
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        TextView title = (TextView) convertView.findViewById(R.id.notification_title);
        TextView desc = (TextView) convertView.findViewById(R.id.notification_desc);
        TextView date = (TextView) convertView.findViewById(R.id.notification_date);
        ImageView image = (ImageView) convertView.findViewById(R.id.notification_image);

        TextView sender_name = (TextView) convertView.findViewById(R.id.notiname);

        NotificationModel notification = notification_list.get(position);

        boolean is_notification_for_all;
        is_notification_for_all = !notification.getDesc().contains("for_tea");
        // The date's length marks where the styled prefix ends. For a 10-character date, both
        // spans cover characters 0 to 10, and the " - " separator and the title keep the view's
        // default style.
        int date_length = notification.getDate().length();

        Spannable spanTwo = new SpannableString
                (notification.getDate() + " - " + notification.getTitle());

        // Date prefix of the title is drawn in black
        spanTwo.setSpan(new ForegroundColorSpan(Color.BLACK), 0, date_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTwo.setSpan(new StyleSpan(Typeface.NORMAL), 0, date_length, 0);

        title.setText(spanTwo);
        desc.setText(notification.getDesc());

        sender_name.setText(notification.getSendername());

        // Loads the model's image into the row's ImageView, keeps the source data in Glide's disk
        // cache and scales the image to fit inside the view.
        Glide.with(activity)
                .load(notification.getIMG())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(image);

        // A second request for the same source with preload() fetches it into Glide's cache
        // without a target view.
        Glide.with(activity)
                .load(notification.getIMG())
                .preload();

        return convertView;
    }
}
