/*
 * Holds one run of plain text from HummerMessage.parse, which never adds an empty run; toString
 * returns it unchanged.
 */
package com.tencent.now.framework.hummer;

/**
 * Plain text between faces.
 */
public class TextElement extends HummerElement {
  private final String text;

  public TextElement(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
