package cn.com.welvinor.app.irdata.modules.requestparams

// 应用对比
data class RequestComparison(
        var ExponentialType:String,
        var AppLeftId:String,
        var AppRightId:String)
