package cn.com.welvinor.app.irdata.modules.mine.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;

/**
 * Loading-capable view that supplies the feedback text and is told once it is saved.
 */
public interface ProfileView extends LoadingView {

    String getFeedbackContent();
    void onFeedbackSaved();
}
