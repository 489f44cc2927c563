/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.tencent.lcs.module.report;

public interface ISocket {
}
