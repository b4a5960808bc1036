/*
 * Request parameter object holding a single wechat string value.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class CheckWechatLogin(var wechat: String)
