/*
 * A ViewPager that can restrict horizontal drags to one direction and sizes its height to its
 * tallest child. Both touch entry points consult isSwipeAllowed, whose answer depends on the
 * direction set through setAllowedSwipeDirection and on the x recorded at the last down event.
 */
package com.gardedex.founderforum.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class QuestionViewPager extends ViewPager {
    private int defaultValue = 0;
    private float lastTouchX;
    private SwipeDirection allowedDirection = SwipeDirection.all;

    public QuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) ? super.onInterceptTouchEvent(event) : false;
    }


    /**
     * Verifies if swipe gesture is authorized
     *
     * @param event Motion event to be evaluated.
     * @return FALSE if swipe gesture is interdict. Otherwise true.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (this.allowedDirection == SwipeDirection.all) return true;
        if (this.allowedDirection == SwipeDirection.none) return false;

        // In the left and right modes the down event passes and stores its x; later moves are
        // compared against that point, not against the previous move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - lastTouchX;
                // With right set, a finger moving right (positive diffX) is blocked; with left
                // set, a finger moving left is blocked. In these modes, up, cancel and
                // zero-distance moves pass.
                if (diffX > 0 && this.allowedDirection == SwipeDirection.right) {
                    return false;
                } else if (diffX < 0 && this.allowedDirection == SwipeDirection.left) {
                    return false;
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Sets swipe direction. Swipe is by default in all directions
     *
     * @param direction Swipe direction
     */
    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.allowedDirection = direction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the pager normally. Each child is then measured with the pager's
        // width spec and an unbounded height, and the tallest result becomes an exact height for
        // the final pass. With no children the height is 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int pos = 0; pos < getChildCount(); pos++) {
            View child = getChildAt(pos);
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
