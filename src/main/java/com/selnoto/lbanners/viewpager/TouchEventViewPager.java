package com.selnoto.lbanners.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 实现监听down up 事件
 */
public class TouchEventViewPager extends ToggleScrollViewPager {

    public TouchEventViewPager(Context context) {
        super(context);
    }

    public TouchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports down and up (or the cancel a parent sends when it takes the gesture over) before
     * normal dispatch, so the listener is called even when scrolling is disabled or a child takes
     * the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so pointer-indexed actions from multi-touch do
        // not match these cases.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (listener != null){
                    listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null){
                    listener.onTouchUp();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private TouchEventListener listener;
    public interface TouchEventListener{
        public void onTouchDown();
        public void onTouchUp();
    }

    /**
     * Only one listener is kept; passing null turns notification off.
     */
    public void setOnViewPagerTouchEventListener(TouchEventListener listener){
        this.listener = listener;
    }

}
