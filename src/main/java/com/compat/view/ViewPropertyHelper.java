package com.compat.view;

import android.view.View;

/**
 * Sets a view's alpha and translation (the view properties, on every supported API level).
 */
public final class ViewPropertyHelper {

    private ViewPropertyHelper() {
    }

    /**
     * alpha runs from 0 (transparent) to 1 (opaque).
     */
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Translation is in pixels, added to the view's laid-out position.
     */
    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
