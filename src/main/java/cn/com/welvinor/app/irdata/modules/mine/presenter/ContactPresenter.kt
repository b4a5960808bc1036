/*
 * Drives a contact-request form with two flows. loadCities asks ContactModel for areas and passes
 * a non-null list to the view. submit reads six values from the view, checks them in a fixed
 * order, and only then calls ContactModel.submitContact. The same view supplies the input and
 * receives messages, the loading indicator and the onSubmitted callback. The model is created once
 * in init and reused for every call.
 */
package cn.com.welvinor.app.irdata.modules.mine.presenter

import cn.com.welvinor.app.irdata.Base.ModelListener
import cn.com.welvinor.app.irdata.modules.mine.model.ContactModel
import cn.com.welvinor.app.irdata.modules.mine.view.InfoEditView
import cn.com.welvinor.app.irdata.modules.returnparams.City

class ContactPresenter(icontactActivity: InfoEditView) {

    private val view: InfoEditView = icontactActivity

    private var model: ContactModel

    val getView
        get() = view

    init {
        this.model = ContactModel()
    }

    /**
     * Only onSuccess acts here: onComplete and onFailure are empty, so a failed load makes no view
     * call and shows no message.
     */
    fun loadCities() {
        model.loadAreas(object : ModelListener<ArrayList<City>, String> {
            override fun onComplete() {

            }

            override fun onSuccess(result: ArrayList<City>?) {
                //成功的时候,调用视图的更新数据
                if (result != null) {
                    view.showCities(result)
                }

            }

            override fun onFailure(message: String) {

            }
        })
    }

    fun submit() {

        val cityId = view.getCityId()
        val companyName = view.getCompanyName()
        val demand = view.getDemand()
        val email = view.getEmail()
        val name = view.getName()
        val phone = view.getPhone()
        // The checks stop at the first failure, so each tap shows one message. A value made only
        // of whitespace counts as empty. For example, a blank name and a blank phone show only the
        // name message.
        if (name.trim().isEmpty()) {
            view.showMessage("名字不能为空")
        } else if (phone.trim().isEmpty()) {
            view.showMessage("电话不能为空")
        } else if (email.trim().isEmpty()) {
            view.showMessage("邮箱不能为空")
        } else if (companyName.trim().isEmpty()) {
            view.showMessage("公司不能为空")
        } else if (cityId == -1) {
            view.showMessage("城市不能为空")
        } else if (demand.trim().isEmpty()) {
            view.showMessage("需求不能为空")
        } else {
            // The loading indicator is shown only after every check passes, so a rejected form
            // never shows it.
            view.showLoading()
            model.submitContact(cityId, companyName, demand, email, name,
                phone, object : ModelListener<String, String> {
                    override fun onComplete() {
                        view.hideLoading()

                    }

                    override fun onSuccess(result: String?) {
                        view.showMessage("提交成功")
                        view.onSubmitted()
                    }

                    override fun onFailure(message: String) {
                        view.showMessage(message)
                    }
                })
        }
    }
}
