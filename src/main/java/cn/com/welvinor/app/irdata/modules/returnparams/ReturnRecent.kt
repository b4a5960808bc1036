/*
 * Groups a list of Recents, one Recent and an Int, each with a default.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class ReturnRecent(
    val list:List<Recents> = emptyList(),
    val recent:Recent = Recent(),
    val vip:Int = 0
)
