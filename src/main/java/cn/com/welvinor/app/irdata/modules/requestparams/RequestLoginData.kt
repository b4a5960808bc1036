package cn.com.welvinor.app.irdata.modules.requestparams

/**
 * 登陆的请求参数
 */
data class RequestLoginData(
        var phone: String = "",//手机号
        var smsCode: String = "",//验证码
        var nickname: String = "",//昵称
        var profile: String = "",
        var wechat: String = "",
        var imgType: String = ""//头像类型
)
