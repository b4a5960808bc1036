/*
 * Immutable value grouping one area's service text, image URL and staff list.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

data class AreaServiceVO(val staffVOs:List<StaffVO> = emptyList(),
                         val areaService: String = "",
                         val imgUrl: String = "")
