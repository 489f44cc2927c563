/*
 * Interface with no members, so implementing it adds nothing.
 */
package com.tencent.hy.common.service;

public interface ServiceName {
}
