/*
 * Requests the report industry list from "report/getReportIndustry" and hands the result to the
 * caller's ModelListener through an IndustryCallback.
 */
package cn.com.welvinor.app.irdata.modules.industry.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.util.HttpClient;
import cn.com.welvinor.app.irdata.modules.requestparams.BaseRequestParams;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndustry;

import java.util.ArrayList;

public final class IndustryModel {
    private final String industryUrl = "report/getReportIndustry";

    public void requestIndustries(ModelListener<ArrayList<ReturnIndustry>, String> modelListener) {
        // Each call builds new request parameters and a new callback, so calls share no state.
        HttpClient.request(this.industryUrl, new BaseRequestParams(null, null, 0, 0, 15, null), new IndustryCallback(modelListener));
    }
}
