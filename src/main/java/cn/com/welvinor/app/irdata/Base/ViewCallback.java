/*
 * Screen callbacks for messages and visibility; BaseFragment maps show and hide to the loading
 * indicator.
 */
package cn.com.welvinor.app.irdata.Base;

public interface ViewCallback {
    void showMessage(String message);
    void onHide();
    void onShow();
}
