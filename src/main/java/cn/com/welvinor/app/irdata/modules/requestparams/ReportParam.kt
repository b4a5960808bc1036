/*
 * Adds four string report-query parameters on top of BaseRequestParams.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class ReportParam (var lastId:String,var industryId:String,var date:String,var type:String):BaseRequestParams()
