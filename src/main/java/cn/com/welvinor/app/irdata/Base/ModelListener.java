package cn.com.welvinor.app.irdata.Base;

public interface ModelListener<Model, Error> {
    void onStart();
    void onSuccess(Model model);
    void onError(Error error);
}
