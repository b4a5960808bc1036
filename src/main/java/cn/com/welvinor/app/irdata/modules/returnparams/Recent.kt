/*
 * Holds one activity entry as an immutable value, with equality, copying and destructuring
 * generated from its fields.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Every field has a default, so absent values read as 0 or an empty string.
 */
data class Recent(
        val activityId: Int = 0,
        val startDatetime:String="",
        val address:String="",
        val theme:String="",
        val activityType:String="",
        val url:String="",
        val status:String="",
        val imgUrl:String="",
        val activityTypeId:String="",
        val signUp:Int=0
)
