package com.tencent.component.core.multiprocessstorage.preferencesprovider.exception;

/**
 * Thrown when a stored value cannot be read as the requested type.
 */
public class WrongTypeException extends RuntimeException
{
  public WrongTypeException(String message)
  {
    super(message);
  }

  public WrongTypeException(Throwable cause)
  {
    super(cause);
  }
}
