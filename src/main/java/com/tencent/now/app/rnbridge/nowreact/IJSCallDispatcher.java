/*
 * Marker interface with no methods, implemented by RNJsCallDispatcher.
 */
package com.tencent.now.app.rnbridge.nowreact;

public interface IJSCallDispatcher {
}
