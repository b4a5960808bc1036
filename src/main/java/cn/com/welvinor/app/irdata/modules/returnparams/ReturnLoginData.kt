package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * 用户信息返回的json格式
 */
data class ReturnLoginData(
        val nickname: String = "",
        val normalUser: Int = 0,
        val profile: String = "",
        val token: String = "",
        val userId: String = "",
        val vip: Int = 0
)
