/*
 * Measures and caps text by a weighted length, where each char below 128 counts 1 and any other
 * char counts 2. The InputFilter uses that measure to cut each edit down to the room left under
 * maxLength, and it works in these units rather than in chars.
 */
package com.tencent.now.app.userinfomation.logic;

import android.text.InputFilter;
import android.text.Spanned;

public class EditorUtil {
  public static int getByteLength(CharSequence s) {
    if (s == null) {
      return 0;
    }
    int len = s.length();
    int byteLen = 0;
    for (int i = 0; i < len; i++) {
      int c = s.charAt(i);
      // Counts UTF-16 chars, so a surrogate pair costs 4; for example "a中" gives 1 + 2 = 3.
      byteLen += c < 128 ? 1 : 2;
    }
    return byteLen;
  }

  public static CharSequence truncateByBytes(CharSequence s, int start, int maxBytes) {
    int len = s.length();
    int byteLen = 0;
    for (int i = start; i < len; i++) {
      byteLen += s.charAt(i) < 128 ? 1 : 2;
      // The cut falls before the char that overflows: with start 0, maxBytes 3 and "ab中", the
      // count reaches 4 at index 2, so "ab" is kept.
      if (byteLen > maxBytes) {
        int endIndex = i;
        // When the previous char is a high surrogate, the overflowing char is its low half, so the
        // cut moves back one to keep the pair whole.
        if (i > 0 && Character.isHighSurrogate(s.charAt(i - 1))) {
          // 不要把emoji表情等4字节字符切开了
          endIndex--;
        }
        s = s.subSequence(start, endIndex);
        break;
      }
    }
    // When nothing overflows, the original sequence is returned whole.
    return s;
  }

  /**
   * 长度过滤器
   * 逻辑：一个汉字相当于2个字符
   */
  public static class MyLengthFilter implements InputFilter {
    private int maxLength;

    public MyLengthFilter(int maxLength) {
      this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

      // Measures what stays of dest once the span dstart..dend that the edit replaces is removed.
      int destLen = getByteLength(dest.subSequence(0, dstart)) + getByteLength(
          dest.subSequence(dend, dest.length()));
      int surplusLen = maxLength - destLen;
      if (surplusLen <= 0) {
        // An empty result rejects the whole insertion.
        return "";
      }

      int remainLen = getByteLength(source.subSequence(start, end));

      if (surplusLen >= remainLen) {
        // Returning null tells Android to accept the source as typed.
        return null;
      } else {
        return truncateByBytes(source, start, surplusLen);
      }
    }
  }

}
