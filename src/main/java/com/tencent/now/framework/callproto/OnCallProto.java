/*
 * Empty marker interface; CallPseudoProtoProxy implements it, TCallHandler stores one.
 */
package com.tencent.now.framework.callproto;

public interface OnCallProto {
}
