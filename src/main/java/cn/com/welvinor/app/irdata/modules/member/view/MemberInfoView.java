/*
 * Declares the callbacks a member-info screen receives: the recent-info object, a list of
 * enterprise reports and a list of industry maps, on top of what ViewCallback already declares.
 */
package cn.com.welvinor.app.irdata.modules.member.view;

import cn.com.welvinor.app.irdata.Base.ViewCallback;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;
import cn.com.welvinor.app.irdata.modules.returnparams.IndustryMap;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;

import java.util.List;

public interface MemberInfoView extends ViewCallback {

    void showRecent(ReturnRecent recentInfo);

    void showEnterpriseReports(List<EnterpriseReport> reports);

    void showIndustryMaps(List<IndustryMap> maps);

}
