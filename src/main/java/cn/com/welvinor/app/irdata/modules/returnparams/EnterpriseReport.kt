package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 行业报告
 */

data class EnterpriseReport(
        val imgUrl: String = "",//配图
        val reportId: Int = 0,//报告id
        val title: String = "",//标题
        val reportUrl: String = "",//报告地址
        val reportType: String = "",//内部报告
        val reportDate: String = " ",//发表时间
        val reportStatus: String = ""//访问状态 1访问过 2新文章
)
