/*
 * A ViewPager whose height wraps its tallest page and whose drags can be limited to one direction
 * or turned off. onTouchEvent and onInterceptTouchEvent pass events on to the pager only when
 * isSwipeAllowed agrees, using the direction from setAllowedSwipeDirection, which is all by
 * default.
 */
package com.gardedex.founderforum.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

    private float lastTouchX;
    private SwipeDirection allowedDirection = SwipeDirection.all;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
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
        // all and none decide at once without looking at the event, so lastTouchX is only tracked
        // in the two single-direction modes.
        if (this.allowedDirection == SwipeDirection.all) return true;
        if (this.allowedDirection == SwipeDirection.none) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                // Distance is measured from the x stored at the last down. Example with left set:
                // a down at 300 and a move to 250 give a diffX of -50, so the move is refused,
                // while a move to 340 passes.
                float diffX = event.getX() - lastTouchX;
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
            // The first pass sets up the pager. The children are then re-measured with an
            // unbounded height, and the largest measured height is fixed as an EXACTLY spec for
            // the second pass, so the pager is as tall as its tallest attached page.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int pos = 0; pos < getChildCount(); pos++) {
                View child = getChildAt(pos);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
