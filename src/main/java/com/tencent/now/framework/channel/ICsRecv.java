/*
 * Deprecated empty interface that declares no methods.
 */
package com.tencent.now.framework.channel;

@Deprecated
public interface ICsRecv {
	
}
