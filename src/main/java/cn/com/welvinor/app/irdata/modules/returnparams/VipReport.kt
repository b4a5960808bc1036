/*
 * Describes one report with its id, name, issue time, icon and report URLs, title, summary and
 * industry. reportId defaults to 0 and the rest to empty strings.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class VipReport(
    val reportId: Int = 0,
    val reportName: String = "",
    val issuedTime: String = "",
    val iconURL: String = "",
    val title: String = "",
    val summary: String = "",
    val reportURL: String = "",
    val industry: String = ""
)
