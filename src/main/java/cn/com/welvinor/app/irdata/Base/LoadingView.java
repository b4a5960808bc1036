/*
 * Lets callers drive a screen's toast messages and loading indicator; BaseActivity implements it.
 */
package cn.com.welvinor.app.irdata.Base;

public interface LoadingView {
    void showMessage(String message);
    void showLoading();
    void hideLoading();

}
