/*
 * Posts a user comment: addComment wraps the text, target id and type in a request, then runs it
 * through the inherited executeRequest with a callback that reports to the given listener.
 */
package cn.com.welvinor.app.irdata.modules.discover.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.Base.RequestTracker;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestComment;

import kotlin.jvm.internal.Intrinsics;

public final class CommentModel extends RequestTracker {
    private final String addCommentUrl = "findPage/addComments";
    private final String saveNewsUrl = "findPage/news/save";
    private final String cancelNewsUrl = "findPage/news/cancel";

    public void addComment(String content, String targetId, int type, ModelListener<String, String> modelListener) {
        // Each of these checks throws at once on a null argument, before any request object is
        // built or sent.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(targetId, "targetId");
        Intrinsics.checkParameterIsNotNull(modelListener, "modelListener");
        RequestComment comment = new RequestComment(content, targetId, type);
        executeRequest(this.addCommentUrl, comment, new CommentCallback(modelListener));
    }
}
