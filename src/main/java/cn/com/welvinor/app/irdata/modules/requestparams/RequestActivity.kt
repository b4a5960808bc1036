/*
 * Request parameter with a single status string, extending BaseRequestParams.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestActivity(var status : String ):BaseRequestParams()
