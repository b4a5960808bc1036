/*
 * Immutable record of one entry's index value, logo, name, location, app id, type and rise-or-fall
 * text.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * All parameters have defaults, so the JVM class also gets a no-argument constructor.
 */
data class Comparison(val IndexValue: Int = 0,
                      val Logo: String = "",
                      val Name: String = "",
                      val location: String = "",
                      val appId: Int = 0,
                      val exponentialType:String = "",
                      val RiseOrFall: String = "")
