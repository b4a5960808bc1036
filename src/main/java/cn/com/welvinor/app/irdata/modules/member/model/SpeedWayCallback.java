/*
 * Connects the speedway list request to a ModelListener. On success the list is taken out of its
 * ReturnData envelope, on failure the message text is passed, and completion is forwarded.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.SpeedWayList;
import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.List;

public final class SpeedWayCallback extends HttpClient.ApiCallback<ReturnData<List<SpeedWayList>>> {

    /**
     * Listener for the speedway list; CompanyActivityPresenter supplies it and shows the list.
     */
    final ModelListener<List<SpeedWayList>, String> callback;

    SpeedWayCallback(ModelListener<List<SpeedWayList>, String> model) {
        this.callback = model;
    }

    @Override
    public void onSuccess(ReturnData<List<SpeedWayList>> data) {
        // When the envelope is null the listener is still called, with a null list.
        List<SpeedWayList> speedWays = data != null ? data.getData() : null;
        callback.onSuccess(speedWays);
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // With a null failure response, the listener skips onFailure and only gets onComplete.
        if (failedResponse != null) {
            callback.onFailure(failedResponse.getFailedMessage());
        }
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
