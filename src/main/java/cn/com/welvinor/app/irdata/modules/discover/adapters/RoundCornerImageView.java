/*
 * Image view that clips its drawing to the view's bounds with rounded top corners and square
 * bottom corners. Each onDraw builds a path the size of the view and clips the canvas to it. The
 * normal image drawing then runs inside that clip.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public final class RoundCornerImageView extends AppCompatImageView {
    // top-left and top-right corners are rounded, bottom corners stay square
    private final float[] cornerRadii = new float[]{20.0F, 20.0F, 20.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        path.addRoundRect(new RectF(0.0F, 0.0F, width, height), this.cornerRadii, Path.Direction.CW);
        if(canvas != null) {
            canvas.clipPath(path);
        }

        // The clip must be set before super.onDraw, or the image would draw over the square top
        // corners.
        super.onDraw(canvas);
    }


    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
