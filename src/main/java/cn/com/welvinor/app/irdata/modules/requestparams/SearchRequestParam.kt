package cn.com.welvinor.app.irdata.modules.requestparams

/**
 * 搜索的请求参数
 */
data class SearchRequestParam(
        var channel:String,//搜索频道
        var keyword:String//搜索的关键字

):BaseRequestParams()
