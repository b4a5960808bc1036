/*
 * Holds the same text fields as the news record, but has RedisId and RootId where that record has
 * Id and commentAmount.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Because every field has a default, an instance can be built with no arguments.
 */
data class ReturnReport(
    val RedisId: String = "",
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
    val RootId: Int = 0
)
