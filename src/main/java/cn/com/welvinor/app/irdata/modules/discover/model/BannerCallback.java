/*
 * Adapts the HTTP client's callback for the banner request to a ModelListener. On success it hands
 * on just the inner banner list, or null when the whole response is null; on failure it passes the
 * failure message; completion is forwarded unchanged.
 */
package cn.com.welvinor.app.irdata.modules.discover.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.ArrayList;

public final class BannerCallback extends HttpClient.ApiCallback<ReturnData<ArrayList<ReturnBanner>>> {
    final ModelListener modelListener;

    BannerCallback(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<ArrayList<ReturnBanner>> returnData) {
        // A null response still reaches onSuccess, as null, so listeners must check for it
        // themselves.
        this.modelListener.onSuccess(returnData != null ? returnData.getData() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // A null failure response reaches onFailure as a null message rather than being skipped.
        this.modelListener.onFailure(failedResponse != null ? failedResponse.getFailedMessage() : null);
    }

    @Override
    public void onComplete() {
        this.modelListener.onComplete();
    }
}
