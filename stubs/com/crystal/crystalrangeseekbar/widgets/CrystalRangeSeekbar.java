/*
 * Stand-in for the CrystalRangeSeekbar view of the crystalrangeseekbar library (not served by any
 * registry): a horizontal bar with two thumbs that select a range of whole numbers between a
 * minimum and a maximum. Dragging a thumb tells the listener the new pair of values.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    private float minValue = 0;
    private float maxValue = 100;
    private long selectedMin = 0;
    private long selectedMax = 100;
    private int pressedThumb = NONE;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
    }

    /** The lowest value; the selection starts again at the whole range. */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
        selectedMin = Math.round(minValue);
        selectedMax = Math.round(maxValue);
        invalidate();
    }

    /** The highest value; the selection starts again at the whole range. */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        selectedMin = Math.round(minValue);
        selectedMax = Math.round(maxValue);
        invalidate();
    }

    /** Where the left thumb starts. */
    public void setMinStartValue(float minStartValue) {
        selectedMin = Math.round(Math.max(minValue, Math.min(minStartValue, maxValue)));
        invalidate();
    }

    /**
     * Setting the listener does not call it in this stub, unlike the library's
     * CrystalRangeSeekbar, which calls valueChanged with the current selection as soon as a
     * non-null listener is set; here the first call comes only when a touch moves a thumb.
     */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        float range = maxValue - minValue;
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        return left() + fraction * (right() - left());
    }

    private long xToValue(float x) {
        float span = right() - left();
        float fraction = span <= 0 ? 0 : (x - left()) / span;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left(), cy - barHeight / 2, right(), cy + barHeight / 2, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, paint);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one on the side of the touch.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                if (toMin < toMax || (toMin == toMax && x < valueToX(selectedMin))) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NONE) {
                    moveThumb(x);
                }
                pressedThumb = NONE;
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        long value = xToValue(x);
        long oldMin = selectedMin, oldMax = selectedMax;
        if (pressedThumb == MIN_THUMB) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        if (oldMin != selectedMin || oldMax != selectedMax) {
            invalidate();
            if (listener != null) {
                listener.valueChanged(selectedMin, selectedMax);
            }
        }
    }
}
