package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 资讯返回实体
 *
 * @param BigImg 大图
 * @param Id 文章ID
 * @param Url 文章地址
 * @param sTitle 文章标题
 */
data class ReturnAdvisory ( val BigImg:String = "",
                            val Id:String = "",
                            val Url:String = "",
                            val sTitle:String = ""
                            )
