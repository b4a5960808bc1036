/*
 * Signs the user up for an activity on behalf of a CompanyView. signUp shows the view's progress
 * state and sends the request through MemberApi. On success it reloads the view's lists and shows
 * the server message, on failure it shows the error, and on completion it hides the progress
 * state.
 */
package cn.com.welvinor.app.irdata.modules.member.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.member.home.CompanyView;
import cn.com.welvinor.app.irdata.modules.member.model.MemberApi;

public final class MemberActivityPresenter {

    private final MemberApi memberApi;

    private final CompanyView view;

    public MemberActivityPresenter(CompanyView activityListView) {
        this.view = activityListView;

        memberApi = new MemberApi();
    }

    public final CompanyView getView() {
        return view;
    }

    public final void signUp(String activityId) {
        // onShow and onHide bracket the request, with onHide reached through onComplete.
        view.onShow();

        memberApi.signUp(activityId, new ModelListener<String, String>() {
            @Override
            public void onSuccess(String model) {
                // The lists are reloaded before the returned message is shown; the message may be
                // null.
                getView().reloadLists();
                getView().showSignUpMessage(model);
            }

            @Override
            public void onFailure(String info) {
                getView().showMessage(info);
            }

            @Override
            public void onComplete() {
                getView().onHide();
            }
        });
    }

}
