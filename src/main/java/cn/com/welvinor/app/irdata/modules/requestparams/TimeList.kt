/*
 * Holds one type string and, unlike its siblings, does not extend BaseRequestParams.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class TimeList(
    var type:String
)
