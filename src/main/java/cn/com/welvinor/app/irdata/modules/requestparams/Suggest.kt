/*
 * Holds one suggest string on top of what BaseRequestParams provides.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class Suggest(
    var suggest:String
):BaseRequestParams()
