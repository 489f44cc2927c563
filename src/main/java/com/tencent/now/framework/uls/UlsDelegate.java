/*
 * Declares an empty public interface that places no methods on implementers.
 */
package com.tencent.now.framework.uls;

public interface UlsDelegate {

}
