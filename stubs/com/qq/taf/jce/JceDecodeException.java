// Stand-in for the JCE library's decode error: the bytes do not hold what the reader asked for.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

  public JceDecodeException(String message) {
    super(message);
  }
}
