/*
 * Decides for each touch event whether ViewPager's own paging logic sees it. The caller sets the
 * policy through setAllowedSwipeDirection, and until then every touch is refused. The x where a
 * gesture started is kept between events so that later moves can be judged against it.
 */
package com.elmerio.diva.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.elmerio.diva.models.SwipeDirection;

/**
 * A ViewPager that pages only through setCurrentItem, unless a swipe direction is allowed:
 * SwipeDirection.left lets the user drag back to earlier pages and blocks dragging forward.
 */
public class ScrollLessCustomViewPager extends ViewPager {

    /**
     * Null blocks all swiping. isSwipeAllowed only tests this field against null and never
     * compares it with a particular direction.
     */
    private SwipeDirection allowedDirection;
    /**
     * X of the latest ACTION_DOWN, which every following move is measured against.
     */
    private float initialX;

    public ScrollLessCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit order matters: a refused event never reaches ViewPager. Returning false
        // leaves the touch to the page's child views.
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move passes while the finger is at or to the right of its start. With a down at
            // x=300, a move to 320 gives 20 and passes, while a move to 280 gives -20 and is
            // refused.
            return event.getX() - initialX >= 0;
        }
        // Up, cancel and other actions pass, so ViewPager can finish or reset a drag it already
        // started.
        return true;
    }
}
