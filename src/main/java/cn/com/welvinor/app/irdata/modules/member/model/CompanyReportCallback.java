/*
 * Converts the HTTP client's callbacks for the company report list into ModelListener calls. On
 * success it passes the unwrapped list, on failure the failure message, and it forwards the
 * completion signal as is.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.List;

public final class CompanyReportCallback extends HttpClient.ApiCallback<ReturnData<List<EnterpriseReport>>> {

    /**
     * Listener for the report list, with String as its error type.
     */
    final ModelListener<List<EnterpriseReport>, String> callback;

    CompanyReportCallback(ModelListener<List<EnterpriseReport>, String> model) {
        this.callback = model;
    }

    @Override
    public void onSuccess(ReturnData<List<EnterpriseReport>> data) {
        // A null envelope yields a null list, and the listener is still called, so its onSuccess
        // must handle null.
        List<EnterpriseReport> enterpriseReports = data != null ? data.getData() : null;

        callback.onSuccess(enterpriseReports);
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
