/*
 * Holds the page views in one list that both the pager's adapter and the timer read, and sends
 * every start of the timer through schedule(), which first removes any pending turn, so at most
 * one is ever queued. Pages turn only after resume() has set running, while loop is on (its
 * default) and at least two pages exist. setData, enableLoop and touch release re-check those
 * conditions; pause, stop, disableLoop and touch down cancel the pending turn.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnoto.lbanners.scroller.DurationScroller;
import com.selnoto.lbanners.viewpager.TouchEventViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: each page is made by the ItemViewFactory for its position; with the loop on and more than one
 * page it turns to the next page every 3 seconds (after the last comes the first), pausing while held down.
 */
public class Banners extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final TouchEventViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private boolean loop = true;
    private boolean running;

    /**
     * Wraps with the modulo: with 3 pages, from page 2 it goes to (2 + 1) % 3 = 0, animated. It
     * queues itself again through schedule(), so the chain ends as soon as running or loop is
     * cleared or fewer than two pages remain.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            schedule();
        }
    };

    public Banners(Context context) {
        this(context, null);
    }

    public Banners(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new TouchEventViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives the pager's page-change scroll, the automatic turns included, a duration of 600
        // through the library scroller.
        DurationScroller scroller = new DurationScroller(context);
        scroller.setDuration(600);
        scroller.setViewPagerScroller(pager);
        // Touch up goes back through schedule(), so the 3-second wait restarts from the release
        // instead of going on from where it was.
        pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.TouchEventListener() {
            @Override
            public void onTouchDown() {
                removeCallbacks(next);
            }

            @Override
            public void onTouchUp() {
                schedule();
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages are the prebuilt views from the list, not made here; the view object itself is
            // the key that isViewFromObject compares.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes notifyDataSetChanged remove and re-add every page, so views
            // replaced by setData do not stay on screen.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /** Replaces the pages with one view per item, made by factory, and shows the first. */
    public <T> void setData(ItemViewFactory<T> factory, List<T> items) {
        // items must not be null; an empty list leaves no pages, and schedule() then posts
        // nothing. factory is called once per item, so with no items it is never called.
        pages.clear();
        for (int i = 0; i < items.size(); i++) {
            pages.add(factory.createView(this, getContext(), i, items.get(i)));
        }
        pager.getAdapter().notifyDataSetChanged();
        // Jumps to the first page without animation before the wait restarts.
        pager.setCurrentItem(0, false);
        schedule();
    }

    public void enableLoop() {
        loop = true;
        schedule();
    }

    public void disableLoop() {
        loop = false;
        removeCallbacks(next);
    }

    /** Starts (or continues) turning the pages. */
    public void resume() {
        running = true;
        schedule();
    }

    public void pause() {
        running = false;
        removeCallbacks(next);
    }

    /**
     * Same as pause; a later resume() turns the pages again.
     */
    public void stop() {
        pause();
    }

    private void schedule() {
        removeCallbacks(next);
        // The three conditions are tested only here, so every caller can call schedule() without
        // checking them itself.
        if (running && loop && pages.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }
}
