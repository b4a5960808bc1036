/*
 * Builds the mine-module requests. Each method makes a request body or none, then gives it to
 * RequestTracker's executeRequest with a relative path and a callback. The callback unwraps
 * ReturnData into the caller's ModelListener. Image upload goes instead through one
 * ProfileUploader, wrapped in ImageUploadListener.
 */
package cn.com.welvinor.app.irdata.modules.mine.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.Base.ProfileUploader;
import cn.com.welvinor.app.irdata.Base.RequestTracker;
import cn.com.welvinor.app.irdata.modules.requestparams.ContactWay;
import cn.com.welvinor.app.irdata.modules.requestparams.Suggest;
import cn.com.welvinor.app.irdata.modules.returnparams.City;
import cn.com.welvinor.app.irdata.modules.returnparams.Contact;

import java.io.File;
import java.util.ArrayList;

public final class ContactModel extends RequestTracker {

    /**
     * Relative endpoint paths, passed as the first argument of executeRequest.
     */
    private final String feedbackUrl = "userCenter/feedBack/save";
    private final String areaUrl = "area/getAll";
    private final String contactSubmitUrl = "userCenter/contactUS/userRegister";
    private final String contactInfoUrl = "userCenter/contactUS/getPageInfo";

    private final ProfileUploader requestHelper = new ProfileUploader();

    public ContactModel() {
    }

    public void submitFeedback(String feedbackContent, ModelListener<String, String> modelListener) {

        Suggest suggest = new Suggest(feedbackContent);

        // On success the listener gets the server's msg string, not a data payload.
        executeRequest(feedbackUrl, suggest, (new FeedbackSaveCallback(modelListener)));

    }


    /**
     * The argument order must match the ContactWay constructor, which takes area, company,
     * demand, email, name, phone.
     */
    public void submitContact(int cityId, String company, String demand, String email, String name, String phone,
                              ModelListener<String, String> modelListener) {

        // cityId is passed on as is, so -1 from ContactActivity reaches the request when no city
        // was chosen.
        ContactWay contactWay = new ContactWay(cityId, company, demand, email, name, phone);

        executeRequest(contactSubmitUrl, contactWay, (new ContactSubmitCallback(modelListener)));
    }

    public void loadAreas(ModelListener<ArrayList<City>, String> modelListener) {

        // The area list and contact-info requests send a null body.
        executeRequest(areaUrl, null, (new AreaListCallback(modelListener)));
    }

    public void loadContactInfo(ModelListener<Contact, String> modelListener) {
        executeRequest(contactInfoUrl, null, (new ContactInfoCallback(modelListener)));
    }

    public void uploadImage(File imageFile, ModelListener<String, String> modelListener) {

        // The upload result is passed straight on to the caller's listener.
        requestHelper.uploadProfile(imageFile, (new ImageUploadListener(modelListener)));

    }

}
