/*
 * Has four defaulted fields: two Ints, plus TimeName and WeekNum kept as text.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class ReturnTimeList(
    val ID: Int = 0,
    val TimeName: String = "",
    val TimeType: Int = 0,
    val WeekNum: String = ""
)
