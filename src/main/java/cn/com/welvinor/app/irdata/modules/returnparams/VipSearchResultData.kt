/*
 * Holds one search result's banner, label, logo, name and type. No field has a default, so every
 * field must be passed.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class VipSearchResultData(
    val banner: Int,
    val label: String,
    val logo: String,
    val name: String,
    val type: String
)
