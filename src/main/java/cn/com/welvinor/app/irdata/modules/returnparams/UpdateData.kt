/*
 * Carries app update details: APK location, description, status, mechanism and version. Strings
 * default to empty and versionCode to 0.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class UpdateData(
    val apkLocation: String = "",
    val description: String = "",
    val status: String = "",
    val updateMechanism: String = "",
    val versionName: String = "",
    val versionCode: Int = 0
)
