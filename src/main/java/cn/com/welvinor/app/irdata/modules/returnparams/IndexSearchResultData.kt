package cn.com.welvinor.app.irdata.modules.returnparams

import java.util.ArrayList

/**
 * 指标搜索(结果)
 * @param data 指标信息
 * totalNUm 指标总条数
 */
data class IndexSearchResultData(
        val data: ArrayList<ReturnIndex>,
        val totalNum: Int
)
