/*
 * Fetches contact details through a ContactModel and hands them to the CompanyInfoView given at
 * construction. The presenter holds only that view and the model it creates, and each
 * loadCompanyInfo call starts a new request with a new listener.
 */
package cn.com.welvinor.app.irdata.modules.mine.presenter;

import kotlin.jvm.internal.Intrinsics;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.mine.model.ContactModel;
import cn.com.welvinor.app.irdata.modules.mine.view.CompanyInfoView;
import cn.com.welvinor.app.irdata.modules.returnparams.Contact;

public final class CompanyInfoPresenter {
    private CompanyInfoView companyInfoView;
    private ContactModel model;

    public final CompanyInfoView getCompanyInfoView() {
        return this.companyInfoView;
    }

    public CompanyInfoPresenter(CompanyInfoView icompanyInfoView) {
        Intrinsics.checkParameterIsNotNull(icompanyInfoView, "icompanyInfoView");
        this.companyInfoView = icompanyInfoView;
        model = new ContactModel();
    }

    public final void loadCompanyInfo() {
        model.loadContactInfo(new ModelListener<Contact, String>() {
            @Override
            public void onSuccess(Contact data) {
                // A null contact is dropped, so the view is only updated when the model returns
                // data.
                if (data != null) {
                    CompanyInfoPresenter.this.getCompanyInfoView().showContact(data);
                }
            }

            // Failure and completion do nothing here: the view gets no error text and no loading
            // state is toggled.
            @Override
            public void onFailure(String info) {
                return;
            }

            @Override
            public void onComplete() {
                return;
            }
        });
    }
}
