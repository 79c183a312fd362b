/*
 * Shows the drawable through its own Matrix. fit() resets that matrix so the whole image is
 * centred in the view. Pinch and double-tap zooms post-scale the matrix around the gesture point,
 * and scale tracks the zoom relative to the fitted state. Every zoom and drag ends in
 * keepInBounds, which maps the drawable's rectangle through the matrix and shifts it back so it is
 * centred or covers the view. A new drawable or a new view size calls fit again, which drops any
 * zoom.
 */
package com.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image, zooms with a pinch (up to 4x) or a double tap (2x, again to
 * fit), and pans while zoomed without leaving empty space at the edges.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private Matrix matrix;
    private float scale = 1f; // relative to the fitted image
    private float lastX, lastY;
    private int lastPointers;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed returns to the fitted view; otherwise it doubles the
                // scale, centred on the tap.
                if (scale > 1f) fit();
                else zoom(2f, e.getX(), e.getY());
                return true;
            }
        });
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        // Drawables with no intrinsic size, such as plain colours, give null, and fit then keeps
        // the identity matrix.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        return new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    private void fit() {
        if (matrix == null) return; // called by the super constructor
        scale = 1f;
        matrix.reset();
        RectF image = imageRect();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the resulting scale to 1..MAX_SCALE and recomputes the factor actually applied:
        // at scale 3, a factor of 2 gives newScale 4, so the matrix scales by 4/3.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        scale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    private void keepInBounds() {
        RectF r = imageRect();
        if (r != null) {
            matrix.mapRect(r);
            matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /** Centres a side smaller than the view; otherwise stops its edges inside the view. */
    private static float shift(float start, float end, float size) {
        // Example: a view 1000 wide and an image spanning -100..700 (800 wide) give (1000 - 800) /
        // 2 + 100 = 200, which moves the image to 100..900.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        // Pans only on a move whose pointer count matches the previous event, with no pinch
        // running and some zoom applied. This way, lifting or adding a finger does not make the
        // image jump by the distance between pointers.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == lastPointers
                && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepInBounds();
        }
        lastX = event.getX();
        lastY = event.getY();
        lastPointers = pointers;
        // Returns true so the view keeps receiving the rest of each gesture.
        return true;
    }
}
