// Stand-in for the protobuf "micro" runtime's enum field: a varint holding the enum number, which
// the wire format writes and reads exactly as an int32.
package com.tencent.mobileqq.pb;

public final class PBEnumField extends PBInt32Field {
  PBEnumField(int value, boolean hasFlag) {
    super(value, hasFlag);
  }
}
