/*
 * Holds the user identity and paging values sent with requests. The four-argument constructor
 * throws if userId or token is null. The masked constructor swaps in defaults for selected
 * arguments before delegating to it. The no-argument constructor uses the masked form to take
 * every value from its default.
 */
package cn.com.welvinor.app.irdata.modules.requestparams;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cn.com.welvinor.app.irdata.session.UserPreferences;

public class BaseRequestParams {
    private String userId;
    private String token;
    private int pageSize;
    private int pageNo;

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "<set-?>");
        this.userId = userId;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getPageNo() {
        return pageNo;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public BaseRequestParams(String userId, String token, int pageSize, int pageNo) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(token, "token");
        this.userId = userId;
        this.token = token;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    /**
     * Arguments whose mask bit is set are ignored, so callers may pass null or 0 in those
     * positions. The marker argument has no effect on the result.
     */
    public BaseRequestParams(String userId, String token, int pageSize, int pageNo, int mask, DefaultConstructorMarker marker) {
        // Each set bit of mask replaces that argument with its default value
        this((mask & 1) != 0 ? UserPreferences.INSTANCE.getUserId() : userId,
                (mask & 2) != 0 ? UserPreferences.INSTANCE.getToken() : token,
                (mask & 4) != 0 ? 15 : pageSize,
                (mask & 8) != 0 ? 1 : pageNo);
    }

    public BaseRequestParams() {
        // Mask 15 is 1+2+4+8, so all four defaults apply: userId and token come from
        // UserPreferences, pageSize becomes 15 and pageNo becomes 1. The nulls and zeros passed
        // here are discarded.
        this(null, null, 0, 0, 15, null);
    }

}
