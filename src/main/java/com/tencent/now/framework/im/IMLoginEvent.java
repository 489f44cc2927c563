package com.tencent.now.framework.im;

/**
 * Posted on every IM login result; errorCode and errorMsg are set on failure.
 */
public class IMLoginEvent {
    public boolean succeeded;
    public int errorCode;
    public String errorMsg;
}
