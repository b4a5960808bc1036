/*
 * Records why a request failed: a Throwable, a ReturnData, or both, depending on the constructor
 * used. getFailedMessage turns whichever is present into display text and prefers the ReturnData
 * message.
 */
package cn.com.welvinor.app.irdata.modules.returnparams;

import kotlin.jvm.internal.Intrinsics;

public final class RequestFailedResponse {
    private ReturnData<?> returnData;
    private Throwable exception;

    public final Throwable getException() {
        return this.exception;
    }

    public final void setException(Throwable throwable) {
        this.exception = throwable;
    }

    public final ReturnData<?> getReturnData() {
        return this.returnData;
    }

    public final void setReturnData(ReturnData<?> returnData) {
        this.returnData = returnData;
    }

    public RequestFailedResponse(Throwable ex) {
        Intrinsics.checkParameterIsNotNull(ex, "exception");
        this.exception = ex;
    }

    public RequestFailedResponse(Throwable ex, ReturnData<?> returnData) {
        Intrinsics.checkParameterIsNotNull(ex, "exception");
        Intrinsics.checkParameterIsNotNull(returnData, "returnData");
        this.exception = ex;
        this.returnData = returnData;
    }

    public RequestFailedResponse(ReturnData<?> data) {
        Intrinsics.checkParameterIsNotNull(data, "returnData");
        this.returnData = data;
    }

    public final String getFailedMessage() {
        // When returnData is set, its getMsg result is returned even if an exception is also held.
        // Otherwise String.valueOf yields the text "null" when there is no exception or the
        // exception has no message.
        return returnData != null?(returnData != null?returnData.getMsg():null):String.valueOf(exception != null?exception.getMessage():null);
    }
}
