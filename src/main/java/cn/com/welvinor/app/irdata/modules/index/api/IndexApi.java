/*
 * Issues the index module's network requests: each fetch method rejects null arguments through
 * Intrinsics, builds a request-params object, and hands the endpoint path, params and a callback
 * to HttpClient.request, which reports back through the given ModelListener. Endpoint paths are
 * relative strings fixed in the constructor. detailPageUrl derives a page address from
 * HttpClient's base URL.
 */
package cn.com.welvinor.app.irdata.modules.index.api;

import kotlin.jvm.internal.Intrinsics;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.Base.RequestTracker;
import cn.com.welvinor.app.irdata.util.HttpClient;
import cn.com.welvinor.app.irdata.modules.requestparams.BaseRequestParams;
import cn.com.welvinor.app.irdata.modules.requestparams.TimeList;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList;

import java.util.ArrayList;

public final class IndexApi extends RequestTracker {
    /**
     * The index detail page (index.html), beside the API on the host of the setting irdata.api.url
     * (its base URL without "appApi/").
     */
    public static String detailPageUrl() {
        // The regex removes appApi, with or without one trailing slash, only at the very end; a
        // base such as .../api/appApi/ becomes .../api/index.html, while a base lacking that
        // suffix keeps its full text with index.html appended.
        return HttpClient.getBaseUrl().replaceAll("appApi/?$", "") + "index.html";
    }

    public void fetchClasses(ModelListener<ArrayList<ReturnClasses>, String> modelListener){
        // Throws on a null listener before any request is sent.
        Intrinsics.checkParameterIsNotNull(modelListener, "modelListener");
        // The same fixed paging params as fetchIndexClasses, with 15 in the fourth position.
        HttpClient.request(this.allClassesUrl, new BaseRequestParams(null, null, 0, 0, 15, null), new AllClassesCallback(modelListener));
    }

    public void fetchIndexClasses(ModelListener<ArrayList<ReturnClasses>, String> modelListener) {
        Intrinsics.checkParameterIsNotNull(modelListener, "modelListener");
        // Same params as fetchClasses but against the PC class endpoint, answered through
        // PcClassesCallback.
        HttpClient.request(this.pcClassUrl, new BaseRequestParams(null, null, 0, 0, 15, null),new PcClassesCallback(modelListener));
    }

    public void fetchTimeList(String type, ModelListener<ArrayList<ReturnTimeList>, String> modelListener) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(modelListener, "modelListener");
            // The type string, such as video from VideoIndexFragment, is sent wrapped in a
            // TimeList.
            HttpClient.request(this.timeListUrl, new TimeList(type),new TimeListCallback(modelListener));
        }



    private final String allClassesUrl;
    private final String timeListUrl;
    private final String updateCollectionUrl;
    private final String collectionByUserUrl;
    private final String pcClassUrl;

    public IndexApi() {
        this.allClassesUrl = "appExponential/getAllClasses";
        this.timeListUrl = "appExponential/GetTimeList";
        this.updateCollectionUrl = "UserExponentialCollection/updateCollection";
        this.collectionByUserUrl = "UserExponentialCollection/getCollectionByUserAndExponentialType";
        this.pcClassUrl = "PCExponential/GetClass";
    }
}
