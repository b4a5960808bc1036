/*
 * Holds a contact email and phone with the list of area services they cover.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * The defaults are an empty list and empty strings, never null.
 */
data class Contact(
        val areaServiceVOs: List<AreaServiceVO> = emptyList(),
        val email: String = "",
        val phone: String = ""
)
