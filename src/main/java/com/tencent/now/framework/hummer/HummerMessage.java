/*
 * parse scans the text for face markers and collects the plain text in between into one buffer.
 * The buffer is flushed as a single TextElement just before each known face and once more at the
 * end.
 */
package com.tencent.now.framework.hummer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A chat text split into text and face elements. "[:name:]" is a face when the name is in
 * SystemFaces; otherwise it stays text.
 */
public class HummerMessage {
  /**
   * Matches "[:" plus one or more characters other than '[', ']' and ':', then ":]"; group 1 is
   * the name.
   */
  private static final Pattern FACE = Pattern.compile("\\[:([^\\[\\]:]+):\\]");

  private final List<HummerElement> elements = new ArrayList<>();
  private HummerStyle style;

  public static HummerMessage parse(String text) {
    HummerMessage message = new HummerMessage();
    StringBuilder plain = new StringBuilder();
    Matcher matcher = FACE.matcher(text);
    int last = 0;
    while (matcher.find()) {
      int index = SystemFaces.getFaceIndex(matcher.group(1));
      plain.append(text, last, matcher.start());
      // An unknown name stays in the buffer as literal text, so "a[:foo:]b" yields one
      // TextElement.
      if (index < 0) {
        plain.append(matcher.group());
      } else {
        message.addText(plain);
        message.elements.add(new SysFaceElement(index, matcher.group(1)));
      }
      last = matcher.end();
    }
    // "hi[:smile:]!" yields TextElement "hi", SysFaceElement(0, "smile") and TextElement "!".
    plain.append(text.substring(last));
    message.addText(plain);
    return message;
  }

  /**
   * Skipping an empty buffer means leading or back-to-back faces create no empty text elements.
   */
  private void addText(StringBuilder plain) {
    if (plain.length() > 0) {
      elements.add(new TextElement(plain.toString()));
      plain.setLength(0);
    }
  }

  public void setStyle(HummerStyle style) {
    this.style = style;
  }

  public List<HummerElement> getElements() {
    return elements;
  }
}
