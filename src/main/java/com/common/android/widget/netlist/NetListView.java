/*
 * Drives a paged server list. Each load bumps a counter, and only the latest load's answer reaches
 * finish. finish builds the adapter's rows, replacing them for a first page and appending for a
 * next page, and sets loadMoreAble from the LoadMoreAbleListener. Scroll events then request the
 * next page through the ParamMaker. Shared flags (loading, loadMoreAble, failedOnScroll,
 * netErrorShown) link the scroll listener, load and finish. A first-page load can show the
 * library's loading dialog, and a failure with no rows adds a tappable error footer.
 */
package com.common.android.widget.netlist;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;

import com.c.a.adapter.DataListAdapter;
import com.c.a.h.HttpRequest;
import com.c.a.h.Http;
import com.c.a.h.NetworkUtils;
import com.common.android.util.DialogUtils;
import com.common.android.util.RequestParams;
import com.common.android.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that loads its rows from the server page by page: the first page on
 * initNetListView, refresh() or reload(), the next page (made by the ParamMaker) when the list is
 * scrolled to its end while the LoadMoreAbleListener allows more. Each answer is parsed into the
 * adapter's first type argument (else the LoadMoreAbleListener's), checked by the
 * ServerReturnDataOKListener and its rows put into the adapter. A failure is toasted and, while
 * the list has no rows, shown in the net error view (a tap reloads).
 */
public class NetListView extends ListView implements NetListViewCallbacks {

    private String requestAddress;
    /**
     * Holds the request of the latest load; the ParamMaker replaces it before each refresh or next
     * page.
     */
    private RequestParams params;
    private DataListAdapter adapter;
    private ParamMaker paramMaker;
    private LoadMoreAbleListener loadMoreAbleListener;
    private ServerReturnDataOKListener serverReturnDataOKListener;
    private OnLoadStartListener onLoadStartListener;
    private OnLoadFinishListener onLoadFinishListener;
    private OnScrollListener onScrollListener;
    private boolean showProgressDialog = true;
    private boolean loadOkToast = true;
    /**
     * True from the start of a load until its finish runs, so scrolling cannot start a second
     * next-page load meanwhile.
     */
    private boolean loading;
    private boolean loadMoreAble;
    /**
     * Set when a next-page load fails, so lingering at the end of the list does not retry in a
     * loop; a new scroll state clears it.
     */
    private boolean failedOnScroll;
    /**
     * Counts the loads started; each callback keeps its own number, and only the one equal to the
     * current count is finished.
     */
    private int loadCount;
    private TextView netErrorView;
    /**
     * Whether netErrorView is a footer now, so it is added once and removed on the next success.
     */
    private boolean netErrorShown;

    public NetListView(Context context) {
        super(context);
        init();
    }

