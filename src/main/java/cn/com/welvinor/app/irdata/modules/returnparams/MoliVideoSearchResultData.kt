package cn.com.welvinor.app.irdata.modules.returnparams

import java.util.ArrayList

/**
 * 魔力视频列表
 * totalNum 数据总条数
 */
data class MoliVideoSearchResultData(val data: ArrayList<ReturnMoliVideo>,
                                     val totalNum: Int)
