package cn.com.welvinor.app.irdata.modules.mine.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;

/**
 * Loading-capable view that supplies the feedback text and can be asked to reload.
 */
public interface ProfileView extends LoadingView {

    String getFeedbackContent();
    void refresh();
}
