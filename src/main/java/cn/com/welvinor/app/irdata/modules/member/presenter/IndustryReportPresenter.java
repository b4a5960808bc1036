/*
 * Drives a MemberIndustryView through two loads that share a payload type. loadIndustries and
 * loadIssuedDates each show the loading state and call MemberApi, using an anonymous listener that
 * picks one list out of the returned MemberIndustryData. That listener shows an error message on
 * failure and hides the loading state on completion. The two loads are independent, and each calls
 * showLoading and hideLoading on its own.
 */
package cn.com.welvinor.app.irdata.modules.member.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.member.model.MemberApi;
import cn.com.welvinor.app.irdata.modules.member.view.MemberIndustryView;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberIndustryData;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberIndustryName;

import java.util.List;

public final class IndustryReportPresenter {

    private final MemberApi memberApi;

    private final MemberIndustryView view;

    public IndustryReportPresenter(MemberIndustryView industryReportActivityView) {
        this.view = industryReportActivityView;

        memberApi = new MemberApi();
    }

    public final MemberIndustryView getView() {
        return view;
    }

    public final void loadIndustries() {
        // Loading is shown before the request is issued, so hideLoading in onComplete pairs with
        // it.
        view.showLoading();

        memberApi.loadIndustries(new ModelListener<MemberIndustryData, String>() {
            @Override
            public void onSuccess(MemberIndustryData model) {
                handleData(model);
            }

            @Override
            public void onFailure(String info) {
                handleError(info);
            }

            public void handleData(MemberIndustryData model) {
                // A null payload or a null industry name list makes no view call, while an empty
                // list is still shown.
                if (model != null) {
                    List<MemberIndustryName> industryNameList = model.getIndustry();
                    if (industryNameList != null) {
                        getView().showIndustryNames(industryNameList);
                    }
                }
            }

            // The error is shown; hideLoading follows.
            public void handleError(String info) {
                getView().showMessage(info);
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }
        });
    }

    public final void loadIssuedDates() {
        // Same flow as loadIndustries, but over the issued-date request.
        view.showLoading();

        memberApi.loadIssuedDates(new ModelListener<MemberIndustryData, String>() {
            @Override
            public void onSuccess(MemberIndustryData model) {
                handleData(model);
            }

            @Override
            public void onFailure(String info) {
                handleError(info);
            }

            public void handleData(MemberIndustryData model) {
                if (model != null) {
                    // Only the issued-date list is read here; the industry names in the same
                    // payload type are ignored.
                    List<Integer> issuedDates = model.getIssuedDate();
                    if (issuedDates != null) {
                        getView().showIssuedDates(issuedDates);
                    }
                }
            }

            // The error is shown; hideLoading follows.
            public void handleError(String info) {
                getView().showMessage(info);
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }
        });
    }

}
