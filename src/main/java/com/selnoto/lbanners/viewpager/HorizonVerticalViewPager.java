package com.selnoto.lbanners.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnoto.lbanners.transformer.SlideTransformer;

public class HorizonVerticalViewPager extends TouchEventViewPager {

    /**
     * Read only by initVertical, so setting it after construction changes touch handling but not
     * the transformer.
     */
    private boolean vertical = false;

    public HorizonVerticalViewPager(Context context) {
        super(context);
        initVertical();
    }

    public HorizonVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVertical();
    }

    public  HorizonVerticalViewPager(Context context, AttributeSet attrs, int defStyle){
        // defStyle is not passed on, because the parent constructors accept only context and
        // attrs.
        super(context,attrs);
        initVertical();
    }

    /**
     * Takes effect for touch at once; call initVertical afterwards to install the vertical
     * transformer and over-scroll mode.
     */
    public void setIsVertical(boolean vertical){
        this.vertical = vertical;
    }

    public void initVertical(){
        if (vertical){
            //draw the pages from last to first
            setPageTransformer(true, new SlideTransformer());
            //OVER_SCROLL_ALWAYS	Always allow a user to over-scroll this view, provided it is a view that can over-scroll.
            //OVER_SCROLL_IF_CONTENT_SCROLLS	Allow a user to over-scroll this view only if the content is large enough to meaningfully scroll, provided it is a view that can over-scroll.
            //OVER_SCROLL_NEVER	Never allow a user to over-scroll this view.
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Maps y to x and x to y, scaled to the view size, so a vertical drag is seen by ViewPager as
     * a horizontal one. The event is changed in place.
     */
    private MotionEvent swapTouchAxes(final MotionEvent event){
        final float width = getWidth();
        final float height = getHeight();
        event.setLocation(event.getY()/height*width,event.getX()/width*height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (vertical){
            boolean intercept = super.onInterceptTouchEvent(swapTouchAxes(event));
            // Swapping twice restores the original coordinates, so children receive the event
            // unchanged after interception is checked.
            swapTouchAxes(event);
            return intercept;
        }else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is not swapped back here; ViewPager consumes it after onInterceptTouchEvent.
        return vertical ? super.onTouchEvent(swapTouchAxes(event)) : super.onTouchEvent(event);
    }
}
