/*
 * Adapts the HTTP client's callback for the update check to a ModelListener, passing on the inner
 * UpdateData, the failure message and completion.
 */
package cn.com.welvinor.app.irdata.modules.discover.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.UpdateData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class UpdateCallback extends HttpClient.ApiCallback<ReturnData<UpdateData>> {
    final ModelListener modelListener;

    UpdateCallback(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<UpdateData> returnData) {
        // Unlike the banner callback, a null response calls nothing here, so the listener gets
        // neither onSuccess nor onFailure, only onComplete.
        if (returnData != null) {
            this.modelListener.onSuccess(returnData.getData());
        }
    }

    @Override
    public void onFailure(RequestFailedResponse requestFailedResponse) {
        // A null failure response is dropped without calling onFailure. The banner and comment
        // callbacks behave differently: they pass a null message on.
        if (requestFailedResponse != null) {
            this.modelListener.onFailure(requestFailedResponse.getFailedMessage());
        }
    }

    @Override
    public void onComplete() {
        // Forwarded unconditionally, whether or not onSuccess or onFailure reached the listener.
        this.modelListener.onComplete();
    }
}
