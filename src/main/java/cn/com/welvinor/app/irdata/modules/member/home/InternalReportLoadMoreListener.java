/*
 * Supplies the load-more callbacks for a paged report list. Each response's VIP flag is written to
 * UserPreferences, the page's industry reports become the list data, and another page is requested
 * only after a full page.
 */
package cn.com.welvinor.app.irdata.modules.member.home;

import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.common.android.widget.netlist.NetListView;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Load-more callback for the main report list (the industry reports under the header): it stores
 * the VIP flag from each response and hands over the page's industry reports.
 */
public final class InternalReportLoadMoreListener implements NetListView.LoadMoreAbleListener<ReturnData<MemberReport>> {
    InternalReportLoadMoreListener() {
    }

    @Override
    public List<?> getDataList(ReturnData<MemberReport> returnData) {
        MemberReport memberReport;
        int vip;
        if (returnData != null && (memberReport = returnData.getData()) != null) {
            vip = memberReport.getVip();
        } else {
            vip = 0;
        }
        // The flag is stored on every response. A missing body or missing data therefore resets it
        // to 0, and every later getIsVip() == 1 check then fails until a response brings 1 again.
        UserPreferences.INSTANCE.setIsVip(vip);
        List<VipReport> industry = returnData != null && returnData.getData() != null
                ? returnData.getData().getIndustry() : null;
        return industry != null ? industry : CollectionsKt.emptyList();
    }

    @Override
    public boolean isLoadMoreAble(ReturnData<MemberReport> returnData, List<?> list) {
        boolean loadMoreAble = false;
        if (list != null) {
            if (list.size() < 15) {}
            // Only a page of exactly 15 items allows another request. A null list, or any other
            // size such as 14, ends paging.
            if (list.size() == 15) {
                loadMoreAble = true;
            }
        }
        return loadMoreAble;
    }
}
