/*
 * Turns the area-list HTTP callback into ModelListener calls. Success delivers the city list taken
 * from ReturnData.getData, failure delivers the failure message, and completion is passed through.
 */
package cn.com.welvinor.app.irdata.modules.mine.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.City;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.ArrayList;

public final class AreaListCallback extends HttpClient.ApiCallback<ReturnData<ArrayList<City>>> {
    final ModelListener modelListener;

    /**
     * Package-private; ContactModel.loadAreas creates one per request.
     */
    AreaListCallback( final ModelListener modelListener ) {
        this.modelListener = modelListener;
    }

    @Override
    public void onFailure(RequestFailedResponse requestFailedResponse) {
        modelListener.onFailure(requestFailedResponse != null ? requestFailedResponse.getFailedMessage() : null);
    }

    @Override
    public void onComplete() {
        modelListener.onComplete();
    }

    @Override
    public void onSuccess(ReturnData<ArrayList<City>> arrayListReturnData) {
        // A null response gives onSuccess(null), not a failure. Otherwise getData's list is passed
        // on with a cast.
        modelListener.onSuccess((ArrayList<City>) (arrayListReturnData != null ? arrayListReturnData.getData() : null));
    }
}
