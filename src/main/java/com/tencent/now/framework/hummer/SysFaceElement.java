/*
 * Stores a face's index in SystemFaces and its name; toString rebuilds the marker, so "smile"
 * gives "[:smile:]".
 */
package com.tencent.now.framework.hummer;

/**
 * A classic face; toString gives its "[:name:]" marker.
 */
public class SysFaceElement extends HummerElement {
  private final int faceIndex;
  private final String name;

  public SysFaceElement(int faceIndex, String name) {
    this.faceIndex = faceIndex;
    this.name = name;
  }

  public int getFaceIndex() {
    return faceIndex;
  }

  @Override
  public String toString() {
    return "[:" + name + ":]";
  }
}
