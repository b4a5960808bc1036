package cn.com.welvinor.app.irdata.modules.requestparams

// 行业报告类型
data class RequestIndustry(
        var firstLevelIndustryId:Int
):BaseRequestParams()
