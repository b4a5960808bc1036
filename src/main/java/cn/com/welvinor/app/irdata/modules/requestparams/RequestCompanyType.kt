package cn.com.welvinor.app.irdata.modules.requestparams

// 我的公司-类型
data class RequestCompanyType(
        var name:String,
        var speedwayId:String):BaseRequestParams()
