/*
 * Gates both of ViewPager's touch hooks on one flag. While pagingEnabled is false,
 * onInterceptTouchEvent returns false so child views get the touches, and onTouchEvent returns
 * false, so the pager never starts a drag.
 */
package ids.undp.classes;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping setPagingEnabled(false) turns off. setCurrentItem still moves it, and
 * its pages still get their taps.
 */
public class CustomPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so super is not called at all while paging is disabled.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
