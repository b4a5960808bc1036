/*
 * Callback for a request, with separate success and failure results and a completion signal.
 */
package cn.com.welvinor.app.irdata.Base;

public interface ModelListener<Model, Error> {
    void onSuccess(Model model);
    void onFailure(Error error);
    void onComplete();
}
