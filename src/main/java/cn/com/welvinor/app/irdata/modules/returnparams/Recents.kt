/*
 * Holds one activity entry with the same fields and defaults as Recent, as a separate type.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Generated equality checks the type, so a Recents never equals a Recent with identical values.
 */
data class Recents(
    val activityId: Int = 0,
    val startDatetime: String = "",
    val address: String = "",
    val theme: String = "",
    val activityType: String = "",
    val url: String = "",
    val status: String = "",
    val imgUrl: String = "",
    val activityTypeId: String = "",
    val signUp: Int = 0
)
