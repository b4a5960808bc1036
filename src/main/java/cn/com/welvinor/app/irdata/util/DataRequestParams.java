package cn.com.welvinor.app.irdata.util;

import com.c.a.h.s;

public class DataRequestParams<ParamsObj> extends s<ParamsObj> {
    public DataRequestParams() {
        this.a(true);
    }

    public DataRequestParams(ParamsObj bodyObj) {
        this.a(true);
        if (bodyObj != null) {
            this.a(bodyObj);
        }
    }
}
