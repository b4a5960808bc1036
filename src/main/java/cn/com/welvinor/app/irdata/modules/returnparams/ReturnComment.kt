package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 评论列表数据
 *
 * -amount 评论总数
 * -comments  评论数据
 */
data class ReturnComment (val amount:Int = 0,
                          val collection:String = "",
                          val comments:List<Comment> = emptyList())
