package com.fennolio.varcalculator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The page pager of activity_main. Swiping between pages stops while an item is dragged
 * (MainActivity.onDrag), so the drag is not taken for a page swipe.
 */
public class Paging extends ViewPager {

    private static boolean pagingEnabled = true;

    public Paging(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
