package com.common.android.widget.netlist;

import com.common.android.util.RequestParams;

import java.util.List;

/**
 * The listeners of {@link NetListView}. NetListView implements this interface, so Java code may
 * also name them NetListView.ParamMaker and so on.
 */
public interface NetListViewCallbacks {

    /** Makes the request of the first page again (isTheFirst) or of the next page from the last one. */
    interface ParamMaker {
        /**
         * The returned object replaces the view's params. isTheFirst is true from refresh and
         * false when the list is scrolled to its end.
         */
        RequestParams makeParams(RequestParams params, boolean isTheFirst);
    }

    /** Called before each load; isTheFirst for the first page (first load, refresh, reload). */
    interface OnLoadStartListener {
        void onLoadStart(boolean isTheFirst);
    }

    /** Called after each load, isTheFirst as in onLoadStart; error is null on success. */
    interface OnLoadFinishListener<T> {
        /**
         * On failure, error is never null. responseInfo may be null or the rejected answer.
         */
        void onLoadFinish(boolean isTheFirst, boolean isSuccess, T responseInfo, Throwable error);
    }

    /**
     * Reads a page's rows out of the parsed answer, then (with the rows already in the adapter)
     * tells whether another page is to be asked for.
     */
    interface LoadMoreAbleListener<T> {
        /**
         * data is this page's rows, or null when getDataList returned null.
         */
        boolean isLoadMoreAble(T responseInfo, List<?> data);

        /**
         * A null result adds no rows and still counts as success.
         */
        List<?> getDataList(T responseInfo);
    }
}
