package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 首页Banner返回实体
 *
 * -headlineId 文章ID
 * -headlineTitle 文章标题
 * -headlineUrl  文章Url
 * -headlineImgUrl  图片
 */
data class ReturnBanner (val headlineId:String,val headlineImgUrl:String,val headlineTitle:String,val headlineUrl:String)
