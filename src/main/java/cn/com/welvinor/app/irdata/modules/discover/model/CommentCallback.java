/*
 * Adapts the HTTP client's callback for posting a comment to a ModelListener, forwarding failure
 * messages and completion.
 */
package cn.com.welvinor.app.irdata.modules.discover.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class CommentCallback  extends HttpClient.ApiCallback<ReturnData<String>>{
    final ModelListener modelListener;

    CommentCallback(ModelListener modelListener){
        this.modelListener = modelListener;
    }
    @Override
    public void onSuccess(ReturnData<String> returnData) {
        // The response body is ignored. Any success hands the listener the same fixed Chinese text
        // saying the comment succeeded, even when returnData is null.
        this.modelListener.onSuccess("评论成功");
    }

    @Override
    public void onFailure(RequestFailedResponse failedResponse) {
        // A null failure response becomes a null message passed to onFailure.
        this.modelListener.onFailure(failedResponse != null ? failedResponse.getFailedMessage() : null);
    }

    @Override
    public void onComplete() {
        this.modelListener.onComplete();
    }
}
