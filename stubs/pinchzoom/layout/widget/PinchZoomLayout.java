// Stand-in for the PinchZoomLayout library class pinchzoom.layout.widget.PinchZoomLayout: a
// FrameLayout whose child is scaled by a two-finger pinch (ScaleGestureDetector) around the
// pinch focus, between 1x and getMaxZoom().
package pinchzoom.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class PinchZoomLayout extends FrameLayout {
    private static final float MAX_ZOOM = 4f;
    private float zoom = 1f;
    private float focusX, focusY;
    private final ScaleGestureDetector detector;

    public PinchZoomLayout(Context context) {
        this(context, null);
    }

    public PinchZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(zoom * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return true;
    }

    /** Scales the child to zoom (kept within 1..max) around the point (x, y). */
    public void zoomTo(float zoom, float x, float y) {
        this.zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        focusX = x;
        focusY = y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(x);
            child.setPivotY(y);
            child.setScaleX(this.zoom);
            child.setScaleY(this.zoom);
        }
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public float getZoomFocusX() {
        return focusX;
    }

    public float getZoomFocusY() {
        return focusY;
    }
}
