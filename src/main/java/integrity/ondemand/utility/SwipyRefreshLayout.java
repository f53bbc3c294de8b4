package integrity.ondemand.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout around one scrolling child that can be pulled from both ends. Pulling
 * down while the child is scrolled to its top, or up while it is scrolled to its end, shows a
 * progress circle; letting go after a long enough pull starts a refresh and tells the listener
 * which end it came from (TOP or BOTTOM). The circle stays until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /** Pulls shorter than this, in dp, are let go without a refresh. */
    private static final int REFRESH_DISTANCE_DP = 64;
    /** The finger moves twice as far as the circle. */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener listener;
    private final int touchSlop;
    private final float refreshDistance;
    private final float circleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private boolean refreshing;
    private boolean beingDragged;
    private float initialDownY;
    /** The end that is being pulled or refreshing, TOP or BOTTOM. */
    private SwipyRefreshLayoutDirection currentDirection = SwipyRefreshLayoutDirection.TOP;
    /** How far the circle has come in from its end, in pixels. */
    private float pullDistance;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        refreshDistance = REFRESH_DISTANCE_DP * density;
        circleRadius = 18 * density;
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the progress circle; a refresh started in code shows it at the top. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            currentDirection = SwipyRefreshLayoutDirection.TOP;
        }
        this.refreshing = refreshing;
        pullDistance = refreshing ? refreshDistance : 0;
        invalidate();
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(target, ev.getY() - initialDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    /** A pull past the touch slop starts a drag at the end the child can't scroll past. */
    private void startDragIfPulled(View target, float dy) {
        if (beingDragged) {
            return;
        }
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            currentDirection = SwipyRefreshLayoutDirection.TOP;
            beingDragged = true;
        } else if (dy < -touchSlop && !target.canScrollVertically(1)) {
            currentDirection = SwipyRefreshLayoutDirection.BOTTOM;
            beingDragged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - initialDownY;
                startDragIfPulled(target, dy);
                if (beingDragged) {
                    float pulled = currentDirection == SwipyRefreshLayoutDirection.TOP ? dy : -dy;
                    pullDistance = Math.max(0, Math.min(pulled * DRAG_RATE, refreshDistance * 1.5f));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (beingDragged) {
                    beingDragged = false;
                    if (pullDistance >= refreshDistance) {
                        refreshing = true;
                        pullDistance = refreshDistance;
                        invalidate();
                        if (listener != null) {
                            listener.onRefresh(currentDirection);
                        }
                    } else {
                        pullDistance = 0;
                        invalidate();
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                pullDistance = 0;
                invalidate();
                return false;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (pullDistance <= 0) {
            return;
        }
        // The circle comes in from the pulled end, drawn over the child, with an arc that grows
        // with the pull and is closed to three quarters while refreshing.
        float cx = getWidth() / 2f;
        float cy = currentDirection == SwipyRefreshLayoutDirection.TOP
                ? pullDistance - circleRadius
                : getHeight() - pullDistance + circleRadius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, circleRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleRadius / 6);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        float inner = circleRadius * 0.6f;
        arcBounds.set(cx - inner, cy - inner, cx + inner, cy + inner);
        float sweep = refreshing ? 270f : 270f * Math.min(1f, pullDistance / refreshDistance);
        canvas.drawArc(arcBounds, -90f, sweep, false, paint);
    }
}
