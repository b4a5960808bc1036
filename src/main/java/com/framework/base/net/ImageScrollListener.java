package com.framework.base.net;

import android.widget.AbsListView;

import com.common.base.util.ImageLoader;

/**
 * A list's scroll listener that holds back image loads while the list flings (and, with
 * pauseOnScroll, while it is dragged) and lets them run once it is idle; extra is told of every
 * scroll as well.
 */
public class ImageScrollListener implements AbsListView.OnScrollListener {

    private final ImageLoader loader;
    private final boolean pauseOnScroll;
    private final AbsListView.OnScrollListener extra;

    public ImageScrollListener(ImageLoader loader, boolean pauseOnScroll, AbsListView.OnScrollListener extra) {
        this.loader = loader;
        this.pauseOnScroll = pauseOnScroll;
        this.extra = extra;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle always resumes; a fling always pauses; a touch drag pauses only with pauseOnScroll.
        if (scrollState == SCROLL_STATE_IDLE) {
            loader.resume();
        } else if (scrollState == SCROLL_STATE_FLING || pauseOnScroll) {
            loader.pause();
        }
        // extra may be null; it gets every state change after the loader has been paused or
        // resumed.
        if (extra != null) {
            extra.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // extra gets the scroll positions unchanged.
        if (extra != null) {
            extra.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
