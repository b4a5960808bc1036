/*
 * Paged network list that loads pages from the app's API with signed headers. loadData stores the
 * request object, resets the page to 1 and starts the base NetListView. For each request after
 * that, the ParamMaker either rebuilds parameters from the stored object for page 1 or increments
 * the page on the current parameters. Responses pass a status check, and LoadMoreListener uses the
 * page size to decide whether another page exists and to show an optional footer on the last page.
 * The host BaseActivity's loading dialog covers only first-page loads.
 */
package cn.com.welvinor.app.irdata.Base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.com.welvinor.app.irdata.util.DataRequestParams;
import cn.com.welvinor.app.irdata.util.HttpClient;
import cn.com.welvinor.app.irdata.util.SignUtils;
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.requestparams.BaseRequestParams;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.c.a.adapter.DataListAdapter;
import com.c.a.app.AppInfo;
import com.common.base.core.Core;
import com.common.android.util.RequestParams;
import com.common.android.util.ToastUtils;
import com.common.android.widget.netlist.NetListView;
import com.common.android.widget.netlist.NetListViewCallbacks;
import com.common.android.widget.netlist.ServerReturnDataOKListener;
import com.deviceinfo.lib.util.DeviceIdUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IRSNetListView extends NetListView {

    /**
     * Posts the delayed hide of the loading dialog on the thread that built this view.
     */
    private Handler handler;
    private LoadMoreListener loadMoreListener = new LoadMoreListener();
    /**
     * Page of the latest request; reset to 1 by loadData and by each first-page request.
     */
    private int pageNo = 1;
    private View footerView;
    /**
     * Request object from loadData; it must be a BaseRequestParams because the first-page branch
     * casts it to set the page.
     */
    private Object requestData;

    public IRSNetListView(Context context) {
        super(context);
        initListeners();
    }

    public IRSNetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public IRSNetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        handler = new Handler();
        // In the layout editor no network callbacks are installed.
        if (isInEditMode()) return;

        setParamMaker(new NetListViewCallbacks.ParamMaker() {
            @Override
            public RequestParams makeParams(RequestParams params, boolean isTheFirst) {
                if (isTheFirst) {
                    ((BaseRequestParams) requestData).setPageNo(pageNo = 1);
                    params = new DataRequestParams<>(requestData);
                    params.setHeaders(buildRequestHeaders());
                } else {
                    BaseRequestParams data = (BaseRequestParams) params.getData();
                    // Later pages use a pre-increment, so the request after page 1 asks for page
                    // 2.
                    data.setPageNo(++pageNo);
                    // Headers are rebuilt for every request so the timestamp and sign are current.
                    params.setHeaders(buildRequestHeaders());
                }
                return params;
            }
        });
        
        setLoadMoreAbleListener(loadMoreListener);
        
        setServerReturnDataOKListener(new ServerReturnDataOKListener() {
            @Override
            public boolean isDataOK(Object responseInfo) {
            	boolean dataOk = true;
                ReturnData data = (ReturnData) responseInfo;
                // Status 1 is success; status 2 clears the session and shows a toast but still
                // counts as OK; any other status fails the response.
                if (data.getStatus().equals("1")) {
                } else if (data.getStatus().equals("2")) {
                    SessionCleaner.INSTANCE.clearSession();
                    ToastUtils.show("");
                } else {
                	dataOk = false;
                }
                return dataOk;
            }
        });
        setIsShowProgressDialog(false);
        setOnLoadStartListener(new NetListViewCallbacks.OnLoadStartListener() {
            @Override
            public void onLoadStart(boolean isTheFirst) {
                try {
                    // Only first loads show the cancellable dialog; a context that is not a
                    // BaseActivity throws ClassCastException, which is caught.
                    if (isTheFirst && !((BaseActivity) getContext()).isFinishing()) {
                        ((BaseActivity) getContext()).showLoadingDialog(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setOnLoadFinishListener(new NetListViewCallbacks.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(boolean isTheFirst, boolean isSuccess, Object responseInfo, Throwable error) {
                if (isTheFirst) {
                    try {
                        // The dialog is hidden 500 ms after the first page finishes, whether or
                        // not the load succeeded.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) getContext()).hideLoading();
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initNetListView(String requestAddress, RequestParams params, DataListAdapter adapter, String firstPagekey) {
        // Blocked so that every load goes through loadData, which sets requestData and the
        // headers.
        throw new UnsupportedOperationException("initNetListView(String baseAddress, RequestParams params, NetListViewBaseAdapter adapter, String pageName) is not supported in IRSNetListView");
    }

    public void setSize(int size) {
        // This size is also the threshold that decides whether more pages exist.
        loadMoreListener.setPageSize(size);
    }

    public void setFooterLayout(Context context, int layout) {
        // A layout of 0 keeps any earlier footer.
        if (layout != 0)
            footerView = View.inflate(context, layout, null);
    }

    public LoadMoreListener getIrsDefaultLoadMoreAbleListener() {
        return loadMoreListener;
    }

    public void loadData(String api, Object data, DataListAdapter adapter, String firstPagekey) {
        // api is appended to HttpClient's base URL.
        String requestAddress = HttpClient.getBaseUrl() + api;
        RequestParams params = new DataRequestParams<>(data);
        params.setHeaders(buildRequestHeaders());
        requestData = data;
        pageNo = 1;
        super.initNetListView(requestAddress, params, adapter, firstPagekey);
    }

    public void loadData(String api, Object data, DataListAdapter adapter) {
        // Uses "pageNo" as the firstPagekey.
        loadData(api, data, adapter, "pageNo");
    }

    public class LoadMoreListener implements NetListViewCallbacks.LoadMoreAbleListener<ReturnData<List<Object>>> {
        /**
         * Rows per page; a page with exactly this many rows means another page may follow.
         */
        private int pageSize = 15;

        @Override
        public boolean isLoadMoreAble(ReturnData<List<Object>> result, List<?> data) {
            List<Object> list = result.getData();
            // The footer is removed first so it is never added twice, then added back only for a
            // short final page.
            if (footerView != null) {
                setLoadOkToast(false);
                removeFooterView(footerView);
                if (list != null && list.size() < pageSize)
                    addFooterView(footerView);
            }
            // Example with 15: 15 rows return true and more is loaded; 9 rows return false and the
            // footer is added; a null list returns false with no footer.
            return list != null && list.size() == pageSize;
        }

        @Override
        public List<?> getDataList(ReturnData<List<Object>> responseInfo) {
            return responseInfo.getData();
        }

        public void setPageSize(int size) {
            pageSize = size;
        }
    }

    private HashMap<String, String> buildRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Seconds since the epoch, computed once so the Timestamp header and the sign use the same
        // value.
        long timestamp = new Date().getTime() / 1000;
        headers.put("Token", UserPreferences.INSTANCE.getToken());
        headers.put("UserId", UserPreferences.INSTANCE.getUserId() + "");
        headers.put("AppVersion", AppInfo.getVersionName());
        headers.put("Timestamp", timestamp+"");
        headers.put("DeviceId", DeviceIdUtils.getDeviceId(Core.getSystemContext()));
        // The sign is SignUtils applied to user id, app version, a fixed string and the timestamp,
        // concatenated in that order and upper-cased.
        String sign = SignUtils.sign(
                UserPreferences.INSTANCE.getUserId() +
                        AppInfo.getVersionName() + "SIGN_SALT_PLACEHOLDER" + timestamp)
                .toUpperCase();
        headers.put("Sign", sign);
        return headers;
    }

}
