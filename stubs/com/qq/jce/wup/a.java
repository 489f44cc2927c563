// Stand-in for the JCE WUP library's attribute base class (kept under its shipped short name):
// the character set the attribute's strings are written and read in.
package com.qq.jce.wup;

public class a {

  protected String encodeName = "UTF-8";

  /** Sets the character set for strings, e.g. "utf-8". */
  public void a(String encodeName) {
    this.encodeName = encodeName;
  }
}
