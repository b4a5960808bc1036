/*
 * Carries an OS type string and an integer version code, without extending BaseRequestParams.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestUpdate(
    var osType:String,
    var versionCode:Int
)
