package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * @param industry 行业洞见
 * @param inner 内部数据
 * @param vip 1收费0免费
 */
data class MemberReport(val industry: List<VipReport> = emptyList(),
                        val inner: List<VipReport> = emptyList(),
                        val vip: Int = 0)
