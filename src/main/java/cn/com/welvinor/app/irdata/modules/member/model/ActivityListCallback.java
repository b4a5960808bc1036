/*
 * Adapts the HTTP client's callback for the recent-activity request to a ModelListener. A success
 * response is unwrapped to its ReturnRecent payload, a failure is reduced to its message string,
 * and completion is passed on unchanged.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class ActivityListCallback extends HttpClient.ApiCallback<ReturnData<ReturnRecent>> {

    /**
     * Listener that receives the unwrapped results; it is assigned once, at construction.
     */
    final ModelListener<ReturnRecent, String> callback;

    ActivityListCallback(ModelListener<ReturnRecent, String> modelListener) {
        this.callback = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<ReturnRecent> data) {
        // A null envelope is passed on as a null payload, so the listener's onSuccess must accept
        // null.
        callback.onSuccess(data != null ? data.getData() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // Unlike most callbacks here, onFailure still fires with null when the failure response is
        // null.
        callback.onFailure( failedResponse != null ? failedResponse.getFailedMessage() : null );
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
