/*
 * Shows a fixed list of already-built views as the pages of a PagerAdapter. Each page is the list
 * entry at its position: it is added to the container when the page is created and removed when
 * the page is destroyed. The view itself is returned as the page key, so isViewFromObject matches
 * pages by identity.
 */
package cn.com.welvinor.app.irdata.modules.login.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends PagerAdapter {

    /**
     * The list is kept by reference, so the page count and the pages follow any later change made
     * to the caller's list.
     */
    private final ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views) {
        super();
        this.views = views;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
