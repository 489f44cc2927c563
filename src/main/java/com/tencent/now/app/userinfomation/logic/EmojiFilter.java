package com.tencent.now.app.userinfomation.logic;

import android.text.InputFilter;
import android.text.Spanned;

import com.tencent.component.core.log.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter {

  /**
   * Holds one-code-point strings, so filter matches it only when the whole source equals a single
   * entry.
   */
  private static Set<String> emojiSet = null;
  private static Set<Object> extraSet = null;

  static {
    emojiSet = new HashSet<>();
    extraSet = new HashSet<>();
    addEmojiRange(emojiSet, 0x1F601, 0x1F64F);
    addEmojiRange(emojiSet, 0x2702, 0x27B0);
    addEmojiRange(emojiSet, 0x1F680, 0x1F6C0);
    addEmoji(emojiSet, 0x24C2);
    addEmojiRange(emojiSet, 0x1F170, 0x1F251);
    addEmojiRange(emojiSet, 0x1F600, 0x1F636);
    addEmojiRange(emojiSet, 0x1F681, 0x1F6C5);
    addEmojiRange(emojiSet, 0x1F30D, 0x1F567);
    addEmoji(emojiSet, 0x1F004);
    addEmoji(emojiSet, 0x1F0CF);
    addEmojiRange(emojiSet, 0x1F300, 0x1F30D);
    addEmojiRange(emojiSet, 0x1F5FB, 0x1F5FF);
    addEmoji(emojiSet, 0xA9);
    addEmoji(emojiSet, 0xAE);
    addEmoji(emojiSet, 0x23);
    addEmoji(emojiSet, 0x203C);
    addEmoji(emojiSet, 0x2049);
    addEmoji(emojiSet, 0x20E3);
    addEmoji(emojiSet, 0x2122);
    addEmoji(emojiSet, 0x2139);
    addEmojiRange(emojiSet, 0x2194, 0x2199);
    addEmojiRange(emojiSet, 0x21A9, 0x21AA);
    addEmojiRange(emojiSet, 0x231A, 0x231B);
    addEmojiRange(emojiSet, 0x23E9, 0x23EC);
    addEmoji(emojiSet, 0x23F0);
    addEmoji(emojiSet, 0x23F3);
    addEmojiRange(emojiSet, 0x25AA, 0x25AB);
    addEmojiRange(emojiSet, 0x25FB, 0x25FE);
    addEmojiRange(emojiSet, 0x2600, 0x26FE);
    addEmojiRange(emojiSet, 0x2934, 0x2935);
    addEmojiRange(emojiSet, 0x2B05, 0x2B07);
    addEmojiRange(emojiSet, 0x2B1B, 0x2B1C);
    addEmoji(emojiSet, 0x2B50);
    addEmoji(emojiSet, 0x2B55);
    addEmoji(emojiSet, 0x3030);
    addEmoji(emojiSet, 0x303D);
    addEmoji(emojiSet, 0x3297);
    addEmoji(emojiSet, 0x3299);

  }

  /**
   * Adds every value from fromVar to toVar inclusive as its own string; a reversed range adds
   * nothing.
   */
  private static void addEmojiRange(Set<String> set, int fromVar, int toVar) {
    if (set == null || fromVar > toVar) {
      return;
    }
    int idx = fromVar;
    while (idx <= toVar) {
      // new String(int[], 0, 1) builds the UTF-16 form, so a value above 0xFFFF becomes a two-char
      // surrogate pair and can only match a source of length 2.
      emojiSet.add(new String(new int[]{ idx }, 0, 1));
      idx++;
    }
  }

  private static void addEmoji(Set<String> set, int var) {
    if (set == null) {
      return;
    }
    emojiSet.add(new String(new int[]{ var }, 0, 1));
  }

  @Override
  public CharSequence filter(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    CharSequence filteredSource = source;
    // Empty input, as for a deletion, is handed back as given so the edit goes through.
    if (source == null || source.length() == 0) {
      return filteredSource;
    }

    // An exact match against the set catches a source that is just one listed character.
    if (emojiSet.contains(source.toString())) {
      filteredSource = "";
    } else if (containsEmoji(source)) {
      filteredSource = "";
    } else {
      // Instead of deleting the whole string return sanitized string ( + for eg).
      filteredSource = source.toString().replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
    }
    return filteredSource;
  }

  private boolean containsEmoji(CharSequence source) {
    boolean isEmoji = false;
    if (source == null || source.length() == 0) {
      return isEmoji;
    }

    // Counting code points puts endIndex at the start of the last code point; for "ab😀" there are
    // 3, so endIndex is 2.
    int codePointCount = Character.codePointCount(source, 0, source.length());

    int startIndex = Character.offsetByCodePoints(source, 0, 0);
    int endIndex = Character.offsetByCodePoints(source, 0, codePointCount - 1);
    StringBuilder buf = new StringBuilder(source.length());
    int index = startIndex;
    // Steps one char at a time, so a surrogate pair is also visited at its low half; that lone
    // surrogate still falls in the 0xD800-0xDFFF clause.
    while (index <= endIndex) {
      int codePoint = Character.codePointAt(source, index);
      boolean result = isEmojiCodePoint(codePoint);
      if (result) {
        // Logs the full source on the first hit and stops scanning.
        LogUtil.w("EmojiFilter", " isemoji" + source);
        isEmoji = true;
        break;
      }
      index++;
    }
    return isEmoji;
  }

  /**
   * Flags whole blocks, including whitespace, separators and surrogates, plus every code point
   * from 0x10000 up; for example 0x1F600 matches the last clause, while 'a' (0x61) matches none.
   */
  private static boolean isEmojiCodePoint(int var) {
    return (var >= 0x2600 && var <= 0x27BF) // Miscellaneous Symbols and Dingbats
        || var == 0x303D || var == 0x2049 || var == 0x203C
        || (var >= 0x2000 && var <= 0x200F) // Various whitespace
        || (var >= 0x2028 && var <= 0x202F) //separators
        || var == 0x205F // medium math space
        || (var >= 0x2065 && var <= 0x206F)
        || (var >= 0x2100 && var <= 0x214F) // letterlike symbols
        || (var >= 0x2300 && var <= 0x23FF) // Miscellaneous Technical Symbols
        || (var >= 0x2B00 && var <= 0x2BFF) // Miscellaneous Symbols and Arrows
        || (var >= 0x2900 && var <= 0x297F) // Supplemental Arrows-B
        || (var >= 0x3200 && var <= 0x32FF) // Enclosed CJK Letters and Months
        || (var >= 0xD800 && var <= 0xDFFF) // surrogates
        || (var >= 0xE000 && var <= 0xF8FF) // Private Use Area
        || (var >= 0xFE00 && var <= 0xFE0F) // Variation Selectors
        || var >= 0x10000; // Other extensions
  }
}
