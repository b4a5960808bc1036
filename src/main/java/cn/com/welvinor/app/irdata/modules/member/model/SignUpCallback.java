/*
 * Turns the sign-up response into a ModelListener call whose success value is the envelope's
 * message text rather than its data. Failures are reduced to their message, and completion is
 * forwarded.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class SignUpCallback extends HttpClient.ApiCallback<ReturnData<String>> {

    final ModelListener<String, String> callback;

    SignUpCallback(ModelListener<String, String> model) {
        this.callback = model;
    }

    @Override
    public void onSuccess(ReturnData<String> data) {
        // getMsg is read, not getData; a null envelope gives a null message, which
        // MemberActivityPresenter still passes to the view.
        callback.onSuccess(data != null ? data.getMsg() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // A null failure response produces no onFailure call, so the listener only gets onComplete.
        if (failedResponse != null) {
            callback.onFailure(failedResponse.getFailedMessage());
        }
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
