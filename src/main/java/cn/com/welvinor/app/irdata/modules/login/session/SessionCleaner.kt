package cn.com.welvinor.app.irdata.modules.login.session

import cn.com.welvinor.app.irdata.session.UserPreferences

/**
 * Ends the stored login (logout, or a session the server no longer accepts): the token, user id,
 * its time, the VIP flag and the profile of the user are wiped, so every "logged in" check fails
 * until the next login.
 */
object SessionCleaner {

    fun clearSession() {
        val preferences = UserPreferences.INSTANCE
        // Each field is overwritten with an empty string, 0 or false rather than removed, so it
        // reads as blank after logout.
        preferences.setToken("")
        preferences.setUserId("")
        preferences.setUserIdGetTime(0L)
        preferences.setIsVip(0)
        preferences.setUserName("")
        preferences.setHeadImage("")
        preferences.setUnionid("")
        preferences.setPhone("")
        preferences.setMobileLogin(false)
    }
}
