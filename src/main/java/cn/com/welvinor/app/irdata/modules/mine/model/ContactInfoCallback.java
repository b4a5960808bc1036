/*
 * Turns the contact-info HTTP callback into ModelListener calls. Success passes the Contact from
 * getData, failure passes the failure message, and completion is forwarded. A null response object
 * becomes a null argument.
 */
package cn.com.welvinor.app.irdata.modules.mine.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.returnparams.Contact;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.HttpClient;

public final class ContactInfoCallback extends HttpClient.ApiCallback<ReturnData<Contact>> {
    final ModelListener modelListener;

    ContactInfoCallback(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void onSuccess(ReturnData<Contact> contactReturnData) {
        // A null wrapper gives onSuccess(null), so receivers of this listener get a null Contact.
        modelListener.onSuccess(contactReturnData != null ? contactReturnData.getData() : null);
    }

    @Override
    public void onFailure(RequestFailedResponse requestFailedResponse) {
        modelListener.onFailure( requestFailedResponse != null ? requestFailedResponse.getFailedMessage() : null );
    }

    @Override
    public void onComplete() {

        modelListener.onComplete();
    }
}
