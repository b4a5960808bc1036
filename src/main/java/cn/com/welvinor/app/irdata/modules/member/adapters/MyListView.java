package cn.com.welvinor.app.irdata.modules.member.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public final class MyListView extends ListView{
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with an unbounded height so every row is laid out (for use inside a scrolling parent).
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the bits a measure spec reserves for size,
        // since the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
