package cn.com.welvinor.app.irdata.modules.requestparams

/**
 * 电影剧集的搜索请求
 */
data class RequestMovieSearch(
        var search:String,
        var classId:String,
        var deviceTypeId:String,
        var timeId:String
):BaseRequestParams()