    public NetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The internal listener goes to the superclass because the override below only stores the
        // app's listener, which this one forwards to.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                failedOnScroll = false;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The end is reached when the last visible position reaches the total, e.g. 40 +
                // 10 >= 50; the total counts header and footer views too.
                if (loadMoreAble && !loading && !failedOnScroll && paramMaker != null
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The request is advanced before load, so load sends the next page.
                    params = paramMaker.makeParams(params, false);
                    load(false);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setParamMaker(ParamMaker paramMaker) {
        this.paramMaker = paramMaker;
    }

    public void setLoadMoreAbleListener(LoadMoreAbleListener loadMoreAbleListener) {
        this.loadMoreAbleListener = loadMoreAbleListener;
    }

    public void setServerReturnDataOKListener(ServerReturnDataOKListener serverReturnDataOKListener) {
        this.serverReturnDataOKListener = serverReturnDataOKListener;
    }

    public void setOnLoadStartListener(OnLoadStartListener onLoadStartListener) {
        this.onLoadStartListener = onLoadStartListener;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /** Whether the first page shows the library's loading dialog (default true). */
    public void setIsShowProgressDialog(boolean show) {
        this.showProgressDialog = show;
    }

    /** Whether the end of paging is told by a toast (default true). */
    public void setLoadOkToast(boolean show) {
        this.loadOkToast = show;
    }

    /**
     * Loads the first page of requestAddress with params into adapter. firstPageKey names the
     * body's page field; the pages themselves are made by the ParamMaker.
     */
    public void initNetListView(String requestAddress, RequestParams params, DataListAdapter adapter, String firstPageKey) {
        this.requestAddress = requestAddress;
        this.params = params;
        this.adapter = adapter;
        // finish copies the adapter's list when appending, so a null list is replaced with an
        // empty one first.
        if (adapter.getList() == null) {
            adapter.setList2(new ArrayList());
        }
        // With headers or footers the list wraps the adapter in a HeaderViewListAdapter, so the
        // comparison uses the wrapped adapter to avoid setting the same one again.
        ListAdapter shown = getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() : getAdapter();
        if (shown != adapter) {
            setAdapter(adapter);
        }
        load(true);
    }

    /** Loads the first page again, its request made by the ParamMaker. */
    public void refresh() {
        if (requestAddress == null) {
            return;
        }
        if (paramMaker != null) {
            // Without a ParamMaker the last request is sent again unchanged.
            params = paramMaker.makeParams(params, true);
        }
        load(true);
    }

    public void reload() {
        refresh();
    }

    public View getNetErrorView() {
        if (netErrorView == null) {
            netErrorView = new TextView(getContext());
            netErrorView.setGravity(Gravity.CENTER);
            // 48 dp in pixels: at density 2.0 that gives 96 px top and bottom and 48 px at the
            // sides.
            int padding = (int) (48 * getResources().getDisplayMetrics().density);
            netErrorView.setPadding(padding / 2, padding, padding / 2, padding);
            netErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        }
        return netErrorView;
    }

    private void load(final boolean first) {
        // If a refresh (count 6) starts while a next page (count 5) is loading, answer 5 is
        // dropped and loading stays true until answer 6 arrives.
        final int count = ++loadCount;
        loading = true;
        if (onLoadStartListener != null) {
            onLoadStartListener.onLoadStart(first);
        }
        // The loading dialog needs an activity, so a first page in a non-activity context shows
        // none.
        if (first && showProgressDialog && getContext() instanceof Activity) {
            DialogUtils.showLoading((Activity) getContext());
        }
        // The callback only stores the answer or error, and onFinish hands both to finish
        // together.
        final Http.Callback<Object> callback = new Http.Callback<Object>() {
            private Object response;
            private Throwable error;

            @Override
            public void onResponse(Object response) {
                this.response = response;
            }

            @Override
            public void onError(Throwable error) {
                this.error = error;
            }

            @Override
            public void onFinish() {
                if (count == loadCount) {
                    finish(first, response, error);
                }
            }
        };
        // When offline, no request is sent; the error comes later through the main looper, so
        // finish never runs inside load.
        if (NetworkUtils.isConnected()) {
            HttpRequest.post(requestAddress, params, responseType(), callback);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new NetworkErrorException("无可用网络请检查网络设置"));
                    callback.onFinish();
                }
            });
        }
    }

    private Type responseType() {
        // When the adapter's type argument resolves to Object, the LoadMoreAbleListener's type
        // argument is used for parsing.
        Type type = HttpRequest.typeArgument(adapter.getClass(), DataListAdapter.class);
        if (type == Object.class && loadMoreAbleListener != null) {
            type = HttpRequest.typeArgument(loadMoreAbleListener.getClass(), LoadMoreAbleListener.class);
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    private void finish(boolean first, Object response, Throwable error) {
        loading = false;
        // hideLoading does nothing when no dialog is open, so a first page that showed none is
        // safe here.
        if (first && showProgressDialog) {
            DialogUtils.hideLoading();
        }
        // Success needs no error, a non-null answer, and the listener's approval; with no
        // listener, any answer passes.
        boolean ok = error == null && response != null
                && (serverReturnDataOKListener == null || serverReturnDataOKListener.isDataOK(response));
        if (ok) {
            List<?> page = loadMoreAbleListener != null ? loadMoreAbleListener.getDataList(response) : null;
            // A first page replaces the rows; a next page is appended to a copy, e.g. 20 rows plus
            // a page of 10 gives 30.
            List rows = first ? new ArrayList() : new ArrayList(adapter.getList());
            if (page != null) {
                rows.addAll(page);
            }
            adapter.setList2(rows);
            if (netErrorShown) {
                netErrorShown = false;
                removeFooterView(netErrorView);
            }
            adapter.notifyDataSetChanged();
            // The listener is asked after the rows are set; its data argument is the page alone
            // and may be null.
            loadMoreAble = loadMoreAbleListener != null && loadMoreAbleListener.isLoadMoreAble(response, page);
            // The end-of-data toast is skipped when the list is empty.
            if (!loadMoreAble && loadOkToast && !rows.isEmpty()) {
                ToastUtils.show("没有更多数据了");
            }
        } else {
            if (error == null) {
                // The message comes from a ReturnData answer's msg, and otherwise is a fixed
                // server error text.
                error = new Exception(response instanceof ReturnData ? ((ReturnData) response).getMsg() : "服务器异常");
            }
            // A failed next page keeps paging possible but stops scroll retries; a failed first
            // page turns paging off until a later success.
            failedOnScroll = !first;
            loadMoreAble = loadMoreAble && !first;
            ToastUtils.show(error.getMessage());
            // The error footer appears only when no rows are shown, and is added once; it is not
            // selectable, but its own click listener still reloads.
            if (adapter.getList().isEmpty() && !netErrorShown) {
                ((TextView) getNetErrorView()).setText(error.getMessage() + "\n点击重试");
                addFooterView(netErrorView, null, false);
                netErrorShown = true;
            }
        }
        // Called on success and on failure alike, after the rows and flags are updated.
        if (onLoadFinishListener != null) {
            onLoadFinishListener.onLoadFinish(first, ok, response, error);
        }
    }
}
