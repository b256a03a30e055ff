/*
 * Turns raw touches on a view into tap, double-tap, long-press and four-way swipe callbacks.
 * onTouch feeds each event to a GestureDetector, and its inner listener calls the empty public
 * hooks at the end of the class, which a subclass overrides.
 */
package com.gardedex.founderforum.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public GestureTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureEventListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureEventListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector go on to report taps, long presses
            // and flings for the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // This fires on every tap release, so the first tap of a double tap also reaches
            // onSingleTap.
            GestureTouchListener.this.onSingleTap(e);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            GestureTouchListener.this.onDoubleTap();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            GestureTouchListener.this.onLongPress();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, and both distance and velocity must
                // exceed 10. Example: a move from x 100 to 160 and from y 200 to 220 at velocityX
                // 800 is horizontal with a positive diffX, so onSwipeRight runs.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 10 && Math.abs(velocityX) > 10) {
                        if (diffX > 0) {
                            GestureTouchListener.this.onSwipeRight();
                        } else {
                            GestureTouchListener.this.onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > 10 && Math.abs(velocityY) > 10) {
                    if (diffY > 0) {
                        GestureTouchListener.this.onSwipeDown();
                    } else {
                        GestureTouchListener.this.onSwipeUp();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Always false, even after a swipe hook ran.
            return result;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSingleTap(MotionEvent e) {
    }

    public void onDoubleTap() {
    }

    public void onLongPress() {
    }

}
