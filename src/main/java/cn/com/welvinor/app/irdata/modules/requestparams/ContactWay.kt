/*
 * Bundles six contact-form fields into one value, with area as an Int.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class ContactWay(var area:Int,var company:String,var demand:String,var email:String,var name:String,var phone:String)
