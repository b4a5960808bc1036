/*
 * Turns the feedback-save HTTP callback into ModelListener calls. Success passes getMsg, failure
 * passes the failure message, and completion is forwarded.
 */
package cn.com.welvinor.app.irdata.modules.mine.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class FeedbackSaveCallback extends HttpClient.ApiCallback<ReturnData<String>> {

     final ModelListener modelListener;

     FeedbackSaveCallback(ModelListener modelListener) {
          this.modelListener = modelListener;
     }

     @Override
     public void onFailure(RequestFailedResponse requestFailedResponse) {
          modelListener.onFailure(requestFailedResponse != null ? requestFailedResponse.getFailedMessage() : null);
     }

     @Override
     public void onComplete() {
          modelListener.onComplete();
     }

     @Override
     public void onSuccess(ReturnData<String> stringReturnData) {
          // A null response still counts as success, delivered with a null message.
          modelListener.onSuccess(stringReturnData != null ? stringReturnData.getMsg() : null);
     }
}
