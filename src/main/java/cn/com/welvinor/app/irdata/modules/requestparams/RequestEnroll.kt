package cn.com.welvinor.app.irdata.modules.requestparams

// 报名
data class RequestEnroll(
        val activityId:String)
