/*
 * Names an exponential item by id and type, plus a method string.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestCollection (var exponentialId: String, var exponentialType: String,var method: String):BaseRequestParams()
