/*
 * Issues the member page's server requests. Each public method pairs a relative path and a request
 * body with a callback class that unwraps the ReturnData envelope, then hands all three to
 * executeRequest, inherited from RequestTracker. Results reach the caller through the
 * ModelListener it passes in. The activity, industry map and sign-up paths are held in fields,
 * while the report, issued-date, speedway and company report paths are written inline.
 */
package cn.com.welvinor.app.irdata.modules.member.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.Base.RequestTracker;
import cn.com.welvinor.app.irdata.modules.requestparams.BaseRequestParams;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestEnroll;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;
import cn.com.welvinor.app.irdata.modules.returnparams.IndustryMap;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberIndustryData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;
import cn.com.welvinor.app.irdata.modules.returnparams.SpeedWayList;

import java.util.List;

// 会员相关的服务器请求。
public final class MemberApi extends RequestTracker {

    private final String activityListPath = "membershipPage/activity/findAll";

    private final String industryMapPath = "membershipPage/getIndustryMapList";

    private final String signUpPath = "MemberShipApi/memberShipActivity/signUp";


    public void loadActivities(ModelListener<ReturnRecent, String> modelListener) {
        // The list loads share one fixed BaseRequestParams argument set; changing the arguments
        // here does not carry over to the other loads.
        executeRequest(activityListPath, new BaseRequestParams(null, null, 0, 0, 15, null),
                new ActivityListCallback(modelListener));
    }

    public void loadIndustryMaps(ModelListener<List<IndustryMap>, String> modelListener) {
        executeRequest(industryMapPath, new BaseRequestParams(null, null, 0, 0, 15, null),
                new IndustryMapCallback(modelListener));
    }

    public void signUp(String activityId, ModelListener<String, String> model) {
        // Sign-up sends a RequestEnroll built from the activity id instead of the shared list
        // parameters, and its listener receives the response message text, not a data payload.
        executeRequest(signUpPath, new RequestEnroll(activityId),
                new SignUpCallback(model));
    }

    public void loadIndustries(ModelListener<MemberIndustryData, String> model) {
        // The industry and issued-date loads use separate paths but both deliver
        // MemberIndustryData.
        executeRequest("memberReport/industryList/v1", new BaseRequestParams(null, null, 0, 0, 15, null),
                new IndustryReportCallback(model));
    }

    public void loadIssuedDates(ModelListener<MemberIndustryData, String> model) {
        executeRequest("memberReport/issuedDateList/v1", new BaseRequestParams(null, null, 0, 0, 15, null),
                new IssuedDateCallback(model));
    }

    public void loadSpeedWays(ModelListener<List<SpeedWayList>, String> model) {
        executeRequest("company/speedway/list", new BaseRequestParams(null, null, 0, 0, 15, null),
                new SpeedWayCallback(model));
    }

    public void loadCompanyReports(ModelListener<List<EnterpriseReport>, String> model) {
        executeRequest("membershipPage/companyReport/list", new BaseRequestParams(null, null, 0, 0, 15, null),
                new CompanyReportCallback(model));
    }
}
