/*
 * Serializable area id and title pair; every field has a default, so it can be built without
 * arguments.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

import java.io.Serializable

data class City(val areaId: Int = 0,
                val title: String = "") : Serializable
