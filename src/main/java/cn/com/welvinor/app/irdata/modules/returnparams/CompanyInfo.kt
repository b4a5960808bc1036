package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 公司信息
 */
data class CompanyInfo(val ceo: List<String> = emptyList(),
                       val companyId: Int = 0,
                       val financing: String = "",
                       val logo: String = "",
                       val marketValue: Float = 0f,
                       val name: String = "",
                       val revenue: String = "-",
                       val revenueGrowthRate: String = "-",
                       val speedway: List<String> = emptyList(),
                       val year: String = "")
