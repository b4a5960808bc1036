/*
 * Wraps a single mutable name string as a BaseRequestParams subclass.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestInternalReport(
        var name:String
):BaseRequestParams()
