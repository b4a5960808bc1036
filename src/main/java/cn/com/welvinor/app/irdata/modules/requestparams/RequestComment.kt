/*
 * Comment content aimed at a target id, with the target type given as an Int.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestComment(var content:String,var targetId:String,var targetType : Int):BaseRequestParams()
