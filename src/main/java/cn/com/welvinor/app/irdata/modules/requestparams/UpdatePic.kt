/*
 * Both fields default to empty strings, so it can be built with no arguments.
 */
package cn.com.welvinor.app.irdata.modules.requestparams

data class UpdatePic (
        var imgType:String ="",//图像的类型
        var profile:String =""//头像
)
