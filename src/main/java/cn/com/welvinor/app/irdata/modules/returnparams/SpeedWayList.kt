/*
 * Holds a speedway name and its id, both defaulting to empty strings.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class SpeedWayList(
    val speedway: String = "",
    val speedwayId: String = ""
)
