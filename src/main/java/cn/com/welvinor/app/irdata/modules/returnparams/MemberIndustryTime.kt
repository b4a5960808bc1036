package cn.com.welvinor.app.irdata.modules.returnparams

/***
 * @param issuedDate 发布时间
 * @param issuedDateId 发布id
 */
data class MemberIndustryTime(val issuedDate: String = "",
                              val issuedDateId: Int = 0)
