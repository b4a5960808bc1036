/*
 * ViewPager whose swiping can be switched off. While scrollEnabled is false, both touch methods
 * return false without calling ViewPager's handling, so touches pass on to children and parents.
 */
package com.selnoto.lbanners.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ToggleScrollViewPager extends ViewPager {

	public ToggleScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public ToggleScrollViewPager(Context context) {
        super(context);
    }

    private boolean scrollEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets children receive the whole gesture while scrolling is off.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * 设置是否可以滑动
     *
     * @param scrollEnabled true是可以
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
