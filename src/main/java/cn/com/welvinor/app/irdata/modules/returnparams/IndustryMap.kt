package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 　行业地图（出参）
 * @param icon  行业logo
 * @param title 行业名称
 * @param url   行业地图详情跳转地址
 */

data class IndustryMap(val icon: String = "", // 图床地址 需要拼接前缀
                       val title: String = "",
                       val url: String = ""
)
