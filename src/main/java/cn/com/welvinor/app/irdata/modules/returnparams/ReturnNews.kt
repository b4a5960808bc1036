/*
 * Carries one news item's values in an immutable data class, and every field has a default value.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Counts are kept as strings here, and commentAmount defaults to "0".
 */
data class ReturnNews(
    val Id: String = "",
    val SmallImg: String = "",
    val Title: String = "",
    val Uptime: String = "",
    val VisitUrl: String = "",
    val views: String = "",
    val industry: String = "",
    val Content: String = "",
    val sTitle: String = "",
    val Author: String = "",
    val ChannelId: Int = 0,
    val NewsId: String = "",
    val commentAmount: String = "0"
)
