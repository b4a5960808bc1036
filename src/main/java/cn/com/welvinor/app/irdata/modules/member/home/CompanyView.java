package cn.com.welvinor.app.irdata.modules.member.home;

import cn.com.welvinor.app.irdata.Base.ViewCallback;

/**
 * View callbacks for an activity sign-up: show the answer's message, or reload the activity lists.
 */
public interface CompanyView extends ViewCallback {

    void showSignUpMessage(String message);

    void reloadLists();
}
