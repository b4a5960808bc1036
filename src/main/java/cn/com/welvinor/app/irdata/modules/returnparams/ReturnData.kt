package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 通用返回实体
 */
data class ReturnData<DataBean> (var data:DataBean,
                                 var status:String,
                                 var msg:String,
                                 var resTime:Long
)
