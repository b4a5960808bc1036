/*
 * Bridges the industry map list request from the HTTP client to a ModelListener. It unwraps the
 * list from its ReturnData envelope and reduces a failure to its message text.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.IndustryMap;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.List;

public final class IndustryMapCallback extends HttpClient.ApiCallback<ReturnData<List<IndustryMap>>> {

    /**
     * Listener that receives the unwrapped map list.
     */
    final ModelListener<List<IndustryMap>, String> callback;

    IndustryMapCallback(ModelListener<List<IndustryMap>, String> modelListener) {
        this.callback = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<List<IndustryMap>> data) {
        // Unlike the other list callbacks, a null envelope produces no onSuccess call, so the
        // listener gets no success notification for that response; a non-null envelope may still
        // carry a null list.
        if (data != null) {
            callback.onSuccess(data.getData());
        }
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // onFailure fires even when the failure response is null, with a null message.
        callback.onFailure( failedResponse != null ? failedResponse.getFailedMessage() : null );
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
