package cn.com.welvinor.app.irdata.modules.requestparams

/**
 * 魔力视频的条件筛选
 */
data class RequestMoliVideo (
    var classId:String,//	类型id
    var deviceTypeId:String,//	设备编号
    var name :String,//	视频名称
    var orderBy:String,//	排序
    var timeId:String//	周期
):BaseRequestParams()
