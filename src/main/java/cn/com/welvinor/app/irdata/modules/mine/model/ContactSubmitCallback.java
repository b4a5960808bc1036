/*
 * Turns the contact-submit HTTP callback into ModelListener calls. Success passes the response's
 * msg text, failure passes the failure message, and completion is forwarded.
 */
package cn.com.welvinor.app.irdata.modules.mine.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class ContactSubmitCallback extends HttpClient.ApiCallback<ReturnData<String>> {
    final ModelListener modelListener;

    ContactSubmitCallback(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<String> stringReturnData) {
        // The msg field is forwarded, not data. A null wrapper gives onSuccess(null).
        modelListener.onSuccess(stringReturnData != null ? stringReturnData.getMsg() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse requestFailedResponse) {
        modelListener.onFailure(requestFailedResponse != null ? requestFailedResponse.getFailedMessage() : null);
    }

    @Override
    public void onComplete() {

        modelListener.onComplete();

    }
}
