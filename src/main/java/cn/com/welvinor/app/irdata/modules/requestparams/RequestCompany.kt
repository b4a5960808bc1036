package cn.com.welvinor.app.irdata.modules.requestparams

// 我的公司
data class RequestCompany(
        var companyId:Int,
        var investmentAgencyId:Int):BaseRequestParams()
