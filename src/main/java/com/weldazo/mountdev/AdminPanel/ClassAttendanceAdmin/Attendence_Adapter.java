/*
 * Shows one checkbox cell per student in a RecyclerView grid and keeps each student's attendance
 * mark on that student's Attend_Class object, so the mark does not depend on which view is reused.
 * Checking or unchecking a box writes "P" or "A" into the list passed to the constructor, which
 * the activity also fills. getAttendenceList then walks that same list and flattens every student
 * into a list of strings that the activity turns into one request parameter.
 */
package com.weldazo.mountdev.AdminPanel.ClassAttendanceAdmin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.util.ArrayList;
import java.util.List;

public class Attendence_Adapter  extends RecyclerView.Adapter<Attendence_Adapter.ViewHolder> {
    Context context;
    /**
     * The constructor stores this reference as given: the activity appends students to the same
     * list and calls notifyDataSetChanged, and status changes made here are what getAttendenceList
     * reads.
     */
    List<Attend_Class> stu_name;
    List<String> par_list;
    /**
     * Holds the name label and attendance checkbox of one grid cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox chk_att;
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.stu_name);
            chk_att = (CheckBox) view.findViewById(R.id.chk_att);

        }
    }
    public Attendence_Adapter(Context c, List<Attend_Class> mlist){
        context=c;
        stu_name=mlist;
    }

    @Override
    public Attendence_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_attendence, parent, false);
        return new Attendence_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Attendence_Adapter.ViewHolder holder, int position) {
        final Attend_Class attend_class = stu_name.get(position);

        // Digits are removed from the shown name, e.g. "Stu12" is shown as "Stu".
        holder.name.setText(attend_class.getS_name().replaceAll("[0-9]",""));
        // A recycled row shows this student's own check state (untouched counts as present); the
        // old listener is removed first so that it does not write into the previous student.
        holder.chk_att.setOnCheckedChangeListener(null);
        holder.chk_att.setChecked(!"A".equals(attend_class.getStatus()));
        holder.chk_att.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    // Status uses only "P" and "A", the same strings getAttendenceList sends.
                    attend_class.setStatus("P");
                }
                else
                {
                    attend_class.setStatus("A");
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return stu_name.size();
    }
    /**
     * Builds five entries per student, in list order: a ":" marker, then the quoted student id,
     * login id, class id and status. For one untouched student with id 7, login 3 and class 2, the
     * entries are ":", "'7'", "'3'", "'2'", "'P'". An empty student list gives an empty result.
     * The par_list field gets a new list on each call.
     */
    public List<String> getAttendenceList()
    {
        par_list = new ArrayList<>();
        for (int i = 0; i < stu_name.size(); i++) {
            Attend_Class attClass = stu_name.get(i);
            String s_id = attClass.getS_id();
            String s_name =attClass.getS_name().replaceAll("[0-9]","");
            String login_id =attClass.getLogin_id();
            String class_id =attClass.getClass_id();
            String status;
            // Students whose checkbox was never touched are sent as present
            if(attClass.getStatus() == null)
            {
                status = "P";

            }else
            {
                status = attClass.getStatus();
            }
            par_list.add(":");
            par_list.add("'"+s_id+"'");
            par_list.add("'"+login_id+"'");
            par_list.add("'"+class_id+"'");
            par_list.add("'"+status+"'");
        }
        return par_list;
    }


}
