/*
 * Checks the feedback text from ProfileView and, if it is not blank, sends it through
 * ContactModel.submitFeedback, with a loading indicator around the request. The outcome is
 * reported to the same view as a message. The model is built once in init.
 */
package cn.com.welvinor.app.irdata.modules.mine.presenter

import cn.com.welvinor.app.irdata.Base.ModelListener
import cn.com.welvinor.app.irdata.modules.mine.model.ContactModel
import cn.com.welvinor.app.irdata.modules.mine.view.ProfileView

class FeedbackPresenter(feedBackActivityView: ProfileView) {
    private val view: ProfileView = feedBackActivityView

    private var model: ContactModel

    val getView
        get() = view

    init {
        this.model = ContactModel()
    }


    fun submit() {
        val feedback = view.getFeedbackContent()
        // Whitespace-only text is rejected before any loading indicator or model call.
        if (feedback.trim().isEmpty()) {
            view.showMessage("反馈信息不能为空")
        } else {
            view.showLoading()
            model.submitFeedback(feedback, object : ModelListener<String, String> {
                override fun onComplete() {
                    view.hideLoading()
                }

                override fun onSuccess(data: String?) {
                    view.showMessage("反馈提交成功")
                    // The view is told only after the server accepts the feedback.
                    view.onFeedbackSaved()
                }

                override fun onFailure(message: String) {
                    view.showMessage(message)
                }
            })
        }
    }
}
