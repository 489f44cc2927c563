// Stand-in for the JCE WUP library's error for a value whose type it cannot make.
package com.qq.jce.wup;

public class ObjectCreateException extends RuntimeException {

  public ObjectCreateException(String message) {
    super(message);
  }
}
