/*
 * Holds one report or news item as an immutable value: titles, links, summary, author and
 * identifiers.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Counts differ in type: views and commentAmount are strings, and commentAmount defaults to "0".
 * ChannelId, isfree and lucId are integers defaulting to 0.
 */
data class ReportOrNews(
    val Id: String = "",
    val pic: String = "",//图片名称
    val title: String = "",//标题
    val uptime: String = "",//更新时间
    val url: String = "",//链接
    val views: String = "",//查看次数
    val industry: String = "",//归属行业
    val shortcontent: String = "",//摘要
    val sTitle: String = "",//快讯标题
    val Author: String = "",
    val ChannelId:Int=0,
    val NewsId: String = "",
    val isfree:Int=0,
    val lucId:Int=0,
    val commentAmount:String="0"

)
