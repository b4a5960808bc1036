package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * @param industry 所属行业
 * @param issuedDate  发布时间
 * @param vip 1收费 0免费
 */
data class MemberIndustryData(val industry : List<MemberIndustryName> =  emptyList(),
                              val issuedDate: List<Int> = emptyList(),
                              val vip: Int = 0)
