package cn.com.welvinor.app.irdata.modules.requestparams

/**
 * 搜索的请求参数
 */
data class VipSearchRequestParam(
        var keys:String,//搜索的关键字
        var reportType:String//报告类型

):BaseRequestParams()
