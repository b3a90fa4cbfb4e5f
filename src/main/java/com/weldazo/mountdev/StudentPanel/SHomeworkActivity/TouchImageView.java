/*
 * Image view that draws through its own matrix so the picture can be fitted, pinch-zoomed and
 * dragged. fit resets the matrix to centre the whole drawable in the view. It runs again whenever
 * the drawable or the view size changes, which also resets the zoom to 1. The scale listener and
 * the one-finger drag both change the matrix and then call fix, which recentres the picture or
 * closes gaps at its edges. saveScale tracks zoom relative to the fitted size and stays between 1
 * and maxScale.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view that fits its picture, zooms with a pinch up to the max zoom and pans when zoomed.
 */
public class TouchImageView extends AppCompatImageView {
    Matrix matrix = new Matrix();
    float saveScale = 1f, maxScale = 3f;
    PointF last = new PointF();
    ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // For example, at saveScale 2.5 with maxScale 3, a factor of 1.5 gives 3.75, which
                // is clamped to 3, so the matrix is scaled by f = 1.2.
                float s = Math.max(1f, Math.min(maxScale, saveScale * d.getScaleFactor()));
                float f = s / saveScale;
                saveScale = s;
                matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
                fix();
                return true;
            }
        });
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    void fit() {
        Drawable d = getDrawable();
        // matrix can be null if setImageDrawable runs during the super constructor, before field
        // initializers. The width is 0 before layout, and onSizeChanged calls fit again once the
        // size is known.
        if (d == null || matrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        saveScale = 1f;
        setImageMatrix(matrix);
    }

    // Keeps the picture centred when smaller than the view, and without gaps at the edges when larger.
    void fix() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    static float shift(float a, float b, float size) {
        // For example, content spanning 10 to 60 in a view of 100 is narrower than the view, so
        // the shift is (100-50)/2-10 = 15 and the content moves to 25..75. Wider content is moved
        // only as far as needed to close a gap: a left edge at 20 gives -20, and a right edge at
        // 90 in a view of 100 gives 10.
        if (b - a <= size) return (size - (b - a)) / 2 - a;
        return a > 0 ? -a : b < size ? size - b : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and when more than one finger is down, so
                // scaling and dragging do not both move the matrix at once.
                if (!detector.isInProgress() && e.getPointerCount() == 1) {
                    matrix.postTranslate(e.getX() - last.x, e.getY() - last.y);
                    fix();
                }
                last.set(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The last point moves to the finger that stays down, index 1 if pointer 0 lifted
                // and 0 otherwise, so the next drag does not jump.
                int i = e.getActionIndex() == 0 ? 1 : 0;
                last.set(e.getX(i), e.getY(i));
                break;
        }
        return true;
    }
}
