/*
 * Holds the only message of the older sign-out, a field-less LogoutReq. It is a separate class
 * from LoginMergedProto.LogoutReq even though both are empty.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * Sign-out notice of the older sign-in (CS 12544/2).
 */
public final class LoginProto {
  /**
   * Private constructor, because the class only groups its nested message.
   */
  private LoginProto() {}

  public static final class LogoutReq extends MessageMicro<LogoutReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {},
      new String[] {},
      new Object[] {},
      LogoutReq.class);
  }
}
