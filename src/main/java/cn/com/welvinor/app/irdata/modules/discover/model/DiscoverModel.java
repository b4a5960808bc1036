/*
 * Issues the discover screen's two requests, for banners and for the version-update check,
 * straight through HttpClient.request. Each request gets its own callback, which unwraps the
 * response for the listener.
 */
package cn.com.welvinor.app.irdata.modules.discover.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.requestparams.BaseRequestParams;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestUpdate;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner;
import cn.com.welvinor.app.irdata.modules.returnparams.UpdateData;
import cn.com.welvinor.app.irdata.util.HttpClient;

import com.c.a.app.AppInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DiscoverModel {
    private final String bannerUrl = "findPage//news/headline/v3";
    private final String noticeUrl = "mainNotice/get";
    private final String exponentialUrl = "findPage/getNewExponential";
    private final String updateUrl = "version/ifUpdateVersion";

    public void requestBanners(ModelListener<List<ReturnBanner>, String> modelListener) {
        Intrinsics.checkParameterIsNotNull(modelListener, "modelListener");
        // The request parameters are all null or zero except the fifth argument, 15. Results
        // arrive through BannerCallback as a list or as null.
        HttpClient.request(this.bannerUrl, new BaseRequestParams(null, null, 0, 0, 15, null), new BannerCallback(modelListener));
    }

    public void requestUpdate(ModelListener<UpdateData, String> modelListener) {
        Intrinsics.checkParameterIsNotNull(modelListener, "modelListener");
        // Sends the platform name "Android" with the version code reported by AppInfo, so the
        // answer depends on the build that is running.
        HttpClient.request(this.updateUrl, new RequestUpdate("Android", AppInfo.getVersionCode()), new UpdateCallback(modelListener));
    }
}
