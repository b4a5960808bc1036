/*
 * Four string fields for an Alipay request, with totalAmount held as text.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class RequestAlipay (
        var body:String,
        var productCode:String,
        var subject:String,
        var totalAmount:String
)
