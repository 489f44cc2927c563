// Stand-in for the IM SDK's TIMElemType: the kinds of message element the app sends and reads.
package com.tencent;

public enum TIMElemType {
  Text,
  Image,
  Custom
}
