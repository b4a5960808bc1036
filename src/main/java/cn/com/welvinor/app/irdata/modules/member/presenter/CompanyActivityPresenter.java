/*
 * Loads the speedway list for a SpeedWayListView. loadSpeedWays shows the loading state and asks
 * MemberApi for the list. Through an anonymous listener it then shows the list or an error
 * message, and hides the loading state on completion.
 */
package cn.com.welvinor.app.irdata.modules.member.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.member.model.MemberApi;
import cn.com.welvinor.app.irdata.modules.member.view.SpeedWayListView;
import cn.com.welvinor.app.irdata.modules.returnparams.SpeedWayList;

import java.util.List;

public final class CompanyActivityPresenter {

    private final MemberApi memberApi;

    private final SpeedWayListView view;

    /**
     * Each presenter builds its own MemberApi, and the view stays fixed for the presenter's
     * lifetime.
     */
    public CompanyActivityPresenter(SpeedWayListView companyActivityView) {
        this.view = companyActivityView;
        memberApi = new MemberApi();
    }

    public final SpeedWayListView getView() {
        return view;
    }

    public final void loadSpeedWays() {
        view.showLoading();

        memberApi.loadSpeedWays(new ModelListener<List<SpeedWayList>, String>() {
            @Override
            public void onSuccess(List<SpeedWayList> model) {
                // The list is passed to the view unchecked, so showSpeedWayList may receive null.
                handleSpeedWays(model);
            }

            @Override
            public void onFailure(String info) {
                // handleError shows the error, then hideLoading follows.
                handleError(info);
            }

            public void handleSpeedWays(List<SpeedWayList> model) {
                getView().showSpeedWayList(model);
            }

            public void handleError(String info) {
                getView().showMessage(info);
            }

            @Override
            public void onComplete() {
                // This is the only place in this presenter where the loading state shown at the
                // start is cleared.
                getView().hideLoading();
            }
        });
    }
}
