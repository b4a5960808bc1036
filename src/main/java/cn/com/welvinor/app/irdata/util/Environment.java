package cn.com.welvinor.app.irdata.util;

import com.c.a.h.u;

public class Environment {
    public static int mode = 0;

    public static int getMode() {
        return u.a("release", "release") ? 1 : (u.a("release", "debug") ? 0 : mode);
    }
}
