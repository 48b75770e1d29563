/*
 * Pinch gestures update a running scale, clamp it, and apply only the step between old and new
 * scale to the image matrix around the pinch's focus. A separate gesture detector turns single
 * taps into clicks. Both detectors see every touch event.
 */
package com.evnelor.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can pinch to zoom, between its fitted size and four times that. A
 * one-finger tap is a click.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps to [1, 4]: at scale 3.5 with a factor of 1.5, 5.25 becomes 4.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // The matrix keeps earlier zooms, so only the step is applied; here 4 / 3.5 is
                // about 1.14.
                float factor = newScale / scale;
                scale = newScale;
                // Copying the current matrix lets the zoom build on what is already shown; scaling
                // about the focus point keeps the spot under the fingers in place.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // setImageMatrix takes effect only in MATRIX scale type.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Going through performClick runs any click listener and the accessibility click
                // handling.
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
