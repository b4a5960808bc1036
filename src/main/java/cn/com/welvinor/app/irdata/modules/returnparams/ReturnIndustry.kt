/*
 * Holds one industry entry as a plain value. Every property has a default, so the class can be
 * built with no arguments, and any property left out is empty text, zero or false rather than
 * null.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Equality, hashCode and copy cover all twelve properties, so two entries that differ only in open
 * or visible are unequal.
 */
data class ReturnIndustry(
        val ename: String = "",
        val menuname: String = "",
        val visiturl: String = "",
        val child: Int = 0,
        val depth: Int = 0,
        val industryId: String = "",
        val name: String = "",
        val nocheck: Boolean = false,
        val open: Boolean = false,
        val pId: Int = 0,
        val rootId: Int = 0,
        val visible: String = ""
)
