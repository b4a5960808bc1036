/*
 * Feeds the member page's MemberInfoView from three independent loads on MemberApi: enterprise
 * reports, recent activities and industry maps. Each load passes an anonymous ModelListener that
 * forwards a non-null result to the view. The recent-activity and industry-map loads bracket the
 * request with onShow and onHide, while the enterprise report load makes no progress calls.
 */
package cn.com.welvinor.app.irdata.modules.member.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.member.model.AlipayOrderApi;
import cn.com.welvinor.app.irdata.modules.member.model.MemberApi;
import cn.com.welvinor.app.irdata.modules.member.view.MemberInfoView;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;
import cn.com.welvinor.app.irdata.modules.returnparams.IndustryMap;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;

import java.util.List;

/**
 * Description 会员页面的Presenter
 */

public final class MemberFragmentPresenter {

    /**
     * The view each load reports to, reached through getView inside the listeners.
     */
    private MemberInfoView view;

    private final MemberApi memberApi;

    private final AlipayOrderApi orderApi;

    public MemberFragmentPresenter(MemberInfoView memberFragment) {
        this.view = memberFragment;
        memberApi = new MemberApi();
        orderApi = new AlipayOrderApi();
    }

    public final MemberInfoView getView() {
        return view;
    }

    /**
     * No onShow or onHide call surrounds this load, so the view's progress state is left as it is.
     */
    public final void loadEnterpriseReports() {

        memberApi.loadCompanyReports(new ModelListener<List<EnterpriseReport>, String>() {
            @Override
            public void onSuccess(List<EnterpriseReport> model) {
                handleReports(model);
            }

            @Override
            public void onFailure(String info) {
                handleError(info);
            }

            public void handleReports(List<EnterpriseReport> model) {
                // A null list makes no view call.
                if (model != null) {
                    getView().showEnterpriseReports(model);
                }
            }

            public void handleError(String info) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void loadRecent() {
        // This onShow is matched by onHide in onComplete.
        view.onShow();

        memberApi.loadActivities(new ModelListener<ReturnRecent, String>() {
            @Override
            public void onSuccess(ReturnRecent model) {
                handleRecent(model);
            }

            @Override
            public void onFailure(String info) {
                handleError(info);
            }

            public void handleRecent(ReturnRecent model) {
                // A null ReturnRecent makes no view call. The error path shows the failure
                // message, which may be null when the failure response itself is null.
                if (model != null) {
                    getView().showRecent(model);
                }
            }

            public void handleError(String info) {
                getView().showMessage(info);
            }

            @Override
            public void onComplete() {
                getView().onHide();
            }
        });
    }

    public final void loadIndustryMaps() {
        // Same progress pairing as loadRecent, over the industry map request.
        view.onShow();

        memberApi.loadIndustryMaps(new ModelListener<List<IndustryMap>, String>() {
            @Override
            public void onSuccess(List<IndustryMap> model) {
                handleIndustryMaps(model);
            }

            @Override
            public void onFailure(String info) {
                handleError(info);
            }

            public void handleIndustryMaps(List<IndustryMap> model) {
                // A null list is skipped; IndustryMapCallback also makes no success call when the
                // envelope itself is null.
                if (model != null) {
                    getView().showIndustryMaps(model);
                }
            }

            public void handleError(String info) {

            }

            @Override
            public void onComplete() {
                getView().onHide();
            }
        });
    }

}
