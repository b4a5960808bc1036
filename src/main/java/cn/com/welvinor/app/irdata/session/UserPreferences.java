/*
 * Keeps user session and app settings in shared preferences through SharedPreferenceUtils' typed
 * controllers, with one fixed key per property. Each getter returns the stored value, or a default
 * when the key is absent. Each setter writes straight through, so the class holds no values of its
 * own. A static initializer creates the single instance and publishes it in INSTANCE. Each key is
 * read with one controller type, so a stored value must match the type its getter reads.
 */
package cn.com.welvinor.app.irdata.session;

import com.common.base.utils.SharedPreferenceUtils;

public final class UserPreferences {
    /**
     * This null initializer runs before the static block, which comes later in the text, so the
     * block's assignment is the value that remains.
     */
    public static UserPreferences INSTANCE = null;

    /**
     * Private, and the static block is its only caller, so one instance is made here.
     */
    private UserPreferences() {
        INSTANCE = this;
    }

    public final String getUserId() {
        // Returns an empty string when no user id has been stored.
        return SharedPreferenceUtils.STRING_CONTROLLER.get("userId", "");
    }

    public final void setUserId(String userId) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("userId", userId);
    }

    public final String getToken() {
        return SharedPreferenceUtils.STRING_CONTROLLER.get("token", "");
    }

    public final void setToken(String token) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("token", token);
    }

    /**
     * Read back as a long, so the stored value must be a long under this key.
     */
    public final long getUserIdGetTime() {
        return SharedPreferenceUtils.LONG_CONTROLLER.get("userIdGetTime", 0L);
    }

    public final void setUserIdGetTime(long userIdGetTime) {
        SharedPreferenceUtils.LONG_CONTROLLER.put("userIdGetTime", userIdGetTime);
    }

    public final int getIsVip() {
        // Returns 0 when unset; CompanySearchFragment overwrites it from each company page it
        // loads.
        return SharedPreferenceUtils.INT_CONTROLLER.get("isVip", 0);
    }

    public final void setIsVip(int isVip) {
        SharedPreferenceUtils.INT_CONTROLLER.put("isVip", isVip);
    }

    public final long getPeriodOfValidityOfUserId() {
        // defaults to 15 days in milliseconds
        return SharedPreferenceUtils.LONG_CONTROLLER.get("periodOfValidityOfUserId", 1296000000L);
    }

    static {
        new UserPreferences();
    }

    public final String getUserName() {
        return SharedPreferenceUtils.STRING_CONTROLLER.get("userName", "");
    }

    public final void setUserName(String userName) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("userName", userName);
    }

    public final String getHeadImage() {
        return SharedPreferenceUtils.STRING_CONTROLLER.get("headImage", "");
    }

    public final void setHeadImage(String headImage) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("headImage", headImage);
    }

    public final boolean isFirstOpenApp() {
        // Defaults to true, so it reads true until setFirstOpenApp(false) is stored.
        return SharedPreferenceUtils.BOOLEAN_CONTROLLER.get("isFirstOpenApp", true);
    }

    public final void setFirstOpenApp(boolean firstOpenApp) {
        SharedPreferenceUtils.BOOLEAN_CONTROLLER.put("isFirstOpenApp", firstOpenApp);
    }

    public final int getUpdateVersion() {
        return SharedPreferenceUtils.INT_CONTROLLER.get("updateVersion", 0);
    }

    public final void setUpdateVersion(int updateVersion) {
        SharedPreferenceUtils.INT_CONTROLLER.put("updateVersion", updateVersion);
    }

    public final String getUnionid() {
        return SharedPreferenceUtils.STRING_CONTROLLER.get("unionid", "");
    }

    public final void setUnionid(String unionid) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("unionid", unionid);
    }

    public final String getPhone() {
        return SharedPreferenceUtils.STRING_CONTROLLER.get("phone", "");
    }

    public final void setPhone(String phone) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("phone", phone);
    }

    public final String getWeChatShareOrLogin() {
        // Stored as a string, with "0" as the default rather than a boolean.
        return SharedPreferenceUtils.STRING_CONTROLLER.get("weChatShareOrLogin", "0");
    }

    public final void setWeChatShareOrLogin(String weChatShareOrLogin) {
        SharedPreferenceUtils.STRING_CONTROLLER.put("weChatShareOrLogin", weChatShareOrLogin);
    }

    public final boolean isMobileLogin() {
        return SharedPreferenceUtils.BOOLEAN_CONTROLLER.get("isMobileLogin", false);
    }

    public final void setMobileLogin(boolean mobileLogin) {
        SharedPreferenceUtils.BOOLEAN_CONTROLLER.put("isMobileLogin", mobileLogin);
    }

    public final boolean isBackstage() {
        return SharedPreferenceUtils.BOOLEAN_CONTROLLER.get("isBackstage", false);
    }

    public final void setBackstage(boolean backstage) {
        SharedPreferenceUtils.BOOLEAN_CONTROLLER.put("isBackstage", backstage);
    }

    public final boolean isCloseIndexHint() {
        return SharedPreferenceUtils.BOOLEAN_CONTROLLER.get("isCloseIndexHint", false);
    }

    public final void setCloseIndexHint(boolean closeIndexHint) {
        SharedPreferenceUtils.BOOLEAN_CONTROLLER.put("isCloseIndexHint", closeIndexHint);
    }
}
