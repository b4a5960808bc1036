/*
 * Shrinks ViewPager pages vertically as they move off centre, never below 0.8 of full height.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class DepthPageTransformer implements ViewPager.PageTransformer {
    private final float minScale = 0.8F;

    @Override
    public void transformPage(View page, float position) {
        if(position < -1) {
            if(page != null) {
                page.setScaleY(this.minScale);
            }

        } else {
            if(position <= 1) {
                // Scale is one minus the offset, floored at minScale. Position 0 gives 1.0, -0.1
                // gives 0.9, and 0.5 gives 0.8. Pages beyond ±1 also get minScale.
                float scale = Math.max(this.minScale, 1 - Math.abs(position));
                if(page != null) {
                    page.setScaleY(scale);
                }
                return;
            }

            if(page != null) {
                page.setScaleY(this.minScale);
            }

        }
    }

    public DepthPageTransformer() {
    }
}
