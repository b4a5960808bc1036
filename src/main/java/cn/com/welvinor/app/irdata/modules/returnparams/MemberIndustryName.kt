package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * @param industry 行业名称
 * @param industryId 行业id
 */
data class MemberIndustryName(val industry: String = "",
                              val industryId: Int = 0)
