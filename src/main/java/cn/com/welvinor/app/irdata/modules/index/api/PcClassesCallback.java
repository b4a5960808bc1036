/*
 * Same bridge as used for all classes, here for the PC class endpoint: success unwraps ReturnData
 * to its class list, logs it at debug level under tag Model and hands it to the ModelListener;
 * failure passes only the failed message; completion is forwarded.
 */
package cn.com.welvinor.app.irdata.modules.index.api;

import android.util.Log;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.util.HttpClient;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;

import java.util.ArrayList;

public final class PcClassesCallback extends HttpClient.ApiCallback<ReturnData<ArrayList<ReturnClasses>>> {
    final ModelListener modelListener;

    PcClassesCallback(ModelListener modelListener) {
        this.modelListener = modelListener;

    }

    @Override
    public void onSuccess(ReturnData<ArrayList<ReturnClasses>> data) {
        String message = String.valueOf(data != null ? data.getData() : null);
        Log.d("Model", message);
        this.modelListener.onSuccess(data != null ? data.getData() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse response) {
        // A null failure response reaches the listener as a null message rather than throwing.
        this.modelListener.onFailure(response != null ? response.getFailedMessage() : null);
    }

    @Override
    public void onComplete() {
        this.modelListener.onComplete();
    }
}
