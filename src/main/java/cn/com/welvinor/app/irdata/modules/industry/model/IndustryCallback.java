/*
 * Adapts the HTTP client's callback for the industry list to a ModelListener. It unwraps the
 * payload from ReturnData on success and the failure message on failure, and it forwards
 * completion.
 */
package cn.com.welvinor.app.irdata.modules.industry.model;

import android.util.Log;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.util.HttpClient;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndustry;

import java.util.ArrayList;

public final class IndustryCallback extends HttpClient.ApiCallback<ReturnData<ArrayList<ReturnIndustry>>> {
    final ModelListener modelListener;

    /**
     * Package-private, so it is built from within this package, as IndustryModel does.
     */
    IndustryCallback(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<ArrayList<ReturnIndustry>> returnData) {
        Log.d("Model", "" + (returnData != null ? returnData.getData() : null));
        // A null response reaches the listener as a null list, which IndustryPresenter ignores.
        this.modelListener.onSuccess(returnData != null ? returnData.getData() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse requestFailedResponse) {
        // A null failure response becomes a null message.
        this.modelListener.onFailure(requestFailedResponse != null ? requestFailedResponse.getFailedMessage() : null);
    }

    @Override
    public void onComplete() {
        this.modelListener.onComplete();
    }
}
