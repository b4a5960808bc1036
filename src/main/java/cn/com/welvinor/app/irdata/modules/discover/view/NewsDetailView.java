/*
 * Supplies a comment's target, text and topic type, and is told when the comment is saved.
 */
package cn.com.welvinor.app.irdata.modules.discover.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;

public interface NewsDetailView extends LoadingView {
    String getTargetId();
    String getContent();
    int getTopicType();
    void onCommentSaved();


}
