package com.common.android.widget.netlist;

/**
 * Checks the server's status in a parsed answer; a false answer makes the load a failure.
 */
public interface ServerReturnDataOKListener {
    /**
     * Only called with a non-null answer. Without a listener, every non-null answer passes.
     */
    boolean isDataOK(Object responseInfo);
}
