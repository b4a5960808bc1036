/*
 * Holds one record as a flat value whose eighteen properties all default to empty text or zero, so
 * it can be constructed with no arguments.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Names keep their mixed case as written, such as ClassName beside dClassId. UV is text while VV
 * is an Int. Reordering them changes the constructor argument order and the componentN functions
 * that positional callers rely on.
 */
data class ReturnMoliVideo(
        val ClassName: String = "",
        val ClassRank: Int = 0,
        val DClassName: String = "",
        val DevRank: Int = 0,
        val ID: Int = 0,
        val Logo: String = "",
        val TimeData: Int = 0,
        val TimeName: String = "",
        val UV: String = "",
        val VV: Int = 0,
        val dClassId: Int = 0,
        val dayTimeData: Int = 0,
        val mName: String = "",
        val pDevData: Int = 0,
        val pTimeData: Int = 0,
        val rank: Int = 0,
        val tClassId: Int = 0,
        val timeId: Int = 0
)
