package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 评论
 */
data class Comment(val commentId: Int = 0,
                   val content: String = "",
                   val date: String = "1秒前",
                   val nickname: String = "",
                   val profile: String = "")
