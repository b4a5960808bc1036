/*
 * Bundles four mutable string search parameters on top of BaseRequestParams.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestIndexSearch(
        var exponentialType:String,
        var search:String,
        var timeId:String,
        var type:String
):BaseRequestParams()
