/*
 * Carries six mutable string fields as request parameters, inheriting whatever BaseRequestParams
 * adds.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestIndex(
        var classId :String,
        var classLevel:String,
        var exponentialType:String,
        var name:String,
        var orderBy:String,
        var timeId:String
):BaseRequestParams()
