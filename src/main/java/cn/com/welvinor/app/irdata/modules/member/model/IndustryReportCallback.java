/*
 * Relays the industry report request's outcome to a ModelListener. Success passes the
 * MemberIndustryData inside the ReturnData envelope, failure passes the failure message, and
 * completion is forwarded.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberIndustryData;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class IndustryReportCallback extends HttpClient.ApiCallback<ReturnData<MemberIndustryData>> {

    /**
     * Receives the industry data; IndustryReportPresenter reads only its industry name list from
     * it.
     */
    final ModelListener<MemberIndustryData, String> callback;

    IndustryReportCallback(ModelListener<MemberIndustryData, String> model) {
        this.callback = model;
    }

    @Override
    public void onSuccess(ReturnData<MemberIndustryData> data) {
        // A null envelope becomes a null payload rather than a skipped call.
        MemberIndustryData industryData = data != null ? data.getData() : null;

        callback.onSuccess(industryData);
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // A null failure response skips onFailure; the listener still gets onComplete.
        if (failedResponse != null) {
            callback.onFailure(failedResponse.getFailedMessage());
        }
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
