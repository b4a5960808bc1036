/*
 * Returns 1 for a release label, 0 for debug, and otherwise the settable mode field.
 */
package cn.com.welvinor.app.irdata.util;

import com.c.a.h.StringUtils;

public class Environment {
    public static int mode = 0;

    public static int getMode() {
        return StringUtils.equals("release", "release") ? 1 : (StringUtils.equals("release", "debug") ? 0 : mode);
    }
}
