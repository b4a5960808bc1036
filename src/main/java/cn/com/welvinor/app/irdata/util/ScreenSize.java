/*
 * Reports the default display's size as a Rect at origin 0,0, using the app-wide context from
 * Core.
 */
package cn.com.welvinor.app.irdata.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.common.base.core.Core;

public class ScreenSize {
    public static Rect getRect() {
        Rect rect = new Rect();
        WindowManager wm = (WindowManager) Core.getSystemContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The rect is seeded from the display metrics, then overwritten by getRectSize on the next
        // line, whose values are what is returned.
        rect.set(0, 0, outMetrics.widthPixels, outMetrics.heightPixels);
        wm.getDefaultDisplay().getRectSize(rect);
        return rect;
    }


}
