package com.selnoto.lbanners.scroller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * <p>仅适用界面滚动变量</p>
 * <pre>
 *     DurationScroller scroller = new DurationScroller(context);
 *     scroller.setDuration(1000);
 *     scroller.setViewPagerScroller(viewPager);
 * </pre>
 */
public class DurationScroller extends Scroller {

    /**
     * In milliseconds; both startScroll overloads use this value and ignore any duration the
     * caller passes.
     */
    private int duration = 2 * 1000;

    public DurationScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped on purpose so every page change takes the configured
        // time.
        super.startScroll(startX, startY, dx, dy,this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy,duration);
    }

    /**
     * Sets the private field "mScroller" on ViewPager by reflection; if no such field exists, the
     * exception is only printed and the pager keeps its own scroller.
     */
    public void setViewPagerScroller(ViewPager viewPager){
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
