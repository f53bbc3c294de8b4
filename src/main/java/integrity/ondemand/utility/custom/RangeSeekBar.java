/*
 * Draws a two-thumb bar over the seconds of a day and turns touches into minute-aligned ranges.
 * The selection lives in two ints, selectedMin and selectedMax, and selectedMin never exceeds
 * selectedMax. valueToX maps a value to a pixel between left() and right(), and xToValue maps a
 * pixel back, snapping to 60-second steps. A down event picks the nearer thumb, each move runs
 * moveThumb, and only the up event calls the listener. The setters clamp the value and push the
 * other thumb but only redraw, and both getters box the ints as Integer whatever T is.
 */
package integrity.ondemand.utility.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Horizontal bar with two thumbs that selects a part of the day. Values are seconds of the day,
 * from 0 (00:00) to 86340 (23:59), in whole minutes; each thumb shows its time above it. The
 * listener hears the pair of values when a thumb is let go, not while it is dragged, and values
 * set from code are not reported. Used as RangeSeekBar<Integer>: the values come back as Integer.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int ABSOLUTE_MIN = 0;
    /**
     * 86340, the last whole minute of the day, so the bar never reaches 24:00.
     */
    private static final int ABSOLUTE_MAX = 23 * 3600 + 59 * 60;
    private static final int STEP = 60;
    /**
     * States of pressedThumb. It is NONE between gestures, so a move or up without a preceding
     * down is ignored.
     */
    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    private final float textSize;

    /**
     * Both values start at the full day, 00:00 to 23:59. Touches keep them multiples of STEP, but
     * values passed to the setters are clamped without rounding.
     */
    private int selectedMin = ABSOLUTE_MIN;
    private int selectedMax = ABSOLUTE_MAX;
    private int pressedThumb = NONE;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        return (T) Integer.valueOf(selectedMin);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Integer.valueOf(selectedMax);
    }

    /** Moves the left thumb within the bar; a right thumb before it is pushed along. */
    public void setSelectedMinValue(T value) {
        // Clamps into the day first: 90000 becomes 86340, and if the right thumb was lower it is
        // raised to 86340 too.
        selectedMin = Math.max(ABSOLUTE_MIN, Math.min(value.intValue(), ABSOLUTE_MAX));
        selectedMax = Math.max(selectedMax, selectedMin);
        invalidate();
    }

    /** Moves the right thumb within the bar; a left thumb after it is pushed along. */
    public void setSelectedMaxValue(T value) {
        // Example: -60 becomes 0, and a left thumb above it drops to 0 as well.
        selectedMax = Math.max(ABSOLUTE_MIN, Math.min(value.intValue(), ABSOLUTE_MAX));
        selectedMin = Math.min(selectedMin, selectedMax);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is two thumb radii for the circles plus one and a half text lines for the
        // time labels; resolveSize lets an exact or at-most parent spec override it.
        int height = (int) (2 * thumbRadius + textSize * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        // Thumb centres stop one radius inside the padding, so a thumb at 00:00 or 23:59 is drawn
        // whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(int value) {
        // Linear map: 0 gives left(), 86340 gives right(), and 43170 lands halfway between them.
        return left() + (value - ABSOLUTE_MIN) / (float) (ABSOLUTE_MAX - ABSOLUTE_MIN) * (right() - left());
    }

    private int xToValue(float x) {
        float span = right() - left();
        // Before layout the width is 0, so span can be zero or negative; the fraction then falls
        // back to 0 instead of dividing by it.
        float fraction = span <= 0 ? 0 : (x - left()) / span;
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Snaps to whole minutes. A touch a quarter of the way across gives 0.25 × 86340 = 21585,
        // and 21585 / 60 = 359.75, which rounds to 360, so the value is 21600 (06:00).
        int value = ABSOLUTE_MIN + Math.round(fraction * (ABSOLUTE_MAX - ABSOLUTE_MIN) / STEP) * STEP;
        return Math.min(ABSOLUTE_MAX, value);
    }

    private static String formatTime(int seconds) {
        // 34200 gives 09:30; any seconds within a minute are dropped.
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds % 3600) / 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar's centre line sits one radius above the bottom padding, which leaves the space
        // above the thumbs for the labels.
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left(), cy - barHeight / 2, right(), cy + barHeight / 2, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The chosen span and both thumbs share the blue paint set just before.
        canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, paint);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        // The label baseline sits a third of the text size above the top of the thumb.
        float textY = cy - thumbRadius - textSize / 3;
        canvas.drawText(formatTime(selectedMin), minX, textY, paint);
        canvas.drawText(formatTime(selectedMax), maxX, textY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar refuses the gesture, so no thumb is taken and no value changes.
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one on the side of the touch.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                // When both thumbs share a position the distances tie. A touch left of that point
                // takes the left thumb and any other touch takes the right one, so overlapping
                // thumbs can be pulled apart in either direction.
                if (toMin < toMax || (toMin == toMax && x < valueToX(selectedMin))) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent, such as a list, from taking over the horizontal
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                // The chosen thumb jumps to the touch at once, not only on the first move.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An up after a cancel, or without a down, finds NONE and reports nothing.
                if (pressedThumb != NONE) {
                    moveThumb(x);
                    pressedThumb = NONE;
                    setPressed(false);
                    performClick();
                    if (listener != null) {
                        // This is the only place the listener is called: once per gesture, with
                        // the final pair.
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the thumb where it was last moved but does not notify the
                // listener.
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
        int value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            // The thumbs cannot cross. Dragging the left thumb past the right one stops it at the
            // right thumb's value, and the same holds the other way round.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }
}
