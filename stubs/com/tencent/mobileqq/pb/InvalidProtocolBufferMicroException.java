// Stand-in for the protobuf "micro" runtime's parse error: thrown when bytes handed to
// MessageMicro.mergeFrom are not a valid protobuf encoding.
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
  public InvalidProtocolBufferMicroException(String message) {
    super(message);
  }

  public InvalidProtocolBufferMicroException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
