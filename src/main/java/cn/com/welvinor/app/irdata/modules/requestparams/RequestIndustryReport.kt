/*
 * Holds name, industryIds and years as mutable strings extending BaseRequestParams.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestIndustryReport(
        var name:String,
        var industryIds:String,
        var years:String):BaseRequestParams()
