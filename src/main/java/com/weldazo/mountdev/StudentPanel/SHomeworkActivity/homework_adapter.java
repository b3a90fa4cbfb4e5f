/*
 * Adapts the shared homework list to rows of the homework_item layout, showing subject, teacher
 * and remarks over a background image that cycles by row position. Rows are inflated once and
 * recycled through convertView.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.List;

public class homework_adapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    public List<homework_property> subject_items;
    static MediaPlayer mPlayer;
    /**
     * Overwritten by every getView call, so it holds the most recently drawn row, not a selected
     * one.
     */
    public int position;
    /**
     * Eight backgrounds repeat down the list, with row index taken modulo the array length.
     */
    int[] listItemBackground = {R.mipmap.bh,R.mipmap.rh,R.mipmap.gh,R.mipmap.oh,R.mipmap.pinkh,R.mipmap.ph,R.mipmap.sh,R.mipmap.ygh};
    public homework_adapter(Activity activity, List<homework_property> subject_items) {
        this.activity = activity;
        this.subject_items= subject_items;
    }

    @Override
    public int getCount() {
        return subject_items.size();
    }

    @Override
    public Object getItem(int location) {
        return subject_items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position=position;
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.homework_item, null);
        }
        try {
            // Row 10 gives 10 % 8 = 2 and uses the third drawable.
            int i=position%listItemBackground.length;
            convertView.setBackgroundResource(listItemBackground[i]);
        } catch (Exception e) {
        }
        TextView subject_text= (TextView) convertView.findViewById(R.id.subject_text);
        TextView teacher_text= (TextView) convertView.findViewById(R.id.teachet_text);

        TextView remarks = (TextView) convertView.findViewById(R.id.remarks);
        homework_property item = subject_items.get(position);

        // The subject is shown upper-cased with surrounding spaces trimmed.
        subject_text.setText(item.getSubject().toUpperCase().trim());
        // Uses getTecaher as named on homework_property.
        teacher_text.setText(item.getTecaher());

        remarks.setText(item.getRemarks());





        return convertView;
    }

}
