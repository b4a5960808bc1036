/*
 * Receives one Contact to display, as pushed by CompanyInfoPresenter.
 */
package cn.com.welvinor.app.irdata.modules.mine.view;

import cn.com.welvinor.app.irdata.modules.returnparams.Contact;

public interface CompanyInfoView {

    void showContact(Contact contact);
}
