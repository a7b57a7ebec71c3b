/*
 * Turns Android touch events into gesture callbacks for subclasses: raw down, move, up and
 * release, plus drag deltas, scroll amounts, swipes, pinch scale and taps. The touchMode field
 * drives how events are read. ACTION_DOWN enters DRAG, a second finger more than 10 px away enters
 * ZOOM, and any finger lifting returns to NONE. In DRAG, moves are measured against the oldest
 * sample in history no older than holdMillis, so scrolls and swipes reflect recent speed rather
 * than total travel. Taps are judged at ACTION_UP from downPoint and downTime.
 */
package app.render;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class TouchGestureListener implements View.OnTouchListener {



    public abstract void onMove(float x, float y);

    public abstract void onSecondDown(float x, float y);

    public abstract void onUp(float x, float y);

    public abstract void onDrag(float distanceX, float distanceY);

    public abstract void onScrollX(boolean right, float distance);

    public abstract void onScrollY(boolean up, float distance);

    public abstract void onPinch(float scale);

    public abstract void onDown(float x, float y);

    public abstract void onTapUp(float x, float y);

    public abstract void onSwipeHorizontal(boolean right);

    public abstract void onSwipeVertical(boolean up);

    public abstract void onDiagonalSwipe(boolean right, boolean up);

    public abstract void onRelease(float x, float y);

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int touchMode = NONE;
    private boolean dragEnabled = false;
    private boolean swiping;

    /**
     * The pinch scale stays within 0..1 and starts at 0.5; baseScale is the value a new pinch
     * starts from.
     */
    private float baseScale = 0.5f;
    private float scale = 0.5f;

    ArrayList<TouchSample> history = new ArrayList<>();
    /**
     * Width, in milliseconds, of the sample window used for scroll and swipe displacement.
     */
    long holdMillis = 100;

    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private long downTime;

    private float pinchDistance = 1;


    /**
     * Distance between pointers 0 and 1, so (0,0) and (30,40) give 50. Callers use it only while
     * two pointers are down.
     */
    private float spanDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    onMove(event.getX(),event.getY());
                    if (touchMode == DRAG) {
                        history.add(new TouchSample(this, new PointF(event.getX(), event.getY()), System.currentTimeMillis()));
                        if (history.isEmpty()) break;
                        TouchSample oldest = history.get(0);
                        // drop samples older than holdMillis
                        while (oldest != null && System.currentTimeMillis() - oldest.timestamp > holdMillis) {
                            history.remove(0);
                            if (history.isEmpty())
                                oldest = null;
                            else
                                oldest = history.get(0);
                        }

                        if (oldest != null) {
                            // dX and dY are oldest minus current, so a finger moving right or down
                            // gives negative values.
                            float dX = oldest.position.x - event.getX();
                            float dY = oldest.position.y - event.getY();
                            // The unit is one twentieth of width plus height, e.g.
                            // (1080+1920)/20 = 150 px; scroll amounts are displacement divided by
                            // the unit.
                            float unit = (App.getGame().getGameView().renderer.getScreenWidth() + App.getGame().getGameView().renderer.getScreenHeight())/20;

                            // For example, a 300 px move to the right within the window, with a
                            // 150 px unit, calls onScrollX(true, 2). Here "up" means dY > 0, a
                            // finger moving up.
                            onScrollX(dX < 0, Math.abs(dX) / unit);
                            onScrollY(dY > 0, Math.abs(dY) / unit);

                            if (dragEnabled && swiping) return true;
                            // onDrag gets current minus oldest, the opposite sign of dX and dY.
                            onDrag(event.getX() - oldest.position.x, event.getY() - oldest.position.y);

                            // Horizontal is checked before vertical; a move past unit on one axis
                            // counts as diagonal when the other axis also passes 0.7·unit.
                            if (Math.abs(dX) > unit) {
                                // swiping stays set until ACTION_UP, and a swipe callback may fire
                                // again on later moves while the window's displacement stays above
                                // unit.
                                swiping = true;
                                // For example, with a unit of 150, dX = -200 and dY = 120 pass the
                                // 105 threshold, giving onDiagonalSwipe(true, true).
                                if (Math.abs(dY) > unit * 0.7f) {
                                    AppLog.logDebug("MyTouchControl", "diagonal Swipe");
                                    onDiagonalSwipe(dX < 0, dY > 0);
                                    break;
                                }
                                if (dX < 0) {
                                    AppLog.logDebug("MyTouchControl", "Swipe Left to Right");
                                    onSwipeHorizontal(true);
                                    break;
                                }
                                AppLog.logDebug("MyTouchControl", "Swipe Right to Left");
                                onSwipeHorizontal(false);
                                break;
                            }


                            if (Math.abs(dY) > unit) {
                                swiping = true;
                                if (Math.abs(dX) > unit * 0.7f) {
                                    AppLog.logDebug("MyTouchControl", "diagonal Swipe");
                                    onDiagonalSwipe(dX < 0, dY > 0);
                                    break;
                                }
                                // A negative dY means the finger moved down, which is reported as
                                // onSwipeVertical(false).
                                if (dY < 0) {
                                    AppLog.logDebug("MyTouchControl", "Swipe Top to Bottom");
                                    onSwipeVertical(false);
                                    break;
                                }
                                AppLog.logDebug("MyTouchControl", "Swipe Bottom to Top");
                                onSwipeVertical(true);
                                break;
                            }
                        }
                    } else if (touchMode == ZOOM) {
                        // The scale falls as the fingers spread. With base 0.5, a start of 200 px
                        // and a current 300 px, it gives 0.5 + 1 - 1.5 = 0, clamped to 0..1. Spans
                        // of 10 px or less are skipped.
                        float newDistance = spanDistance(event);
                        if (newDistance>10f) {
                            onPinch(scale = Math.min(1f, Math.max(0f, baseScale + (1 - newDistance / pinchDistance))));
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    onDown(event.getX(),event.getY());
                    downPoint.set(event.getX(),event.getY());
                    // A new gesture is measured from its own samples only.
                    history.clear();
                    history.add(new TouchSample(this,new PointF(event.getX(),event.getY()),System.currentTimeMillis()));
                    touchMode = DRAG;
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    onSecondDown(event.getX(),event.getY());
                    // pinchDistance is updated even when it is too small, but ZOOM starts only
                    // above 10 px. baseScale takes the current scale, so successive pinches build
                    // on each other.
                    pinchDistance = spanDistance(event);
                    if (pinchDistance>10f) {
                        baseScale = scale;
                        touchMode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onRelease(event.getX(),event.getY());
                    swiping = false;
                    int dX = (int)Math.abs(event.getX()-downPoint.x);
                    int dY = (int)Math.abs(event.getY()-downPoint.y);
                    long dT = System.currentTimeMillis()-downTime;
                    int thresh = (App.getGame().getGameView().renderer.getScreenWidth() + App.getGame().getGameView().renderer.getScreenHeight())/100;
                    // A tap needs under 500 ms and, on each axis, under 1% of width plus height,
                    // for example (1080+1920)/100 = 30 px.
                    if (dT < 500 && dX < thresh && dY < thresh) {
                        onTapUp(event.getX(),event.getY());
                    }
                // ACTION_UP has no break and falls through here, so a release also resets
                // touchMode and calls onUp. Lifting any extra finger also ends ZOOM or DRAG until
                // the next ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    onUp(event.getX(),event.getY());
                    break;
            }

            lastPoint.x = event.getX();
            lastPoint.y = event.getY();

        } catch (Throwable e) {
            App.getGame().getErrorLogger().logExceptionIn(e, "TouchControl");
        }
        return true;
    }


}
