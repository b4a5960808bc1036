package cn.com.welvinor.app.irdata.modules.discover.presenter

import cn.com.welvinor.app.irdata.Base.ModelListener
import cn.com.welvinor.app.irdata.modules.discover.model.CommentModel
import cn.com.welvinor.app.irdata.modules.discover.view.NewsDetailView

class CommentPresenter(val view: NewsDetailView) {
    private val model = CommentModel()

    /**
     * A blank comment is not sent: the empty-comment message is shown instead.
     */
    fun submitComment() {
        val entityId = view.targetId
        val commentValue = view.content
        val entityType = view.topicType
        if (commentValue.trim().isEmpty()) {
            view.showMessage("评论内容不能为空")
            return
        }
        // The loading indicator shown here is hidden in onComplete, not in the success or failure
        // handlers.
        view.showLoading()

        model.addComment(commentValue, entityId, entityType, object : ModelListener<String, String> {
            override fun onSuccess(data: String?) {
                view.showMessage(data)
                // The view is told the comment was saved only after the server message has been
                // shown.
                view.onCommentSaved()
            }

            override fun onFailure(message: String?) {
                view.showMessage(message)
            }

            override fun onComplete() {
                view.hideLoading()
            }
        })
    }

}
