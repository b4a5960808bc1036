package cn.com.welvinor.app.irdata.modules.member.home;

import cn.com.welvinor.app.irdata.Base.ViewCallback;

/**
 * View callbacks for company search: start a search by name, or clear the shown results.
 */
public interface CompanyView extends ViewCallback {

    void searchKeyword(String companyName);

    void clearResults();
}
