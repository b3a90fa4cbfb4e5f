/*
 * Spinner that shows one summary line, the checked items joined by commas, and opens a
 * multi-choice dialog when clicked. setItems replaces the item list, clears every tick and empties
 * the summary. performClick edits a copy of the tick array, so Cancel or dismissing the dialog
 * leaves the previous selection untouched. OK adopts the copy, rebuilds the summary and reports
 * the indices and then the strings to the listener, if one is set.
 */
package com.weldazo.mountdev;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** A spinner whose dialog lets several items be checked; OK reports the checked ones to the listener. */
public class MultiSelectionSpinner extends AppCompatSpinner {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    /**
     * items and checked always have the same length, because setItems rebuilds both together and
     * performClick only swaps checked for a clone of itself.
     */
    String[] items = {};
    boolean[] checked = {};
    OnMultipleItemsSelectedListener listener;
    ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter only ever holds a single entry, the summary line written by show.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        setAdapter(adapter);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        checked = new boolean[items.length];
        // Joining an empty list gives a summary with no names, so the spinner shows nothing until
        // OK is pressed.
        show(new ArrayList<String>());
    }

    @Override
    public boolean performClick() {
        final boolean[] now = checked.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, now, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        now[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked = now;
                        List<Integer> indices = new ArrayList<Integer>();
                        List<String> strings = new ArrayList<String>();
                        // For example, items [A, B, C] with B and C ticked give indices [1, 2] and
                        // the summary "B, C".
                        for (int i = 0; i < items.length; i++) {
                            if (checked[i]) {
                                indices.add(i);
                                strings.add(items[i]);
                            }
                        }
                        show(strings);
                        if (listener != null) {
                            listener.selectedIndices(indices);
                            listener.selectedStrings(strings);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Returning true without calling super keeps the normal spinner dropdown from opening.
        return true;
    }

    void show(List<String> strings) {
        adapter.clear();
        adapter.add(TextUtils.join(", ", strings));
    }
}
