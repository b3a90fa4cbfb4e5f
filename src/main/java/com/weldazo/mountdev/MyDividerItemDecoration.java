/*
 * Draws the theme's list divider between RecyclerView items and reserves space for it. The
 * constructor reads the listDivider drawable and converts the margin from dp to pixels.
 * getItemOffsets adds the divider's intrinsic size below each item, or to its right in horizontal
 * mode, and onDraw paints the divider into that gap. If the theme supplies no divider, both
 * methods return without doing anything.
 */
package com.weldazo.mountdev;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mOrientation;
    private int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        // For example, a margin of 16 on a screen with density 2.0 becomes 32 pixels.
        this.margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        boolean vertical = mOrientation == LinearLayoutManager.VERTICAL;
        // In vertical mode the margin insets only the start edge of each divider, while in
        // horizontal mode it insets both the top and the bottom edge.
        int start = vertical ? parent.getPaddingLeft() + margin : parent.getPaddingTop() + margin;
        int end = vertical ? parent.getWidth() - parent.getPaddingRight() : parent.getHeight() - parent.getPaddingBottom() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // Each divider starts just past the child's bottom margin, inside the space
                // getItemOffsets reserved for it.
                int top = child.getBottom() + p.bottomMargin;
                mDivider.setBounds(start, top, end, top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + p.rightMargin;
                mDivider.setBounds(left, start, left + mDivider.getIntrinsicWidth(), end);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }
}
