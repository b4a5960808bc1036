/*
 * Page transformer that hides pages more than one page away and moves visible pages vertically
 * instead of sideways.
 */
package com.selnoto.lbanners.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.compat.view.ViewPropertyHelper;

/**
 * Cancels the horizontal slide of a page and moves it vertically instead.
 */
public class SlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1){
            ViewPropertyHelper.setAlpha(view,0);
        }else if (position<=1){
            ViewPropertyHelper.setAlpha(view,1);
            // Offsetting X by -width*position cancels ViewPager's sideways shift; e.g. at position
            // 0.5 a page moves half a width back and half a height down.
            ViewPropertyHelper.setTranslationX(view,view.getWidth()*-position);
            ViewPropertyHelper.setTranslationY(view,view.getHeight()*position);
        }else{
            ViewPropertyHelper.setAlpha(view,0);
        }
    }
}
