/*
 * Holds a staff member's email, name and phone, each defaulting to an empty string.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class StaffVO(
    val email: String = "",
    val name: String = "",
    val phone: String = ""
)
