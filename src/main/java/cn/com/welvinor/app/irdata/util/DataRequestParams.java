/*
 * Request parameters that always mark the body as JSON; a null body object leaves the data unset.
 */
package cn.com.welvinor.app.irdata.util;

import com.common.android.util.RequestParams;

public class DataRequestParams<ParamsObj> extends RequestParams<ParamsObj> {
    public DataRequestParams() {
        this.setJson(true);
    }

    public DataRequestParams(ParamsObj bodyObj) {
        this.setJson(true);
        if (bodyObj != null) {
            this.setData(bodyObj);
        }
    }
}
