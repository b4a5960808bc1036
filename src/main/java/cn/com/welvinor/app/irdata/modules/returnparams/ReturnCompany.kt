package cn.com.welvinor.app.irdata.modules.returnparams

/**
 *
 * -companyList  公司列表
 */
data class ReturnCompany (val companyList:List<CompanyInfo> = emptyList(),
                          val vip:Int = 0)
